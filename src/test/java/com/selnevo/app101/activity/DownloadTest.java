/*
 * Drives DownloadService through the static DownloadReciver send helpers against the content
 * server. It then checks files on disk, the DBManager tables and the broadcasts that come back.
 * @Before creates the service and registers a local receiver that records the two outcome actions
 * into local, which is what the tests wait on. startMovie2 stops once segments are queued, and
 * direct() then hands control broadcasts straight to the service's receiver, so they act before
 * any segment arrives. settle() gives background work time to run in the tests that expect nothing
 * to happen, so their negative checks see the final state.
 */
package com.selnevo.app101.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.selnevo.app101.BaseTest;
import com.selnevo.app101.Constant;
import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;
import com.selnevo.app101.db.DBManager;
import com.selnevo.app101.reciver.DownloadReciver;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DownloadTest extends BaseTest {
	MoFangApplication app;
	DBManager manager;
	/**
	 * Only receives actions sent through LocalBroadcastManager, in arrival order. Normal
	 * broadcasts never reach it.
	 */
	List<String> local = new ArrayList<String>();

	@Before
	public void startService() {
		app = MoFangApplication.application;
		manager = app.manager;
		// Every test needs the service, because its DownloadReciver registration is what direct()
		// looks for.
		startDownloadService();
		IntentFilter filter = new IntentFilter("down_load_error");
		filter.addAction("down_load_video_success");
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				local.add(intent.getAction());
			}
		}, filter);
	}

	void sendVideo(String id, String name) {
		// The name becomes the movie's folder under DOWNLOAD_MEDIA_PATH, as downloadsAVideoOnce
		// shows. The URL points at the server's playlist for this id.
		DownloadReciver.sendDownLoadVideoBoard(app, id, "pic", name, Constant.BASE_URL_STRING + "movies/" + id + "/v.m3u8",
				"parent", true, 0);
	}

	/** Starts movie 2 and waits until its segments are queued, none of them delivered yet. */
	void startMovie2() throws Exception {
		sendVideo("2", "影片二");
		waitFor(() -> manager.queryCanDownVideo("2"));
	}

	/** A context whose broadcasts reach the service's DownloadReciver at once, ahead of queued answers. */
	Context direct() {
		// Looks for the receiver registered on the application and checks that it is guarded by
		// the DOWNLOAD permission. The wrapper's sendBroadcast calls onReceive on the calling
		// thread instead of queueing the intent.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof DownloadReciver) {
				assertEquals("com.selnevo.app101.permission.DOWNLOAD", wrapper.broadcastPermission);
				final BroadcastReceiver reciver = wrapper.broadcastReceiver;
				return new ContextWrapper(app) {
					public void sendBroadcast(Intent intent) {
						reciver.onReceive(app, intent);
					}
				};
			}
		}
		throw new AssertionError("DownloadReciver not registered");
	}

	boolean broadcast(String action) {
		// Searches every normal broadcast the app has sent so far. Local broadcasts are not
		// included.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void downloadsAPicture() throws Exception {
		DownloadReciver.sendDownLoadPicBoard(app, "a.png", Constant.BASE_URL_STRING + "pic/a.png");
		waitFor(() -> broadcast("down_load_success"));
		// The saved picture must be byte-for-byte the file that the server serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/contentserver/picture.png").toPath()),
				Files.readAllBytes(new File(Constant.DOWNLOAD_PIC_PATH, "a.png").toPath()));
	}

	@Test
	public void downloadsAVideoOnce() throws Exception {
		sendVideo("1", "影片一");
		waitFor(() -> local.contains("down_load_video_success"));
		File dir = new File(Constant.DOWNLOAD_MEDIA_PATH, "影片一");
		// The rewritten playlist v2.m3u8 must list absolute paths of the local segment files and
		// must contain no http URLs.
		List<String> playlist = Files.readAllLines(new File(dir, "v2.m3u8").toPath());
		assertTrue(playlist.contains(new File(dir, "3").getAbsolutePath()));
		assertFalse(playlist.toString().contains("http://"));
		// The segment file holds the text that the server returns for movie 1's segment.
		assertTrue(new String(Files.readAllBytes(new File(dir, "3").toPath())).startsWith("segment 1/3.ts"));
		assertTrue(manager.queryDownloadingVideos().isEmpty());
		// On completion the movie leaves the downloading table and appears in the local table.
		assertEquals("影片一", manager.queryLocalVideos().get(0).getVideoNamme());
		sendVideo("1", "影片一");
		// A second request for a movie already downloaded is expected to give down_load_error.
		waitFor(() -> local.contains("down_load_error"));
	}

	@Test
	public void stopsOneDownload() throws Exception {
		startMovie2();
		DownloadReciver.sendStopDownBoard(direct(), "影片二");
		settle();
		// Stopping by name resets the movie's down count to 0, and the movie never reaches the
		// local table.
		assertEquals(0, manager.queryDownloadingVideos().get(0).getDownCount());
		assertTrue(manager.queryLocalVideos().isEmpty());
	}

	@Test
	public void stopsAllThenStartsThePausedAgain() throws Exception {
		startMovie2();
		DownloadReciver.sendStopAllDownBoard(direct());
		// This is checked before settle, which only works because direct() delivers the broadcast
		// synchronously.
		assertEquals(0, manager.queryDownloadingVideos().get(0).getDownNow());
		settle();
		assertTrue(local.isEmpty());
		// The start-all request goes through app, the normal queued path, and the looper run by
		// waitFor delivers it.
		DownloadReciver.sendStartAllDownBoard(app);
		waitFor(() -> local.contains("down_load_video_success"));
		assertEquals("2", manager.queryLocalVideos().get(0).getDownloadId());
	}

	@Test
	public void clearsAllDownloads() throws Exception {
		startMovie2();
		DownloadReciver.sendClearnAllDownBoard(direct());
		settle();
		// Clearing is expected to remove movie 2's download row.
		assertFalse(manager.queryCanDownVideo("2"));
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		DownloadReciver.sendCheckVersionBoard(app);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent updata = shadowOf(app).getNextStartedActivity();
		// The expected apk name and file content come from the catalogue's version entry on the
		// server.
		File apk = new File(Constant.DOWNLOAD_PACKAGE_PATH, "app1012.apk");
		assertEquals(apk.getAbsolutePath(), updata.getStringExtra("package_path"));
		assertEquals("apk app101_2.apk", new String(Files.readAllBytes(apk.toPath())));
		// Creating the update screen with the intent it was started with is expected to start the
		// package installer on that file.
		Robolectric.buildActivity(UpdataPackageActivity.class, updata).create();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void equalVersionDownloadsNothing() throws Exception {
		File catalogue = File.createTempFile("catalogue", ".txt");
		Files.write(catalogue.toPath(), "version\tversion\t1\n".getBytes());
		// A separate server serving only this one-line catalogue. The app is expected to find no
		// newer version there, so no update screen starts.
		ContentServer same = new ContentServer(0, catalogue);
		Constant.BASE_URL_STRING = same.getBaseUrl();
		DownloadReciver.sendCheckVersionBoard(app);
		settle();
		// BaseTest's @Before resets BASE_URL_STRING, so later tests do not run against this
		// stopped server.
		same.stop();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void missingServerLeavesNoDownloads() throws Exception {
		// Nothing listens on port 1, so the picture, video and version requests all fail.
		Constant.BASE_URL_STRING = "http://127.0.0.1:1/";
		DownloadReciver.sendDownLoadPicBoard(app, "c.png", Constant.BASE_URL_STRING + "pic/c.png");
		sendVideo("2", "影片二");
		DownloadReciver.sendCheckVersionBoard(app);
		settle();
		assertFalse(broadcast("down_load_success"));
		assertFalse(new File(Constant.DOWNLOAD_PIC_PATH, "c.png").exists());
		assertFalse(manager.queryCanDownVideo("2"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void managerScreenShowsAndDrivesDownloads() throws Exception {
		// Seeds one downloading row and one local row. The 2 and 0 after the name appear as "0/2"
		// in that row.
		manager.addDownLoadVideo("2", "影片二", 2, 0, Constant.BASE_URL_STRING + "movies/2/v.m3u8", "parent", 1, "pic", 0);
		manager.addLocalVideo("9", "旧影片", "pic", "parent");
		DownloadControlActivity activity = Robolectric.buildActivity(DownloadControlActivity.class).setup().get();
		assertTrue(((android.widget.TextView) activity.findViewById(R.id.device_content)).getText().toString().startsWith("总空间"));
		ListView downloaded = activity.downloadedFragment.getListView();
		assertEquals("旧影片", downloaded.getItemAtPosition(0));
		activity.findViewById(R.id.down_title_right).performClick();
		// The tab switch is expected to hide the downloaded list, which can take a looper pass.
		waitFor(() -> activity.downloadedFragment.isHidden());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start_all).getVisibility());
		ListView downloading = activity.downloadingFragment.getListView();
		assertEquals("影片二  0/2", downloading.getItemAtPosition(0));
		// The first click pauses the download (downNow 0). The second click resumes it, and it
		// runs to the end, making two downloaded items.
		shadowOf(downloading).performItemClick(0);
		assertEquals(0, manager.queryDownloadingVideos().get(0).getDownNow());
		shadowOf(downloading).performItemClick(0);
		waitFor(() -> downloaded.getCount() == 2);
		// Delete mode marks every downloaded item with a leading ✕, and clicking one removes it
		// from the local table, leaving 1.
		activity.findViewById(R.id.title_btn_right).performClick();
		waitFor(() -> ((String) downloaded.getItemAtPosition(0)).startsWith("✕"));
		shadowOf(downloaded).performItemClick(0);
		assertEquals(1, manager.queryLocalVideos().size());
		activity.findViewById(R.id.start_all).performClick();
		// Start-all asks for confirmation with the down_3g message instead of starting at once.
		assertEquals(activity.getString(R.string.down_3g), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
