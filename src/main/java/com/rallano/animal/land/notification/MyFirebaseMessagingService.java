/*
 * Receives Firebase Cloud Messaging callbacks and only logs them. It logs the sender of each
 * incoming message, any data payload it carries and each newly issued registration token; nothing
 * is stored or forwarded.
 */
package com.rallano.animal.land.notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Check if message contains a data payload.
    Log.d(UserNotificationManager.LogTAG, "MyFirebaseMessagingService onMessageReceived From: " + remoteMessage.getFrom());
    // Logs the payload only when the data map has entries, so a notification-only message skips
    // this line.
    if (remoteMessage.getData().size() > 0) {
      Log.d(UserNotificationManager.LogTAG, "Message data payload: " + remoteMessage.getData());
    }
  }

  @Override
  public void onNewToken(String token) {
    Log.d(UserNotificationManager.LogTAG, "MyFirebaseMessagingService onNewToken token: " + token);
  }
}
