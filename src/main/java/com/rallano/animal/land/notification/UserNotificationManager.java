/*
 * Manages push notifications for the Unity game. It checks whether notifications are both enabled
 * and permitted, and opens system settings so the user can change that. It subscribes to or
 * unsubscribes from Firebase topics, and keeps the last notification's data and the FCM token in
 * static fields. Results go back to Unity through UnitySendMessage to the
 * NotifyPlatformCallback(Clone) object rather than as return values, so most calls are
 * fire-and-forget. Many methods read UnityPlayerActivity.sPlayerActivity, so that activity must
 * exist before they run.
 */
package com.rallano.animal.land.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rallano.animal.land.MyApplication;
import com.rallano.animal.land.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class UserNotificationManager {
    /**
     * Passed with the settings intent in openPush, so the activity's result handler can match the
     * return from notification settings.
     */
    public static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 100;
    public static final String LogTAG = "Android_Notification";
    /**
     * String form of the fcmData extra from the last intent handled. It is null until
     * handleFCMIntent finds one, and null again after clearNotifyData.
     */
    public static String mFCMData = null;
    /**
     * Token from the last successful uploadOfflineNotifyToken fetch; null before that.
     */
    public static String mFCMToken = null;

    public static void getNotifyPermissionState() {
        int state = getNotifyPermissionStateLocal();
        // The state goes to Unity as the string "1" or "0", since UnitySendMessage carries only
        // string arguments.
        UnityPlayer.UnitySendMessage("NotifyPlatformCallback(Clone)", "OnGetNotifyPermissionState", "" + state);
    }

    public static int getNotifyPermissionStateLocal() {
        UnityPlayerActivity clsMainAct = UnityPlayerActivity.sPlayerActivity;
        NotificationManagerCompat manager = NotificationManagerCompat.from(clsMainAct);
        boolean hasRegister = manager.areNotificationsEnabled();
        boolean hasPostNotifyPermission = clsMainAct.hasNotificationPermission();
        Log.e(LogTAG, "getNotifyPermissionState " + hasRegister + "," + hasPostNotifyPermission);
        // Both checks must hold: notifications switched on for the app and the activity reporting
        // the post permission. For example, enabled but not permitted gives 0.
        return (hasRegister && hasPostNotifyPermission) ? 1 : 0;
    }

    public static String getOfflineNotifyData() {
        Log.e(LogTAG, "Get FCM Data" + mFCMData);
        return mFCMData;
    }

    public static String getOfflineNotifyToken() {
        return mFCMToken;
    }

    public static void openPush() {
        final Activity clsMainAct = UnityPlayerActivity.sPlayerActivity;
        int state = getNotifyPermissionStateLocal();
        // Already enabled and permitted, so there is nothing to open.
        if (state == 1) {
            return;
        }

        // From Android 8.0 the app's own notification settings page is opened. Older versions fall
        // back to the app details screen or the general settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, clsMainAct.getPackageName());
            localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, clsMainAct.getApplicationInfo().uid);
            clsMainAct.startActivityForResult(localIntent, NOTIFICATION_PERMISSION_REQUEST_CODE);
        } else {
            toPermissionSetting(clsMainAct);
        }
    }

    /**
     * Intents with no extras, or without the fcmData key, leave mFCMData unchanged and send
     * nothing to Unity.
     */
    public static void handleFCMIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Object fcmData = extras.get("fcmData");
        if (fcmData != null) {
            Log.e(LogTAG, "Handle fcmData:" + fcmData);
            mFCMData = fcmData.toString();
            UnityPlayer.UnitySendMessage("NotifyPlatformCallback(Clone)", "PassiveReceiveNotifyData", mFCMData);
        }
    }


    /**
     * granted is only logged; the subscription and the reported state follow a fresh permission check.
     */
    public static void setPostNotifyPermission(boolean granted) {
        Log.e(LogTAG, "setPostNotifyPermission " + granted);
        int state = getNotifyPermissionStateLocal(); // 0 : 1

        // Topic membership follows the fresh state, so a revoked permission also drops both topic
        // subscriptions.
        if (state == 1) {
            subscribeToTopic();
        } else {
            unSubscribeToTopic();
        }

        UnityPlayer.UnitySendMessage("NotifyPlatformCallback(Clone)", "OnSetNotifyPermissionState", "" + state);
    }

    public static void shouldAskingPermissionToNotify() {
        UnityPlayerActivity.sPlayerActivity.shouldAskingPermissionToNotify();
    }

    public static void checkPermissionToNotify() {
        UnityPlayerActivity.sPlayerActivity.checkPermissionToNotify();
    }

    /**
     * Subscribes to the release_total topic and to a per-country topic built from the default
     * locale. For example, country "US" gives release_country_us. Both requests run asynchronously
     * and only log their outcome.
     */
    public static void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("release_total")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "release_total Subscribed";
                        if (!task.isSuccessful()) {
                            msg = "release_total Subscribe failed";
                        }

                        Log.e(LogTAG, msg);
                    }
                });

        String country = Locale.getDefault().getCountry();
        String countryTopic = "release_country_" + country.toLowerCase();
        Log.e(LogTAG, "Subscribe " + countryTopic);
        FirebaseMessaging.getInstance().subscribeToTopic(countryTopic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "Country Subscribed";
                        if (!task.isSuccessful()) {
                            msg = "Country Subscribe failed";
                        }
                        Log.e(LogTAG, msg);
                    }
                });
    }

    /**
     * Removes every notification this app has posted. It uses the application context, so no
     * activity is needed.
     */
    public static void clearAllNotification() {
        NotificationManager notificationManager =
                (NotificationManager) MyApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll() 移除所有的通知
        notificationManager.cancelAll();
    }
    public static void clearNotifyData() {
        Log.e(LogTAG, "Clear FCM Data");
        mFCMData = null;
    }

    /**
     * Recomputes the country topic from the current locale, so it matches what subscribeToTopic
     * used only while the locale is unchanged. The results of both unsubscribe requests are not
     * observed.
     */
    public static void unSubscribeToTopic() {

        Log.e(LogTAG, "UnSubscribeToTopic release_total");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("release_total");
        String country = Locale.getDefault().getCountry();
        Log.e(LogTAG, "UnSubscribeToTopic " + "release_country_");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("release_country_" + country.toLowerCase());
    }

    public static void uploadOfflineNotifyToken() {
        // Fetches the token asynchronously. The success listener is scoped to the activity, so it
        // is removed if the activity stops before the token arrives.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(UnityPlayerActivity.sPlayerActivity, token -> {
                    Log.e(LogTAG, "Upload FCM Token:" + token);
                    mFCMToken = token;
                    UnityPlayer.UnitySendMessage("NotifyPlatformCallback(Clone)", "UploadOfflineNotifyToken", token);
                });
    }

    public static void toPermissionSetting(Activity activity) {
        // Above Android 5.1 the app details page is tried first. If starting it throws, this falls
        // back to the general settings screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                toApplicationInfo(activity);
            } catch (Exception e) {
                e.printStackTrace();
                toSystemConfig(activity);
            }
        } else {
            toSystemConfig(activity);
        }
    }

    public static void toSystemConfig(Activity activity) {
        // Exceptions such as no activity handling the action are caught and printed, so the caller
        // never sees a failure.
        try {
            Intent mIntent = new Intent(Settings.ACTION_SETTINGS);

            activity.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike toSystemConfig, this lets exceptions propagate, and toPermissionSetting relies on
     * that for its fallback.
     */
    public static void toApplicationInfo(Activity activity) {
        Intent appIntent = new Intent();

        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(appIntent);
    }
}
