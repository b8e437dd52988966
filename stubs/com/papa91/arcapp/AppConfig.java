// Stand-in for the emulator maker's AppConfig: only its debug log.
package com.papa91.arcapp;

import android.util.Log;

public class AppConfig {

	public static void logD(String msg) {
		Log.d("AppConfig", msg);
	}
}
