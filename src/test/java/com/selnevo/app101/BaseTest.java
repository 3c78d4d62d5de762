package com.selnevo.app101;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnevo.app101.service.DownloadService;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Starts the content server from stubs/ on a free port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {
	protected static ContentServer server;

	@Before
	public void pointAtServer() throws Exception {
		if (server == null) {
			server = new ContentServer(0, new File("stubs/contentserver/catalogue.txt"));
		}
		Constant.BASE_URL_STRING = server.getBaseUrl();
	}

	/** Creates DownloadService where the device would, after MoFangApplication started it. */
	protected static DownloadService startDownloadService() {
		return Robolectric.buildService(DownloadService.class).create().get();
	}

	/** Runs the main looper's tasks one by one until condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (looper.isIdle()) {
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
		}
	}

	/** Lets background work and the main looper run for a while, where nothing is to happen. */
	protected static void settle() throws Exception {
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}
}
