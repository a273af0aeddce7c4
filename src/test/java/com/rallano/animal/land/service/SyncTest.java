/*
 * Runs the sync services against the local GameServer and checks, through the AppInfo log lines,
 * which requests they send. It also checks what they keep: the config in preferences and the token
 * in UserSession.
 */
package com.rallano.animal.land.service;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.rallano.animal.land.util.UserSession;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Waits until the background requests have logged each line, "text times", so many times. */
	private static void await(String... expected) throws InterruptedException {
		for (String e : expected) {
			String text = e.substring(0, e.lastIndexOf(' '));
			long n = 0;
			for (int i = 0; i < 200 && (n = ShadowLog.getLogsForTag("AppInfo").stream()
					.filter(l -> l.msg.startsWith(text)).count()) < Long.parseLong(e.substring(text.length() + 1)); i++) {
				Thread.sleep(25);
			}
			assertEquals(e, text + " " + n);
		}
	}

	@Test
	public void syncFetchesTheConfigOnceInTenMinutesAndLogsOnlineEveryRun() throws Exception {
		// GameServer listens on 8765 for this test's requests and is stopped in finally, even when
		// an assertion fails.
		HttpServer server = GameServer.start(8765);
		// A null token means no earlier test's answer can make the token check below pass.
		UserSession.getInstance(context).setToken(null);
		try {
			Robolectric.buildService(SyncServiceJbS.class).create().get().onStartJob(null);
			await("config answered 1", "online answered 2", "reach answered 1");
			// The server echoes the channel it was sent, so this shows the stored config came from
			// this request.
			assertTrue(context.getSharedPreferences("cash", 0).getString("CONFIG", "").contains("\"channel\":\"google\""));
			String token = UserSession.getInstance(context).getToken();
			assertNotNull(token);
			ShadowLog.clear();
			Robolectric.buildService(SyncService.class, new Intent()).create().startCommand(0, 1);
			// A second run right after the first must skip the config request but still report
			// online and reach.
			await("online answered 1", "reach answered 1", "config 0");
			// GameServer keeps one token per user id, so the second online answer leaves the
			// stored token the same.
			assertEquals(token, UserSession.getInstance(context).getToken());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void syncWithTheServerDownKeepsTheSession() throws Exception {
		UserSession.getInstance(context).setToken("kept");
		Robolectric.buildService(SyncServiceJbS.class).create().get().onStartJob(null);
		// With nothing listening, each request logs "failed" and no online answer arrives. The
		// token set above stays, because a null answer is never stored.
		await("config failed 1", "online failed 1", "reach failed 1", "online answered 0");
		assertEquals("kept", UserSession.getInstance(context).getToken());
	}
}
