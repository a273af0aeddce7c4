/*
 * Drives the notification bridge through NotificationUtil against a running UnityPlayerActivity
 * and checks what reaches the game. The UnityPlayer in stubs logs each message as "object method
 * message", and the FirebaseMessaging there logs topics, so the tests read the log. JUnit makes
 * fresh fields for each test method, so every test builds its own activity.
 */
package com.rallano.animal.land.notification;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rallano.animal.land.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/**
	 * Prefix of every game message in the log; the object, method and message are joined with
	 * single spaces.
	 */
	private static final String GAME = "NotifyPlatformCallback(Clone) ";
	/**
	 * The launch intent carries fcmData, so onCreate hands this push data to handleFCMIntent
	 * before any test body runs.
	 */
	private final ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(
			UnityPlayerActivity.class, new Intent().putExtra("fcmData", "{\"gift\":7}")).setup();
	private final UnityPlayerActivity activity = controller.get();
	private final ShadowApplication app = shadowOf(activity.getApplication());

	/** Asserts that each text was logged, and so sent to the game, since the last call. */
	private static void logged(String... texts) {
		// Runs whatever was posted to the main looper, such as runOnUiThread work, before the log
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder log = new StringBuilder();
		ShadowLog.getLogs().forEach(l -> log.append(l.msg).append('\n'));
		// Clearing the log means the next call sees only new lines.
		ShadowLog.clear();
		for (String text : texts) {
			assertTrue(log.toString(), log.toString().contains(text));
		}
	}

	@Test
	public void permissionStateIsOneOnlyWithNotificationsEnabledAndThePermission() {
		NotificationUtil.getNotifyPermissionState();
		logged(GAME + "OnGetNotifyPermissionState 0");
		app.grantPermissions(POST_NOTIFICATIONS);
		NotificationUtil.getNotifyPermissionState();
		logged(GAME + "OnGetNotifyPermissionState 1");
		// With notifications turned off for the app, the state drops back to 0 even though the
		// permission is still held.
		shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
		NotificationUtil.getNotifyPermissionState();
		logged(GAME + "OnGetNotifyPermissionState 0");
	}

	@Test
	public void openSettingNotifyOpensSettingsOnlyWhenOffAndReportsOnReturn() {
		NotificationUtil.openSettingNotify();
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.intent.getAction());
		// 100 is the NOTIFICATION_PERMISSION_REQUEST_CODE that onActivityResult matches before it
		// reads the permission.
		assertEquals(100, opened.requestCode);
		app.grantPermissions(POST_NOTIFICATIONS);
		// Returning from settings with the permission now granted reports 1 to the game.
		shadowOf(activity).receiveResult(opened.intent, 0, null);
		logged(GAME + "OnSetNotifyPermissionState 1");
		NotificationUtil.openSettingNotify();
		// With the permission in place, a second call opens no settings screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void checkPermissionAsksAndTheAnswerSubscribesOrUnsubscribes() {
		NotificationUtil.checkPermissionToNotify();
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[]{POST_NOTIFICATIONS}, asked.requestedPermissions);
		app.grantPermissions(POST_NOTIFICATIONS);
		// A granted answer must subscribe the country topic, log the two subscribe lines in this
		// order and report state 1.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
		logged("Subscribe release_country_us", "release_total Subscribed\nCountry Subscribed",
				GAME + "OnSetNotifyPermissionState 1");
		app.denyPermissions(POST_NOTIFICATIONS);
		// A denied answer unsubscribes and reports 0.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
		logged("UnSubscribeToTopic release_total", GAME + "OnSetNotifyPermissionState 0");
		app.grantPermissions(POST_NOTIFICATIONS);
		// With the permission already granted, checkPermissionToNotify reports at once and makes
		// no new request, so the last request is still the same object.
		NotificationUtil.checkPermissionToNotify();
		logged(GAME + "OnSetNotifyPermissionState 1");
		assertSame(asked, shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void shouldAskingReportsTheRationale() {
		NotificationUtil.shouldAskingPermissionToNotify();
		logged(GAME + "OnShouldAskingPermissionToNotify 0");
		// Only a true rationale flag makes the answer 1.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
		NotificationUtil.shouldAskingPermissionToNotify();
		logged(GAME + "OnShouldAskingPermissionToNotify 1");
	}

	@Test
	public void onlyStatusOneSubscribes() {
		NotificationUtil.setSubscribeStatus(1);
		logged("Subscribe release_country_us");
		// Any status other than 1, here 0, -1 and 2, unsubscribes.
		for (int status : new int[]{0, -1, 2}) {
			NotificationUtil.setSubscribeStatus(status);
			logged("UnSubscribeToTopic release_total");
		}
	}

	@Test
	public void uploadedTokenReachesTheGameAndStays() {
		NotificationUtil.uploadOfflineNotifyToken();
		// FirebaseMessaging in stubs hands out one random token per process; this is the value the
		// game must receive and getOfflineNotifyToken must keep.
		String token = FirebaseMessaging.getInstance().getToken().getResult();
		logged(GAME + "UploadOfflineNotifyToken " + token);
		assertEquals(token, NotificationUtil.getOfflineNotifyToken());
	}

	@Test
	public void pushDataIsKeptUntilCleared() {
		assertEquals("{\"gift\":7}", NotificationUtil.getOfflineNotifyData());
		// An intent without fcmData leaves the stored data as it was.
		controller.newIntent(new Intent().putExtra("other", "x"));
		assertEquals("{\"gift\":7}", NotificationUtil.getOfflineNotifyData());
		// A new fcmData value is passed straight to the game.
		controller.newIntent(new Intent().putExtra("fcmData", "8"));
		logged(GAME + "PassiveReceiveNotifyData 8");
		NotificationUtil.clearNotifyData();
		assertNull(NotificationUtil.getOfflineNotifyData());
	}

	@Test
	public void resumingClearsPostedNotifications() {
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		manager.notify(1, new Notification());
		// onResume calls clearAllNotification, which must remove the posted notification.
		controller.pause().resume();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void pushAndNewTokenAreLogged() {
		// The service in stubs turns the start command's extras into a message. "from" is the
		// sender and the other string extras are the data, so the payload prints as {gift=7}.
		Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("from", "sender")
				.putExtra("gift", "7")).create().startCommand(0, 1).get().onNewToken("new-token");
		logged("From: sender\nMessage data payload: {gift=7}\n", "onNewToken token: new-token");
	}
}
