package com.mibevik.expedition.BluetoothChat;

/**
 * The link to the vehicle interface over Bluetooth.
 */
public class BluetoothChatService {
}
