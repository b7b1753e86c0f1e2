/*
 * Selects whether GameServer sends messages and routes its handler over the Wi-Fi TCP link or over
 * Bluetooth.
 */
package com.renvovan.gameserver;

public enum ConnectionType {
    WIFI,
    BLUETOOTH;
}
