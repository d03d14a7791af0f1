package com.dorvonix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.TimerTask;

/**
 * Auto-scroll for a list, run by a Timer: every run moves the list up by one pixel on the main
 * thread, and back to the top once its last row is fully shown.
 */
public class TimeTaskScroll extends TimerTask {
	private Context con;
	private ListView listView;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable scroll = new Runnable() {
		@Override
		public void run() {
			ListAdapter adapter = listView.getAdapter();
			if (adapter == null || adapter.getCount() == 0 || listView.getChildCount() == 0) {
				return;
			}
			View last = listView.getChildAt(listView.getChildCount() - 1);
			if (listView.getLastVisiblePosition() == adapter.getCount() - 1
					&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom()) {
				listView.setSelection(0);
			} else {
				listView.smoothScrollBy(1, 0);
			}
		}
	};

	public TimeTaskScroll(Context con, ListView listView) {
		this.con = con;
		this.listView = listView;
	}

	@Override
	public void run() {
		handler.post(scroll);
	}
}
