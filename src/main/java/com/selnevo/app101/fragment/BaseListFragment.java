/*
 * Base for database-backed text lists. onActivityCreated registers a local receiver for the
 * subclass's actions and loads the list once. Each matching broadcast calls updata again, and
 * DEL_DOWNLOAD_BROAD first flips delete mode. Subclasses build row strings and pass them to
 * showRows. The receiver is unregistered in onDestroy.
 */
package com.selnevo.app101.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ArrayAdapter;

import com.selnevo.app101.activity.DownloadControlActivity;

import java.util.ArrayList;

/**
 * @ClassName: BaseListFragment
 * @Description: 文字列表；收到所给的本地广播时重新加载，DEL_DOWNLOAD_BROAD切换编辑状态
 * 
 */
public abstract class BaseListFragment extends ListFragment {
	/**
	 * 编辑状态，点击即删除
	 */
	boolean showDel = false;

	BroadcastReceiver reciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Toggles rather than sets: two delete broadcasts return the list to normal mode.
			if (DownloadControlActivity.DEL_DOWNLOAD_BROAD.equals(intent.getAction())) {
				showDel = !showDel;
			}
			updata();
		}
	};

	/**
	 * The local broadcasts that reload the list.
	 */
	abstract String[] actions();

	abstract void updata();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		for (String action : actions()) {
			filter.addAction(action);
		}
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reciver, filter);
		// The first load runs after registration, so broadcasts arriving after this point reload
		// the list.
		updata();
	}

	@Override
	public void onDestroy() {
		// Paired with the registration in onActivityCreated.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reciver);
		super.onDestroy();
	}

	/**
	 * Changes the given list in place; for example, "Clip" becomes "✕ Clip" in delete mode.
	 */
	void showRows(ArrayList<String> rows) {
		if (showDel) {
			for (int i = 0; i < rows.size(); i++) {
				rows.set(i, "✕ " + rows.get(i));
			}
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
