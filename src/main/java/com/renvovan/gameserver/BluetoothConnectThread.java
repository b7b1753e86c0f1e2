package com.renvovan.gameserver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Client side: opens an RFCOMM socket to one device and, on success, passes it to the owner.
 */
class BluetoothConnectThread extends Thread {
    final BluetoothSocket socket;
    final BluetoothDevice device;
    final BluetoothChatConnection owner;
    BluetoothAdapter adapter;
    public BluetoothConnectThread(BluetoothChatConnection owner, BluetoothDevice device, BluetoothAdapter adapter) {
        super();
        this.owner = owner;
        this.adapter = adapter;
    	// Use a temporary object that is later assigned to socket,
        // because socket is final
        BluetoothSocket tmp = null;
        this.device = device;
     
        // Get a BluetoothSocket to connect with the given BluetoothDevice
        try {
            // The owner's UUID is also used by the server side
            tmp = device.createRfcommSocketToServiceRecord(owner.uuid);
        } catch (IOException e) {
            owner.sendBundleMessage("ConnectionStatus", "Error");
        }
        socket = tmp;
    }
     
    /**
     * Runs on its own thread because connect() blocks.
     */
    public void run() {
        // Stop discovery before connecting
    	adapter.cancelDiscovery();
    	// No socket could be made; the handler has already been told ConnectionStatus=Error.
    	if (socket == null)
    		return;
     
        try {
            // Connect the device through the socket. This will block
            // until it succeeds or throws an exception
            socket.connect();
        } catch (IOException connectException) {
            // Unable to connect; close the socket and get out
        	owner.sendBundleMessage("ConnectionStatus", "Error");
            try {
                socket.close();
            } catch (IOException closeException) { }
            // The handler has already been told ConnectionStatus=Error; no retry is made.
            return;
        } 
     
        // Do work to manage the connection (in a separate thread)
        owner.connected(socket);
    }
}
