/*
 * Reads app facts from the package manager and the manifest meta-data, and talks to the game
 * server over HTTP. request builds the user, channel and version query and returns the answer's
 * first line. loadConfig runs request in the background and keeps the config in preferences, and
 * OnlineLogger and AnalyticsHelper call request the same way.
 */
package com.rallano.animal.land.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AppInfo {
	public interface Callback {
		void onComplete();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "channel");
	}

	/**
	 * Reads a value from the application's manifest meta-data; a missing package gives null.
	 */
	private static String getMetaData(Context context, String name) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Fetches the game's config on a background thread and keeps it; calls back only once it came.
	 */
	public static void loadConfig(final Context context, final Callback callback) {
		new Thread(() -> {
			String config = request(context, "GET", "config");
			if (config != null) {
				context.getSharedPreferences("cash", Context.MODE_PRIVATE).edit().putString("CONFIG", config).apply();
				callback.onComplete();
			}
		}).start();
	}

	/**
	 * Sends the user id, channel and version to the server's path and waits. Returns the answer's
	 * first line, or null when the server can't be reached.
	 */
	public static String request(Context context, String method, String path) {
		try {
			// The user id is made and stored on its first use, so the first request also creates
			// it. Channel and version are URL-encoded, and any exception while building, sending
			// or reading ends in the catch below.
			String query = "user=" + UserSession.getInstance(context).getUserId()
					+ "&channel=" + URLEncoder.encode(getChannel(context), "UTF-8")
					+ "&version=" + URLEncoder.encode(Utility.getAppVersionName(context), "UTF-8");
			// The path is appended as is, so a server_url ending in a slash sends "config" to
			// /config.
			String url = getMetaData(context, "server_url") + path;
			boolean get = method.equals("GET");
			// GET carries the query in the URL; any other method sends it as the body, which
			// setDoOutput must allow before the output stream is opened.
			HttpURLConnection con = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
			if (!get) {
				con.setDoOutput(true);
				con.getOutputStream().write(query.getBytes("UTF-8"));
			}
			// Only the first line is read, so a token or config answer must fit on one line.
			String answer = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8")).readLine();
			Log.d("AppInfo", path + " answered " + answer);
			return answer;
		} catch (Exception e) {
			Log.e("AppInfo", path + " failed: " + e);
			return null;
		}
	}
}
