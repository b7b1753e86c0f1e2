package com.valvador.startup;

import android.app.Activity;

/**
 * Work that the home page runs at each start: prepare(), then run(). No startup task is named
 * yet, so both have nothing to do.
 */
public class StartupTasks
{
	public static void prepare(Activity activity)
	{
	}

	public static void run(Activity activity)
	{
	}
}
