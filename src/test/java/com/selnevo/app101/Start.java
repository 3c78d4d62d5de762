package com.selnevo.app101;

import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevo.app101.activity.QuitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): the content server from stubs/, then the Application,
 * DownloadService and the launcher as a device creates them; prints what the launcher shows.
 * Run: mvn -q test -Dtest=Start
 */
public class Start extends BaseTest {

	@Test
	public void start() throws Exception {
		startDownloadService();
		QuitActivity launcher = Robolectric.buildActivity(QuitActivity.class).setup().get();
		waitFor(() -> server.getRecords().size() > 0);
		System.out.println("Content server: " + Constant.BASE_URL_STRING);
		System.out.println("Launcher of " + launcher.getString(R.string.app_name) + " shows:");
		ViewGroup root = (ViewGroup) launcher.findViewById(R.id.quit_download).getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			System.out.println("  [" + ((TextView) root.getChildAt(i)).getText() + "]");
		}
		System.out.println("Content server received: " + server.getRecords());
	}
}
