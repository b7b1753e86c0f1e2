package com.renvovan.gameserver;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Owns one open socket. run() forwards every received chunk to the handler, and write() sends on
 * the caller's thread.
 */
class BluetoothConnectedThread extends Thread {
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    final BluetoothChatConnection owner;

    public BluetoothConnectedThread(BluetoothChatConnection owner, BluetoothSocket socket) {
    	super();
    	this.owner = owner;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        this.socket = socket;
        
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
            // Connected is reported only if both streams were obtained.
            owner.sendBundleMessage("ConnectionStatus", "Connected");            
        } catch (IOException e) { }
        inputStream = tmpIn;
        outputStream = tmpOut;
    }
     
    public void run() {
        // A message longer than 1024 bytes arrives as several ClientMessage posts.
        byte[] buffer = new byte[1024];  // buffer store for the stream
        int bytes; // bytes returned from read()
        // Keep listening to the InputStream until an exception occurs or the stream ends
        while (true) {
            try {
                // Read from the InputStream
                bytes = inputStream.read(buffer);        
                // -1: the remote device closed the stream.
                if (bytes == -1)
                    break;
                // Send the obtained bytes to the handler
                String message = new String(buffer, 0, bytes);
                owner.sendBundleMessage("ClientMessage", message);
            } catch (IOException e) {
                break;
            }
        }
    }
    
    public void write(byte[] bytes) {
        try {
            outputStream.write(bytes);
        } catch (IOException e) { }
    }
    
    public void cancel() {
        // Closing the socket makes the blocked read throw, which ends run().
        try {
            socket.close();
        } catch (IOException e) { }
    }
}
