/*
 * Serves the given tab fragments to a ViewPager, one page per list entry and in list order.
 */
package com.dorvonix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvonix.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One pager page per tab fragment, in list order.
 */
public class TabAdapter extends FragmentPagerAdapter
{
	private List<BaseFragment> list = new ArrayList<BaseFragment>();

	public TabAdapter(FragmentManager fm, List<BaseFragment> list)
	{
		super(fm);
		// Held by reference; FragmentPagerAdapter calls getItem only when that page's fragment is
		// not yet in the manager.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}

}
