package com.mibevik.expedition.ndk;

/**
 * Native entry points of the diagnosis library for the state of the last exchange with the
 * vehicle interface; the library that provides them must be loaded before any call.
 */
public class StdJni {
    /** 0: the exchange succeeded; -14: no reply or a wrong one. */
    public native void setStateCode(int stateCode);
}
