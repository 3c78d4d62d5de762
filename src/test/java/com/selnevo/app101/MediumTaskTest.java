/*
 * Runs the MediumTask loaders against the content server that BaseTest starts, and collects every
 * result through got::add, which each task gets as its callback. waitFor runs the main looper
 * until the expected number of results has arrived, and the assertions then read those results by
 * position. The list test also checks that the shared progress bar is shown while loading and
 * hidden afterwards. The last test covers unknown types and ids, and requests to a port with no
 * server.
 */
package com.selnevo.app101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.selnevo.app101.entity.BaseEntity;
import com.selnevo.app101.entity.MNew;
import com.selnevo.app101.entity.MPart;
import com.selnevo.app101.entity.MPicture;
import com.selnevo.app101.entity.MPictureList;
import com.selnevo.app101.entity.MVideo;
import com.selnevo.app101.task.MediumTask;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MediumTaskTest extends BaseTest {
	/**
	 * One bar per test instance, shared by every GetMediumTask round in a test.
	 */
	ProgressBar bar = new ProgressBar(MoFangApplication.application);
	/**
	 * Results are read by index in the order the tasks were started, so each test clears the list
	 * before a new batch.
	 */
	List<Object> got = new ArrayList<Object>();

	@Test
	public void listsAPageOfEachType() throws Exception {
		Object[][] types = { { "1", MNew.class, "新闻二" }, { "2", MPicture.class, "图集二" }, { "4", MVideo.class, "影片二" },
				{ "6", MPart.class, "专题二" } };
		for (Object[] type : types) {
			got.clear();
			// Only the first argument, the type, changes between rounds. The other five stay
			// fixed, and each round is expected to give a page with exactly one item.
			new MediumTask.GetMediumTask(MoFangApplication.application, got::add, bar).execute((String) type[0], "2", "1", "",
					"a b", "");
			// This is checked right after execute and before waitFor runs the looper, so the bar
			// must already be visible by then.
			assertEquals(View.VISIBLE, bar.getVisibility());
			waitFor(() -> got.size() == 1);
			assertEquals(View.GONE, bar.getVisibility());
			// For a list request the single callback value is the whole page as an ArrayList, not
			// one item.
			ArrayList<?> page = (ArrayList<?>) got.get(0);
			assertEquals(1, page.size());
			assertEquals(type[1], page.get(0).getClass());
			assertEquals(type[2], ((BaseEntity) page.get(0)).getTitle());
		}
	}

	@Test
	public void fetchesDetailsById() throws Exception {
		new MediumTask.GetVideoTask(MoFangApplication.application, got::add).execute("1");
		new MediumTask.GetMNewTask(MoFangApplication.application, got::add).execute("2");
		new MediumTask.GetMPictureListTask(MoFangApplication.application, got::add).execute("1");
		new MediumTask.GetMPartTask(MoFangApplication.application, got::add).execute("2");
		waitFor(() -> got.size() == 4);
		// The expected URL is built from BASE_URL_STRING, so it follows whatever free port the
		// server got.
		assertEquals(Constant.BASE_URL_STRING + "movies/1/v.m3u8", ((MVideo) got.get(0)).getUrl());
		assertEquals("新闻二", ((MNew) got.get(1)).getTitle());
		// Index 1 is the second picture of set 1, and its URL is also built on the current base
		// URL.
		assertEquals(Constant.BASE_URL_STRING + "pic/b.png", ((MPictureList) got.get(2)).getPictures().get(1));
		assertEquals("专题二", ((MPart) got.get(3)).getTitle());
	}

	@Test
	public void unknownTypeOrIdOrNoServerGivesNullOrEmpty() throws Exception {
		// Type "3" is not one of the four types the first test lists.
		new MediumTask.GetMediumTask(MoFangApplication.application, got::add, bar).execute("3", "1", "2", "", "", "");
		new MediumTask.GetVideoTask(MoFangApplication.application, got::add).execute("99");
		new MediumTask.GetMNewTask(MoFangApplication.application, got::add).execute("99");
		new MediumTask.GetMPartTask(MoFangApplication.application, got::add).execute("99");
		waitFor(() -> got.size() == 4);
		assertNull(got.get(0));
		assertNull(got.get(1));
		assertNull(got.get(2));
		// An unknown part id still gives an MPart object, only with a null id, while video and
		// news give null.
		assertNull(((MPart) got.get(3)).getId());
		got.clear();
		// Nothing normally listens on loopback port 1, so every request here fails to connect.
		Constant.BASE_URL_STRING = "http://127.0.0.1:1/";
		new MediumTask.GetMediumTask(MoFangApplication.application, got::add, bar).execute("1", "1", "2", "", "", "");
		new MediumTask.GetVideoTask(MoFangApplication.application, got::add).execute("1");
		new MediumTask.GetMPictureListTask(MoFangApplication.application, got::add).execute("1");
		new MediumTask.GetMPartTask(MoFangApplication.application, got::add).execute("1");
		waitFor(() -> got.size() == 4);
		assertNull(got.get(0));
		assertNull(got.get(1));
		// Without a server the picture-list task still delivers an object, holding an empty
		// picture list.
		assertTrue(((MPictureList) got.get(2)).getPictures().isEmpty());
		assertNull(((MPart) got.get(3)).getId());
	}
}
