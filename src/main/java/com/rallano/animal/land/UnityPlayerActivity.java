package com.rallano.animal.land;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.rallano.animal.land.notification.UserNotificationManager;
import com.rallano.animal.land.service.SyncService;
import com.rallano.animal.land.service.SyncServiceJbS;
import com.unity3d.player.UnityPlayer;

/**
 * The app's start: shows the game under the splash and schedules the background sync.
 */
public class UnityPlayerActivity extends Activity {
	private static final int POST_NOTIFY_REQUEST_CODE = 101;
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static UnityPlayerActivity sPlayerActivity;
	protected UnityPlayer mUnityPlayer;
	private ImageView mSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sPlayerActivity = this;
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mSplash = new ImageView(this);
		mSplash.setBackgroundResource(R.drawable.splash);
		showSplashView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			SyncServiceJbS.scheduleJob(this);
		} else {
			startService(new Intent(this, SyncService.class));
		}
		UserNotificationManager.handleFCMIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UserNotificationManager.handleFCMIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		UserNotificationManager.clearAllNotification();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onDestroy() {
		mUnityPlayer.destroy();
		sPlayerActivity = null;
		super.onDestroy();
	}

	/**
	 * Puts the splash over the game unless it already shows. Views change on the UI thread, as the
	 * game calls from its own.
	 */
	public void showSplashView() {
		runOnUiThread(() -> {
			if (mSplash.getParent() == null) {
				mUnityPlayer.addView(mSplash);
			}
		});
	}

	public static void hideAndroidSplash() {
		final UnityPlayerActivity a = sPlayerActivity;
		a.runOnUiThread(() -> a.mUnityPlayer.removeView(a.mSplash));
	}

	public boolean hasNotificationPermission() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
				|| checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks for POST_NOTIFICATIONS when it is missing; otherwise reports at once.
	 */
	public void checkPermissionToNotify() {
		if (hasNotificationPermission()) {
			UserNotificationManager.setPostNotifyPermission(true);
		} else {
			requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, POST_NOTIFY_REQUEST_CODE);
		}
	}

	public void shouldAskingPermissionToNotify() {
		boolean ask = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
		UnityPlayer.UnitySendMessage("NotifyPlatformCallback(Clone)", "OnShouldAskingPermissionToNotify", ask ? "1" : "0");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == POST_NOTIFY_REQUEST_CODE) {
			UserNotificationManager.setPostNotifyPermission(
					grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
		}
	}

	/**
	 * Back from the settings screen that openPush opened: the game learns what the user chose.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == UserNotificationManager.NOTIFICATION_PERMISSION_REQUEST_CODE) {
			UserNotificationManager.setPostNotifyPermission(hasNotificationPermission());
		}
	}
}
