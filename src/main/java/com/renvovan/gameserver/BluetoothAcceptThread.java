package com.renvovan.gameserver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Waits for one incoming RFCOMM connection and hands it to the owner. It then closes the listening
 * socket, so no second client is accepted.
 */
class BluetoothAcceptThread extends Thread {
    private final BluetoothServerSocket serverSocket;
    final BluetoothChatConnection owner;

    public BluetoothAcceptThread(BluetoothChatConnection owner, String name, BluetoothAdapter adapter) {
        // Use a temporary object that is later assigned to serverSocket,
        // because serverSocket is final
    	super();
    	this.owner = owner;
        BluetoothServerSocket tmp = null;
        try {
            // The owner's UUID is also used by the client side
            tmp = adapter.listenUsingRfcommWithServiceRecord(name, owner.uuid);
        } 
        catch (IOException e) {
            owner.sendBundleMessage("ConnectionStatus", "Error");
        }
        serverSocket = tmp;
    }
 
    /**
     * accept() blocks; cancel() closing the server socket makes it throw, which ends the loop.
     */
    public void run() {
        if (serverSocket == null)
            return;
        BluetoothSocket socket = null;
        // Keep listening until exception occurs or a socket is returned
        while (true) {
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                break;
            }
            // If a connection was accepted
            if (socket != null) {
            	owner.connected(socket);
                try {
					serverSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
                break;
            }
        }
    }
 
    /** Will cancel the listening socket, and cause the thread to finish */
    public void cancel() {
        if (serverSocket == null)
            return;
        try {
            serverSocket.close();
        } catch (IOException e) { }
    }
}
