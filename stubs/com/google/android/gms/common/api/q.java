package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for the client's connection callbacks: a(Bundle) connected, a(int) suspended.
 */
public interface q {
	void a(Bundle connectionHint);

	void a(int cause);
}
