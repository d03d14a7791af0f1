/*
 * Fragment that inflates one layout and, in initUI, sets its root view's height to a stored value
 * that defaults to 1; every other lifecycle and click hook is empty.
 */
package com.dorvonix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renren.money.lock.R;
import com.dorvonix.base.BaseFragment;

public class FragmentLine extends BaseFragment implements View.OnClickListener
{

	/**
	 * Height in pixels, read only by initUI, so setH must be called before initUI for a new value
	 * to take effect.
	 */
	private int height = 1;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_line, null);
		return rootView;
	}

	@Override
	public void findViews()
	{
	}

	@Override
	public void initUI()
	{
		super.initUI();
		rootView.getLayoutParams().height = this.getH();

	}

	@Override
	public void setViewListener()
	{
	}

	@Override
	public void intentData(Bundle bundle)
	{
	}

	@Override
	public void updateUI()
	{
	}

	@Override
	public void onClick(View v)
	{
	}

	public int getH()
	{
		return height;
	}

	public void setH(int height)
	{
		this.height = height;
	}

}
