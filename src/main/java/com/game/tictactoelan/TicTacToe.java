/*
 * Application object that creates one Google Analytics tracker from the global_tracker config on
 * first request and returns it on every call. The method is synchronized, so concurrent first
 * calls build only one tracker.
 */
package com.game.tictactoelan;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class TicTacToe extends Application
{
	private Tracker tracker;
	
	synchronized public Tracker getTracker()
	{
	    if (tracker == null) 
	    {
	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	      // The call inside this check is made only when the app is built as debuggable.
	      if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)!=0)
	      {
	        analytics.a(true);
	      }
	      tracker = analytics.newTracker(R.xml.global_tracker);
	    }
	    return tracker;
	}

}
