/*
 * Stand-in for the push service's settings, which cannot be had here: debug mode has no effect.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	public static void enableDebugMode(Context context, boolean debug) {
	}
}
