package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging, whose servers can't be reached here: the token is made at
 * random once per process, and topics are only logged.
 */
public class FirebaseMessaging {
	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
	private static final String TOKEN = UUID.randomUUID().toString();

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public Task<String> getToken() {
		return Tasks.forResult(TOKEN);
	}

	public Task<Void> subscribeToTopic(String topic) {
		Log.i("FirebaseMessaging", "subscribe " + topic);
		return Tasks.forResult(null);
	}

	public Task<Void> unsubscribeFromTopic(String topic) {
		Log.i("FirebaseMessaging", "unsubscribe " + topic);
		return Tasks.forResult(null);
	}
}
