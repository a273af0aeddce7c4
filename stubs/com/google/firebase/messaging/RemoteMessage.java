package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's message: the sender is the "from" extra, the data the other strings.
 */
public class RemoteMessage {
	private final Bundle mExtras;

	public RemoteMessage(Bundle extras) {
		mExtras = extras;
	}

	public String getFrom() {
		return mExtras.getString("from");
	}

	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<>();
		for (String key : mExtras.keySet()) {
			if (!key.equals("from") && mExtras.get(key) instanceof String) {
				data.put(key, mExtras.getString(key));
			}
		}
		return data;
	}
}
