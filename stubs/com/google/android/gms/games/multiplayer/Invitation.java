package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for an invitation to a real-time room: e() is its id.
 */
public class Invitation implements Parcelable {
	private final String id;

	public Invitation(String id) {
		this.id = id;
	}

	public String e() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
	}
}
