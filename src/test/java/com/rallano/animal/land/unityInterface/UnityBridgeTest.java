/*
 * Calls UnityBridge's static entry points as the game would and checks their effects on the
 * activity, the vibrator, the started intents and the session. It also covers the case where no
 * activity exists.
 */
package com.rallano.animal.land.unityInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.rallano.animal.land.UnityPlayerActivity;
import com.rallano.animal.land.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
	private final UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

	@Test
	public void encodedDataDecodesBackWithChineseAsEscapes() {
		byte[] plain = "Level 3: score=120, \"Ann\"".getBytes();
		// EUD must change the bytes, and EUDD must give them back unchanged.
		assertFalse(Arrays.equals(plain, UnityBridge.EUD(plain)));
		assertArrayEquals(plain, UnityBridge.EUDD(UnityBridge.EUD(plain)));
		assertEquals("a\\u4e2db", new String(UnityBridge.EUDD(UnityBridge.EUD("a\u4e2db".getBytes()))));
	}

	@Test
	public void vibrateRunsTheVibratorForTheDuration() {
		UnityBridge.vibrate(120);
		// The vibrator's shadow records the last duration asked for.
		assertEquals(120, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void splashHidesAndShowsOnce() {
		ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		UnityBridge.hideSpalsh();
		// The splash was the player's only child, so hiding it leaves none.
		assertEquals(0, player.getChildCount());
		UnityBridge.showSpalsh();
		// showSplashView adds the splash only when it has no parent, so the second call adds
		// nothing.
		UnityBridge.showSpalsh();
		assertEquals(1, player.getChildCount());
	}

	@Test
	public void rateUsOpensTheStorePage() {
		UnityBridge.rateUs();
		// The first intent started is the market: link for the app's own package.
		assertEquals("market://details?id=com.rallano.animal.land",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackMailsTheAddressWithTheDeviceInTheSubject() {
		UnityBridge.sendFeedback();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("mailto:feedback@example.com", mail.getDataString());
		// The subject holds the brand and model, then the OS release, version name and channel,
		// joined by underscores.
		assertEquals("Feedback on Game (" + Build.BRAND + " " + Build.MODEL + "_" + Build.VERSION.RELEASE
				+ "_1.0_google)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void withoutAnActivityOnlyTheSessionAnswers() {
		// Clearing the static activity imitates a call while no activity is alive; each call that
		// needs one must then do nothing and not throw.
		UnityPlayerActivity.sPlayerActivity = null;
		UnityBridge.vibrate(50);
		UnityBridge.hideSpalsh();
		UnityBridge.showSpalsh();
		UnityBridge.rateUs();
		UnityBridge.sendFeedback();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		UserSession session = UserSession.getInstance(activity);
		session.setToken("server-token");
		// Token and user id come from UserSession, so they answer without an activity.
		assertEquals("server-token", UnityBridge.getToken());
		assertEquals(session.getUserId(), UnityBridge.getUserId());
	}
}
