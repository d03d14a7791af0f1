package com.dorvonix.adapter;

import android.content.Context;

import com.dorvonix.mode.AppMode;

import java.util.List;

/**
 * The user's task apps: the same rows as AppListAdapter.
 */
public class TaskAppListAdapter extends AppListAdapter
{
	public TaskAppListAdapter(Context con, List<AppMode> list)
	{
		super(con, list);
	}
}
