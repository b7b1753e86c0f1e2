package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service, which can't be had here: its trackers log their hits.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	boolean dryRun;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** Marks hits as a debug build's dry run. */
	public void a(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public Tracker newTracker(int configResId) {
		return new Tracker(this);
	}
}
