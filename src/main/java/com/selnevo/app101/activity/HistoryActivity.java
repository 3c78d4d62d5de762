/*
 * Shows browsing history split by content type, with one HistoryFragment per configured type
 * stacked in one container. Bottom tabs show one fragment at a time and hide the rest.
 * nowTypeString holds the type code of the selected tab and drives the delete button. That button
 * builds a confirmation message for the type, clears that type's history through the application's
 * manager and then sends del_history_string locally. initBottom sets nowTypeString, so it must run
 * in onCreate before the delete button can be used.
 */
package com.selnevo.app101.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnevo.app101.MoFangApplication;
import com.selnevo.app101.R;
import com.selnevo.app101.entity.DIYItem;
import com.selnevo.app101.fragment.HistoryFragment;
import com.selnevo.app101.util.DialogMag;

import java.util.ArrayList;

/**
 * @ClassName: HistoryActivity
 * @Description: 浏览历史
 * 
 */
public class HistoryActivity extends BaseActivity {

	/**
	 * Type code of the visible tab, kept as a numeric string; 1, 2, 4 and 6 are the codes that get
	 * delete handling here.
	 */
	String nowTypeString;
	HistoryFragment[] mHistoryFragments;
	/**
	 * Shared transaction field: initBottom uses it for setup, and each tab tap replaces it with a
	 * new transaction.
	 */
	FragmentTransaction t;
	ImageView titleImageRight;//删除按钮
	/**
	 * Tab buttons in the order they were added; a tab tap recolours them using the same index k
	 * that it uses for the fragments.
	 */
	ArrayList<Button> buttons=new ArrayList<Button>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_layout);
		titleImageRight=(ImageView) findViewById(R.id.title_image_right);
		titleImageRight.setImageResource(R.drawable.title_del);
		findViewById(R.id.title_btn_right).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				String promptString=getString(R.string.del_prompt);
				// Integer.valueOf parses the current type; for example, "2" replaces $var with the
				// pic string, while a code outside 1, 2, 4 and 6 leaves $var unchanged in the
				// message.
				switch (Integer.valueOf(nowTypeString)) {
				case 1:
					promptString=promptString.replace("$var", getString(R.string.news));
					break;
				case 2:
					promptString=promptString.replace("$var", getString(R.string.pic));
					break;
				case 4:
					promptString=promptString.replace("$var", getString(R.string.video));
					break;
				case 6:
					promptString=promptString.replace("$var", getString(R.string.part));
					break;
				default:
					break;
				}
				DialogMag.build2ButtonDialog(HistoryActivity.this, getString(R.string.prompt), promptString, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// The same four codes decide which history the manager clears, each with
						// the "history" key; any other code clears nothing but still sends the
						// broadcast.
						if(nowTypeString.equalsIgnoreCase("1")){
							MoFangApplication.application.manager.delNewHistory("history");
						}else if(nowTypeString.equalsIgnoreCase("2")){
							MoFangApplication.application.manager.delPictureHistory("history");
						}else if(nowTypeString.equalsIgnoreCase("4")){
							MoFangApplication.application.manager.delMovieHistory("history");
						}else if(nowTypeString.equalsIgnoreCase("6")){
							MoFangApplication.application.manager.delPartHistory("history");
						}
						// Sent after every confirmed delete, whatever the type.
						LocalBroadcastManager.getInstance(HistoryActivity.this).sendBroadcast(new Intent("del_history_string"));
					}
				}).show();
			}
		});
		findViewById(R.id.title_btn_left).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		setTitleTextView(R.string.right_line7);
		initBottom(this, (LinearLayout) findViewById(R.id.main_bottom));
		MoFangApplication.getGaTracker().set("&cd","浏览历史页面");
	}
	
	

	/**
	 * 初始化底部控件
	 * 
	 * @param context
	 */
	private void initBottom(final FragmentActivity context,
			LinearLayout bottomLayout) {
		// The tab list comes from DIYItem.parseItemList, hidden items left out, so that an item's
		// index is also its button's; an empty list skips the whole block,
		// which leaves no tabs, no fragments and nowTypeString unset.
		ArrayList<DIYItem> items = DIYItem
				.parseItemList(context, "content_item",
						"content", true, true);
		if (items.size() > 0) {
			// The array is sized to the count of shown items, so an item's index i is also its
			// fragment slot.
			mHistoryFragments=new HistoryFragment[items.size()];
			t = context.getSupportFragmentManager().beginTransaction();
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < items.size(); i++) {
				// Final copy of the loop index for the click listener, which compares it with k to
				// choose the fragment to show.
				final int j=i;
				View view;
				DIYItem diyItem = items.get(i);
				final String typeString = diyItem.getTypeString();
				// The first item's type becomes the initial selection, which matches fragment 0
				// being shown after the loop.
				if (i == 0) {
					nowTypeString=typeString;
				}
				if (diyItem.isShow()) {
					view = inflater.inflate(R.layout.content_bottom_text, null);
					Button button=(Button) view.findViewById(R.id.button);
					// The tab label is element 2 of the array that bottomPicMap holds for this
					// type.
					button.setText(MoFangApplication.bottomPicMap.get(diyItem.getTypeString())[2]);
					buttons.add(button);
					mHistoryFragments[i]=HistoryFragment.newInstance(
							typeString, "history");
					t.add(R.id.content, mHistoryFragments[i]);
					t.attach(mHistoryFragments[i]);
					// Every fragment starts hidden; the first one is shown by a separate
					// transaction after this one commits.
					t.hide(mHistoryFragments[i]);
					view.setOnClickListener(new View.OnClickListener() {
		
						public void onClick(View v) {
								nowTypeString=typeString;
								// Each tap builds a new transaction, because the setup transaction
								// has already been committed.
								t = context.getSupportFragmentManager().beginTransaction();
								for(int k=0;k<mHistoryFragments.length;k++){
									if(k==j){
										t.show(mHistoryFragments[k]);
										buttons.get(k).setTextColor(getResources().getColor(R.color.main_bottom));
									}else{
										t.hide(mHistoryFragments[k]);
										buttons.get(k).setTextColor(getResources().getColor(R.color.gray_text));
									}
								}
								t.commitAllowingStateLoss();
						}
					});
					// A weight of 1 for every tab splits the bottom bar evenly among the added
					// tabs.
					bottomLayout.addView(view, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT, 1));
				}
			}
			// The adds are committed first; then fragment 0 is shown in a second transaction, and
			// its button is coloured as selected.
			t.commitAllowingStateLoss();
			t = context.getSupportFragmentManager().beginTransaction();
			t.show(mHistoryFragments[0]);
			t.commitAllowingStateLoss();
			buttons.get(0).setTextColor(getResources().getColor(R.color.main_bottom));
		}
	}
}
