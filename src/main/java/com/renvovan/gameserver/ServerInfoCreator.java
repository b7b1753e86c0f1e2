/*
 * Rebuilds ServerInfo objects from a parcel for the Android framework. The untyped Creator methods
 * delegate to the typed helpers, which call the Parcel constructor and allocate arrays.
 */
package com.renvovan.gameserver;

import android.os.Parcel;
import android.os.Parcelable;

final class ServerInfoCreator implements Parcelable.Creator {
	public ServerInfo createServerInfo(Parcel parcel) {
        return new ServerInfo(parcel);
    }

    public ServerInfo[] newServerInfoArray(int size) {
        return new ServerInfo[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return createServerInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newServerInfoArray(size);
	}
}
