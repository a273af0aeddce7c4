/*
 * Sends the "reach" report to the game server through AppInfo.request from one shared instance;
 * the context given to the first getInstance call is kept for the process, and later arguments are
 * ignored.
 */
package com.rallano.animal.land.analytics;

import android.content.Context;

import com.rallano.animal.land.util.AppInfo;

public class AnalyticsHelper {
	private static AnalyticsHelper sInstance;
	private final Context mContext;

	private AnalyticsHelper(Context context) {
		mContext = context;
	}

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized AnalyticsHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AnalyticsHelper(context);
		}
		return sInstance;
	}

	/**
	 * Reports the user's reach to the server on a background thread.
	 */
	public void sendReachAnalytics() {
		new Thread(() -> AppInfo.request(mContext, "POST", "reach")).start();
	}
}
