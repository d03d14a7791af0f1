/*
 * Registration screen: it registers itself with XActivityManager, adds a FragmentRegist through
 * the base addFragment hook, and sends the title bar's right-button taps to that fragment, while
 * the left menu just closes the screen.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.login.FragmentRegist;
import com.dorvonix.util.XActivityManager;

public class RegistActivity extends TitleActivity {
	private View subview;
	private FragmentRegist loginfragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("注册");
		setLeftMenu("返回", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addRightTextButton(0, "下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the button's own label to the fragment created in addFragment, so the
				// field is null here if addFragment has not run.
				loginfragment.clickTitleMenu("下一步");
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void addFragment() {
		loginfragment = new FragmentRegist();
		addFragment(loginfragment, "loginfragment");
	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Only the back key gets the base handling; returning true reports every key-up as
		// consumed, whatever super returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
