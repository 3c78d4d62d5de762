/*
 * Checks that starting the application requests DownloadService, creates the media folder and
 * fills the bottom picture map, that each of the launcher's three entries opens its screen, and
 * that a launch with the quit extra finishes at once.
 */
package com.selnevo.app101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnevo.app101.activity.DownloadControlActivity;
import com.selnevo.app101.activity.FeedbackActivity;
import com.selnevo.app101.activity.HistoryActivity;
import com.selnevo.app101.activity.QuitActivity;
import com.selnevo.app101.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class AppStartTest extends BaseTest {

	@Test
	public void applicationSetsUpAndLauncherOpensTheScreens() {
		MoFangApplication app = MoFangApplication.application;
		// Robolectric records service starts instead of running them, so this reads the start
		// request the Application made when it was created.
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(new File(Constant.DOWNLOAD_MEDIA_PATH).isDirectory());
		assertEquals("视频", MoFangApplication.bottomPicMap.get("4")[2]);
		QuitActivity launcher = Robolectric.buildActivity(QuitActivity.class).setup().get();
		// entries and screens are parallel arrays: click i must start screen i, so both must keep
		// the same order.
		int[] entries = { R.id.quit_download, R.id.quit_history, R.id.quit_feedback };
		Class<?>[] screens = { DownloadControlActivity.class, HistoryActivity.class, FeedbackActivity.class };
		for (int i = 0; i < entries.length; i++) {
			launcher.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		Intent quit = new Intent(app, QuitActivity.class).putExtra("quit", true);
		// Only create() is run, so the activity has to finish while it is being created when quit
		// is true.
		assertTrue(Robolectric.buildActivity(QuitActivity.class, quit).create().get().isFinishing());
	}
}
