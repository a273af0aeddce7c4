/*
 * Static methods that Unity scripts call into Android. They encode and decode bytes with a
 * character shift, trigger vibration and show or hide the splash view. They also open the store
 * rating page and a feedback email, and read the session token and user id. The methods that need
 * the activity return silently when UnityPlayerActivity.sPlayerActivity is null.
 */
package com.rallano.animal.land.unityInterface;

import android.app.Activity;
import android.os.Build;

import com.rallano.animal.land.MyApplication;
import com.rallano.animal.land.R;
import com.rallano.animal.land.UnityPlayerActivity;
import com.rallano.animal.land.util.AppInfo;
import com.rallano.animal.land.util.Haptics;
import com.rallano.animal.land.util.StringCipher;
import com.rallano.animal.land.util.UserSession;
import com.rallano.animal.land.util.Utility;

class UnityBridge {
	/**
	 * Decodes the bytes with the platform default charset and passes the text through
	 * Utility.chinaToUnicode. It then shifts the characters by -15; EUDD applies the opposite
	 * shift of 15.
	 */
	public static byte[] EUD(byte[] bs) {
	    String msg = Utility.chinaToUnicode(new String(bs));
		msg = StringCipher.shift(msg, -15);
		return msg.getBytes();
	}
	
	public static byte[] EUDD(byte[] bs) {
		String msg = Utility.chinaToUnicode(new String(bs));
		msg = StringCipher.shift(msg, 15);
		return msg.getBytes();
	}

	public static void vibrate(final int duration) {
		if (UnityPlayerActivity.sPlayerActivity == null) {
			return;
		}
		final Activity a = UnityPlayerActivity.sPlayerActivity;
		// Runs the vibration on the activity's UI thread rather than on the caller's thread.
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Haptics.vibrate(a, duration);
			}
		});
	}

	public static void hideSpalsh() {
		if (UnityPlayerActivity.sPlayerActivity == null) {
			return;
		}
		UnityPlayerActivity.hideAndroidSplash();
	}

	public static void showSpalsh() {
		if (UnityPlayerActivity.sPlayerActivity == null) {
			return;
		}
		UnityPlayerActivity.sPlayerActivity.showSplashView();
	}

	public static void rateUs() {
		if (UnityPlayerActivity.sPlayerActivity == null) {
			return;
		}
		Utility.rateInGooglePlay(UnityPlayerActivity.sPlayerActivity);
	}

	public static void sendFeedback() {
		if (UnityPlayerActivity.sPlayerActivity == null) {
			return;
		}
		Activity activity = UnityPlayerActivity.sPlayerActivity;
		// The subject is the localized template filled with the app name. A suffix in the form
		// (brand model_release_versionName_channel) follows it, identifying the device and build.
		String subject = activity.getString(R.string.feedback_email_subject, AppInfo.getAppName(activity))
				+ ("(" + Build.BRAND + " " + Build.MODEL + "_"
				+ Build.VERSION.RELEASE
				+ "_" + Utility.getAppVersionName(activity)
				+ "_" + AppInfo.getChannel(activity) + ")");
		Utility.sendEmailToOffical(activity, subject);
	}

	public static String getToken() {
		// Reads through the application context, so unlike the methods above it does not need the
		// activity.
		return UserSession.getInstance(MyApplication.appContext).getToken();
	}

	public static String getUserId() {
		return UserSession.getInstance(MyApplication.appContext).getUserId();
	}

}
