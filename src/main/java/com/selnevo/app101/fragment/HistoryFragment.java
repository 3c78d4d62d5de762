/*
 * Shows history titles for the type and key stored in its arguments, reloading on
 * del_history_string broadcasts.
 */
package com.selnevo.app101.fragment;

import android.os.Bundle;

import com.selnevo.app101.MoFangApplication;

/**
 * @ClassName: HistoryFragment
 * @Description: 某类型的浏览历史，删除后重新加载
 * 
 */
public class HistoryFragment extends BaseListFragment {

	/**
	 * Must be created here: updata reads both values from getArguments, which is null otherwise.
	 */
	public static HistoryFragment newInstance(String type, String key) {
		HistoryFragment fragment = new HistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("key", key);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	String[] actions() {
		return new String[] { "del_history_string" };
	}

	@Override
	void updata() {
		showRows(MoFangApplication.application.manager.queryHistory(getArguments().getString("type"),
				getArguments().getString("key")));
	}
}
