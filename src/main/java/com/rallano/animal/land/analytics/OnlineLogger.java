package com.rallano.animal.land.analytics;

import android.content.Context;

import com.rallano.animal.land.util.AppInfo;
import com.rallano.animal.land.util.UserSession;

public class OnlineLogger {
	public static void logOnline(Context context) {
		logOnlineWithCallback(context, null);
	}

	/**
	 * Tells the server on a background thread that the user is online and keeps the token that it
	 * answers; the callback, if any, follows that answer.
	 */
	public static void logOnlineWithCallback(final Context context, final AppInfo.Callback callback) {
		new Thread(() -> {
			String token = AppInfo.request(context, "POST", "online");
			if (token != null) {
				UserSession.getInstance(context).setToken(token);
				if (callback != null) {
					callback.onComplete();
				}
			}
		}).start();
	}
}
