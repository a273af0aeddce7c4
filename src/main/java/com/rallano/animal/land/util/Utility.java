/*
 * Helpers the game's bridge calls: escaping CJK ideographs, opening the store page, reading the
 * version name and starting a feedback mail.
 */
package com.rallano.animal.land.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rallano.animal.land.R;

public class Utility {
	/**
	 * Each CJK Unified Ideograph becomes its \\uXXXX escape; everything else stays.
	 */
	public static String chinaToUnicode(String str) {
		StringBuilder result = new StringBuilder();
		for (char c : str.toCharArray()) {
			if (c >= 0x4E00 && c <= 0x9FFF) {
				result.append(String.format("\\u%04x", (int) c));
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	public static void rateInGooglePlay(Activity activity) {
		String id = activity.getPackageName();
		try {
			// The market: link opens the store app; when no activity handles it, the web store
			// page for the same package id opens instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" instead of null, so callers such as AppInfo.request can URL-encode the
			// result.
			return "";
		}
	}

	public static void sendEmailToOffical(Activity activity, String subject) {
		// ACTION_SENDTO with a mailto: URI is answered only by mail apps; the address comes from
		// the feedback_email string resource.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(intent);
	}
}
