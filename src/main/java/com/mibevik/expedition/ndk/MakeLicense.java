package com.mibevik.expedition.ndk;

/**
 * Native maker of the offline licence (LICENSE.DAT) of a vehicle software package just downloaded;
 * the library that provides it must be loaded before any call.
 */
public class MakeLicense {
    /** Makes the licence file at licPath for the package zip at zipPath; 0 when it was made. */
    public native int autoMakeLicense(String zipPath, String licPath);
}
