/*
 * Shows a cascading area menu whose top level is the province list from DBhelper. When an area is
 * chosen, its totalName is stored in the static Const.Choose_Address and the screen closes. Every
 * close path goes through the overridden finish, which also runs finishActivityUD. The Back key
 * closes the screen at once unless mHelper consumes the key first.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.arechoose.cascadingmenu.CascadingMenuFragment;
import com.arechoose.cascadingmenu.DBhelper;
import com.arechoose.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.arechoose.model.Area;
import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.util.Const;
import com.dorvonix.util.XActivityManager;

import java.util.ArrayList;

/**
 * 地址选择
 * 
 */
public class AreChoose2Activity extends TitleActivity implements View.OnClickListener {

	/**
	 * Null until addFragment builds the menu, and reset to null after a selection, so the null
	 * check in addFragment decides whether a new menu is built.
	 */
	private CascadingMenuFragment cascadingMenuFragment = null;
	private DBhelper dBhelper;
	ArrayList<Area> provinceList;

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("地址选择");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initUI() {
		super.initUI();
	}

	long starttime;

	@Override
	public void addFragment() {

		dBhelper = new DBhelper(this);
		// The provinces are queried before the null check, so the database is read on every call,
		// even when no new menu is created.
		provinceList = dBhelper.getProvince();
		if (cascadingMenuFragment == null) {
			cascadingMenuFragment = CascadingMenuFragment.getInstance();
			cascadingMenuFragment.setMenuItems(provinceList);
			cascadingMenuFragment
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			addFragment(cascadingMenuFragment, "cascadingMenuFragment");
		}
	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void finish() {
		super.finish();
		finishActivityUD();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper gets the key first, and a true result ends handling here. Back
		// (KeyEvent.KEYCODE_BACK) closes at once; other keys go to super.
		if (mHelper != null) {
			boolean callSuper = mHelper.onKeyUp(keyCode, event);
			if (callSuper) {
				return callSuper;
			}
		}

		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	/**
	 * The chosen area leaves this screen only through the static Const.Choose_Address; nothing is
	 * returned with setResult, so other code must read that field.
	 */
	class NMCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {

		@Override
		public void getValue(Area area) {
			// Clearing the field lets a later addFragment call build a fresh menu instead of
			// reusing this one.
			cascadingMenuFragment = null;
			Const.Choose_Address = area.totalName;
			finish();
		}

	}
}
