/*
 * Declares the single callback that activities extending BaseActivity implement to build and
 * return the View they display.
 */
package com.mibevik.expeditionphone.inteface;

import android.view.View;

/**
 * 该接口用于
 *          1)声明{@link com.mibevik.expeditionphone.BaseActivity}中的方法
 *          2)供继承了{@link com.mibevik.expeditionphone.BaseActivity}的类实现
 */
public interface IBaseActivityInterface {
    View createView();
}
