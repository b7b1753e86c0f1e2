/*
 * Name and host of a game server, made Parcelable so it can travel in message Bundles between the
 * discovery, server and UI threads. The parcel holds name then host, and readFromParcel must read
 * them in the same order that writeToParcel writes them.
 */
package com.renvovan.gameserver;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ServerInfoCreator();
	String name;
	String host;
	
	public ServerInfo(String name, String host) {
		this.name = name;
		this.host = host;
	}

	public ServerInfo(Parcel in) {
		super();
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in) {
		name = in.readString();
		host = in.readString();
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Resolves host on each call and returns null when host is null or cannot be resolved.
	 */
	public InetAddress getInetAddress() {
		InetAddress serverAddr = null;
		
		if (host != null) {		
			try {
				 
	        	serverAddr = InetAddress.getByName(host);
	        	
	        } catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		
		return serverAddr;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(host);
	}
}
