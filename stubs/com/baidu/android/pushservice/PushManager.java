/*
 * Stand-in for the push service's client, which cannot be had here. startWork answers at once
 * with a bind broadcast (ids made up here) to the app's FrontiaPushMessageReceiver; setTags
 * answers with a set_tags broadcast.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
	private static boolean enabled;

	public static void startWork(Context context, int loginType, String apiKey) {
		enabled = true;
		Intent intent = answer(context, "bind");
		intent.putExtra("app_id", String.valueOf(Math.abs(apiKey.hashCode())));
		intent.putExtra("user_id", UUID.randomUUID().toString());
		intent.putExtra("channel_id", UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}

	public static void resumeWork(Context context) {
		enabled = true;
	}

	public static boolean isPushEnabled(Context context) {
		return enabled;
	}

	public static void setTags(Context context, List<String> tags) {
		Intent intent = answer(context, "set_tags");
		intent.putStringArrayListExtra("tags", new ArrayList<String>(tags));
		context.sendBroadcast(intent);
	}

	private static Intent answer(Context context, String method) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", method);
		intent.putExtra("request_id", UUID.randomUUID().toString());
		return intent;
	}
}
