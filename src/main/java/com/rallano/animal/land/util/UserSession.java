package com.rallano.animal.land.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One per process. The id, made at random the first time, and the server's last token are kept in
 * SharedPreferences; the token is null before the server gave one.
 */
public class UserSession {
	private static UserSession sInstance;
	private final SharedPreferences mPref;

	private UserSession(Context context) {
		mPref = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public static synchronized UserSession getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UserSession(context.getApplicationContext());
		}
		return sInstance;
	}

	public synchronized String getUserId() {
		String id = mPref.getString("USER_ID", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			mPref.edit().putString("USER_ID", id).apply();
		}
		return id;
	}

	public String getToken() {
		return mPref.getString("TOKEN", null);
	}

	public void setToken(String token) {
		mPref.edit().putString("TOKEN", token).apply();
	}
}
