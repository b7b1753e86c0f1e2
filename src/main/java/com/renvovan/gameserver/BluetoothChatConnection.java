/*
 * Runs a Bluetooth RFCOMM chat link as either the listening side or the connecting side, each on
 * its own thread, and then passes the open socket to a reader thread. Both sides use the same
 * fixed service UUID, so a client finds the record the server published. Status and received text
 * reach the UI only as one-key bundles through the handler, so setHandler must be called before
 * connecting or those messages are dropped.
 */
package com.renvovan.gameserver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

public class BluetoothChatConnection {
	private Handler handler;
	UUID uuid;
	BluetoothAcceptThread acceptThread;
	BluetoothConnectThread connectThread;
	BluetoothConnectedThread connectedThread;
	private final String logTag = "BTChatConnection";
	
	public BluetoothChatConnection() {
		uuid = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a76");
	}
	
	public void startServer(String name, BluetoothAdapter adapter) {
		acceptThread = new BluetoothAcceptThread(this, name, adapter);
		new Thread(acceptThread).start();
	}
	
	public void cancelAccept() {
		if (acceptThread != null) {
			acceptThread.cancel();
		}
	}
	
	public void cancelConnected() {
		if (connectedThread != null) {
			connectedThread.cancel();
		}
	}
	
	public void connect(BluetoothDevice device, BluetoothAdapter adapter) {
		connectThread = new BluetoothConnectThread(this, device, adapter);
		new Thread(connectThread).start();
	}
	
	/**
	 * Called from the accept or connect thread once a socket is open. Each call replaces
	 * connectedThread, which write() and cancelConnected() then use.
	 */
	synchronized void connected(BluetoothSocket socket) {
		Log.d(logTag, "setSocket being called.");
		connectedThread = new BluetoothConnectedThread(this, socket);
		new Thread(connectedThread).start();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Sends the string's bytes in the platform default charset, and does nothing before a
	 * connection exists.
	 */
	public void write(String message) {
		if (connectedThread != null) {
			connectedThread.write(message.getBytes());
		}
	}
	
	void sendBundleMessage(String key, String value) {
		if (handler != null) {
			Bundle bundle = new Bundle();
			bundle.putString(key, value);
			Message msg = new Message();
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
