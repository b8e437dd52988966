// Stand-in for the analytics SDK's StatService: it logs each event on this device and sends nothing.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {

	public static void trackCustomEvent(Context mContext, String event, String... values) {
		Log.i("StatService", event + " " + Arrays.toString(values));
	}
}
