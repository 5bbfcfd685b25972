package com.mibevik.util;

/**
 * Hands the answers of the diagnosis screens to the diagnosis thread.
 */
public class CarDiagnoseBridge {
}
