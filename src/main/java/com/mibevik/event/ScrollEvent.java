/*
 * Event object that holds the screen index reported when a scroll completes.
 */
package com.mibevik.event;

public class ScrollEvent {

    public int curScreen;

    public ScrollEvent(int curScreen) {
        this.curScreen = curScreen;
    }

}
