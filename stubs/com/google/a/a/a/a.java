package com.google.a.a.a;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the Play Games sign-in helper; the sign-in service can't be had here. g() asks for
 * sign-in with an activity started for result, and the result that comes back through
 * a(int, int, Intent) signs the player in (RESULT_OK) or fails. A player who signed in before is
 * connected again at the next start, by any helper of the same app process: the player is kept
 * with the process's Application, as the service keeps the account on the device.
 */
public class a {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	public static final int RC_SIGN_IN = 5001;

	private Activity activity;
	private c listener;
	private final GoogleApiClient client = new GoogleApiClient();
	private static final Map<Application, Player> signedIn = new WeakHashMap<Application, Player>();
	private String inviteId;

	public a(Activity activity, int clients) {
		this.activity = activity;
	}

	public void a(c listener) {
		this.listener = listener;
	}

	public void a(Activity activity) {
		this.activity = activity;
		Player player = signedIn.get(activity.getApplication());
		if (player != null && !client.i()) {
			client.connect(player);
			listener.b();
		}
	}

	public void g() {
		activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	public void a(int request, int response, Intent data) {
		if (request != RC_SIGN_IN)
			return;
		if (response != Activity.RESULT_OK) {
			listener.a();
			return;
		}
		Invitation invitation = data == null ? null : (Invitation) data.getParcelableExtra("invitation");
		inviteId = invitation == null ? null : invitation.e();
		Player player = new Player(UUID.randomUUID().toString());
		signedIn.put(activity.getApplication(), player);
		client.connect(player);
		listener.b();
	}

	public boolean c() {
		return client.i();
	}

	public void d() {
		client.disconnect();
	}

	public GoogleApiClient b() {
		return client;
	}

	public boolean isInviteReceived() {
		return inviteId != null;
	}

	public String getInviteId() {
		return inviteId;
	}
}
