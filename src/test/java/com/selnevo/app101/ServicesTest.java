/*
 * Exercises the app's side of the push client, the ad banner and poster, the comment list and
 * editor, and the network check. Push answers arrive as broadcasts that FrontiaPushMessageReceiver
 * dispatches by their method extra. bound() waits for the set_tags answer that follows a bind, so
 * a test starts only after binding is complete. Signing in to comments goes through login(), and
 * effects on the server side are checked against the content server's recorded requests.
 */
package com.selnevo.app101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.selnevo.app101.activity.MyCommentListActivity;
import com.selnevo.app101.activity.MyEditCommentActivity;
import com.selnevo.app101.activity.QuitActivity;
import com.selnevo.app101.util.AdUtil;
import com.selnevo.app101.util.CommentUtil;
import com.selnevo.app101.util.DeviceUtils;
import com.sohu.cyan.android.sdk.entity.Comment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ServicesTest extends BaseTest {
	MoFangApplication app = MoFangApplication.application;

	Intent push(String method) {
		// setPackage restricts delivery to this app's receivers, the same way the push client's
		// own answers are addressed.
		return new Intent(FrontiaPushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("method", method);
	}

	/**
	 * Opens the editor for topic 5 with text already typed, so a send click has content to submit.
	 */
	MyEditCommentActivity editor() {
		Intent intent = new Intent(app, MyEditCommentActivity.class).putExtra("topic_id", 5L);
		MyEditCommentActivity editor = Robolectric.buildActivity(MyEditCommentActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.comment_edit)).setText("不错");
		return editor;
	}

	void login() {
		// Runs the pending main-looper work first, so the sign-in popup is shown before its
		// content is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).getLatestPopupWindow().getContentView().performClick();
	}

	/** Waits for this start's bind, answered by the set_tags that onBind asks for. */
	Intent bound() throws Exception {
		waitFor(() -> "set_tags".equals(lastBroadcast().getStringExtra("method")));
		return lastBroadcast();
	}

	Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// If nothing has been broadcast yet, get(-1) throws, and waitFor ends with that exception
		// instead of waiting.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void pushBindIsReportedAndTagged() throws Exception {
		Intent tags = bound();
		// The expected record is built from the ids the app stored, so it matches the random user
		// and channel ids that the bind carried.
		String bind = "push_bind {app=" + MoFangApplication.appId + ", channel=" + MoFangApplication.channerId
				+ ", topic=101, user=" + MoFangApplication.userId + "}";
		waitFor(() -> server.getRecords().contains(bind));
		// The set_tags answer echoes the tags the app asked for, and exactly one tag, 101, is
		// expected.
		assertEquals("[101]", tags.getStringArrayListExtra("tags").toString());
	}

	@Test
	public void pushUnbindStartsWorkAgain() throws Exception {
		bound();
		String user = MoFangApplication.userId;
		app.sendBroadcast(push("unbind"));
		// Every bind carries a new random user id, so a changed userId shows that the unbind made
		// the app bind again.
		waitFor(() -> !user.equals(MoFangApplication.userId));
	}

	@Test
	public void notificationClickOpensTheLauncherWithItsContent() throws Exception {
		app.sendBroadcast(push("notification_clicked").putExtra("title", "news").putExtra("custom_content",
				"{\"type\":\"2\",\"ids\":\"7\"}"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(QuitActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("type"));
		assertEquals("7", intent.getStringExtra("ids"));
		assertEquals("news", intent.getStringExtra("classes"));
		// The title extra is expected to arrive as the classes extra of the launcher intent.
		assertEquals("from_push_string", intent.getStringExtra("from"));
		// The default here is true, so passing proves the extra was set to false explicitly.
		assertFalse(intent.getBooleanExtra("quit", true));
	}

	@Test
	public void adClicksAreTracked() {
		QuitActivity activity = Robolectric.buildActivity(QuitActivity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		AdUtil adUtil = new AdUtil(layout, activity);
		adUtil.initAd();
		adUtil.addBanner().addPoster();
		layout.getChildAt(0).performClick();
		// &cd is the tracker's screen-name field, and a banner click is expected to set it to the
		// ad-click label.
		assertEquals("广告点击事件_app101_BAIDU", MoFangApplication.getGaTracker().get("&cd"));
		// Clearing it first means the next assertion proves that the poster click sets the label
		// again.
		MoFangApplication.getGaTracker().set("&cd", null);
		Dialog poster = ShadowDialog.getLatestDialog();
		assertTrue(poster.isShowing());
		((ViewGroup) poster.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals("广告点击事件_app101_BAIDU", MoFangApplication.getGaTracker().get("&cd"));
	}

	@Test
	public void commentListShowsHotsAndSignsInToWrite() {
		QuitActivity launcher = Robolectric.buildActivity(QuitActivity.class).setup().get();
		Comment hot = new Comment();
		hot.content = "沙发";
		ArrayList<Comment> hots = new ArrayList<Comment>();
		hots.add(hot);
		View talkNum = new View(launcher);
		CommentUtil.setTalkNumListener(talkNum, launcher, 5L, "专题一", hots);
		talkNum.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		MyCommentListActivity list = Robolectric.buildActivity(MyCommentListActivity.class, intent).setup().get();
		assertEquals("专题一", ((TextView) list.findViewById(R.id.comment_name)).getText());
		// The list's first item is expected to be the hot comment's content string.
		assertEquals("沙发", ((ListView) list.findViewById(R.id.comment_list)).getItemAtPosition(0));
		// This first click is made while signed out and leads to the sign-in popup. Only the
		// second click, after login, opens the editor.
		list.findViewById(R.id.comment_talk).performClick();
		login();
		assertNotNull(MoFangApplication.cyanSdk.getAccessToken());
		list.findViewById(R.id.comment_talk).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(MyEditCommentActivity.class.getName(), edit.getComponent().getClassName());
		// The topic id passes from setTalkNumListener through the list screen to the editor.
		assertEquals(5L, edit.getLongExtra("topic_id", 0));
	}

	@Test
	public void editorAsksToSignInThenSendsAndReportsThePendingOperation() throws Exception {
		MyEditCommentActivity editor = editor();
		View send = editor.findViewById(R.id.comment_send);
		send.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.login_null), shadowOf(ask).getTitle());
		// Confirming the sign-in question leads to the same popup that login() clicks.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		login();
		((EditText) editor.findViewById(R.id.comment_edit)).setText(" ");
		send.performClick();
		assertEquals(app.getString(R.string.comment_null), ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.comment_edit)).setText("不错");
		// commentId is shared static state. Its value 9 shows up as id=9 in the operation record
		// the server must receive.
		MoFangApplication.commentId = "9";
		send.performClick();
		assertEquals(app.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		// The comment has to be stored under topic 5 by the comment SDK.
		assertEquals("不错", MoFangApplication.cyanSdk.getComments(5L).get(0).content);
		waitFor(() -> server.getRecords().contains("operation {extra=, id=9, op=4, type=6}"));
	}

	@Test
	public void signedOutSubmitFails() {
		MyEditCommentActivity editor = editor();
		// Called directly without signing in. The editor must then stay open and show
		// comment_error.
		CommentUtil.submitComment(editor, 0, 0, (EditText) editor.findViewById(R.id.comment_edit), 5L, true);
		assertEquals(app.getString(R.string.comment_error), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void networkCheckNeedsAnAvailableNetwork() {
		QuitActivity activity = Robolectric.buildActivity(QuitActivity.class).setup().get();
		ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
		// Robolectric's default active network counts as connected.
		assertTrue(DeviceUtils.checkNetWork(activity));
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		// A disconnected network gives false and also shows a no-network alert.
		assertFalse(DeviceUtils.checkNetWork(activity));
		assertEquals("没有可用的网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(manager).setActiveNetworkInfo(null);
		// Having no active network at all also gives false.
		assertFalse(DeviceUtils.checkNetWork(activity));
	}
}
