/*
 * Checks the feedback screen end to end against the content server, and checks that the history
 * screen deletes by type. feedback() types the text and presses the title-bar send area.
 * feedbacks() counts the server's feedback records, so the empty case can prove that nothing new
 * was sent. The history test writes rows straight into the history table through the application's
 * DBManager before it builds the activity.
 */
package com.selnevo.app101.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevo.app101.BaseTest;
import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackHistoryTest extends BaseTest {

	FeedbackActivity feedback(String text) {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.feed_content)).setText(text);
		activity.findViewById(R.id.title_right_layout).performClick();
		return activity;
	}

	long feedbacks() {
		// Counts over all records the shared server has received, so compare a count taken before
		// with one taken after, not with a fixed number.
		return server.getRecords().stream().filter(record -> record.startsWith("feedback")).count();
	}

	@Test
	public void feedbackReachesTheServerIntact() throws Exception {
		FeedbackActivity activity = feedback(" 很好用 nice & 100% app ");
		waitFor(() -> activity.isFinishing());
		// The surrounding spaces are dropped, while &, % and the Chinese text must reach the
		// server unchanged.
		assertTrue(server.getRecords().contains("feedback {mail=空, text=很好用 nice & 100% app, topic=101}"));
		assertEquals(activity.getString(R.string.thank_feed), ShadowToast.getTextOfLatestToast());
		// The tracker's screen name must be the feedback page's name.
		assertEquals("意见反馈页面", MoFangApplication.getGaTracker().get("&cd"));
	}

	@Test
	public void emptyFeedbackOnlyAsks() throws Exception {
		long before = feedbacks();
		FeedbackActivity activity = feedback("   ");
		// Settling gives a request, if one were sent, time to be recorded before the counts are
		// compared.
		settle();
		assertEquals(activity.getString(R.string.feed_null), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(before, feedbacks());
	}

	@Test
	public void historyDeletesOnlyTheSelectedType() throws Exception {
		for (String type : new String[] { "1", "2" }) {
			ContentValues row = new ContentValues();
			row.put("type", type);
			row.put("key", "history");
			row.put("title", "item" + type);
			MoFangApplication.application.manager.getWritableDatabase().insert("history", null, row);
		}
		HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		LinearLayout bottom = (LinearLayout) activity.findViewById(R.id.main_bottom);
		// The bottom bar has four tabs, and the second one is labelled with the picture title.
		assertEquals(4, bottom.getChildCount());
		assertEquals("图片", ((TextView) bottom.getChildAt(1)).getText());
		assertEquals("item1", activity.mHistoryFragments[0].getListView().getItemAtPosition(0));
		// Tab index 1 shows the type "2" rows, as the empty second fragment afterwards proves.
		bottom.getChildAt(1).performClick();
		activity.findViewById(R.id.title_btn_right).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除所有图片浏览记录？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.mHistoryFragments[1].getListView().getCount() == 0);
		// The type "1" row is still there after the delete.
		assertEquals(1, MoFangApplication.application.manager.queryHistory("1", "history").size());
	}
}
