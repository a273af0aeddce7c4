/*
 * Launches UnityPlayerActivity under Robolectric and checks the start-up chain: the application
 * context is set, the static activity points at the instance, the splash sits inside the player
 * view and the sync job is pending. Destroying the activity must then clear the static.
 */
package com.rallano.animal.land;

import static org.junit.Assert.*;

import android.app.job.JobScheduler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsTheGameWithTheSplashAndSchedulesTheSync() {
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		assertTrue(MyApplication.appContext instanceof MyApplication);
		assertSame(activity, UnityPlayerActivity.sPlayerActivity);
		// The content view's first child is the UnityPlayer set in onCreate, and the splash
		// ImageView is its first child.
		ViewGroup player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player.getChildAt(0) instanceof ImageView);
		// On API 26 and above, onCreate schedules the sync job; this expects it to be pending
		// under id 8888.
		assertNotNull(activity.getSystemService(JobScheduler.class).getPendingJob(8888));
		controller.destroy();
		assertNull(UnityPlayerActivity.sPlayerActivity);
	}
}
