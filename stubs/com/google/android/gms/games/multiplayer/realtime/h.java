/*
 * Each setter fills the single wrapped f and returns this.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the builder of a room's configuration f.
 */
public class h {
	private final f config;

	h(f config) {
		this.config = config;
	}

	public h a(String invitationId) {
		config.invitationId = invitationId;
		return this;
	}

	public h a(Bundle autoMatchCriteria) {
		config.autoMatch = autoMatchCriteria;
		return this;
	}

	public h a(ArrayList<String> invitees) {
		config.invitees.addAll(invitees);
		return this;
	}

	public h a(b messageListener) {
		config.messageListener = messageListener;
		return this;
	}

	public h a(l statusListener) {
		config.statusListener = statusListener;
		return this;
	}

	public f a() {
		return config;
	}
}
