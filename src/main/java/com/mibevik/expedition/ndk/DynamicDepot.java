/*
 * Declares three native methods whose bodies are implemented outside Java.
 */
package com.mibevik.expedition.ndk;

public class DynamicDepot {
    public native int DiagnoseMain();
    public native int OBDReadVIN();
    public native String AutoSearchVehByVIN(String strVIN, int nType);
}
