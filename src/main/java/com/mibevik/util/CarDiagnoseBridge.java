package com.mibevik.util;

/**
 * Hands the answers of the diagnosis screens to the diagnosis thread: the same hand-over as the
 * Bluetooth threads' Bridge.
 */
public class CarDiagnoseBridge extends Bridge {
}
