/*
 * Side menu fragment built on the scrolling base fragment, with the pull header and footer hidden.
 * The root view comes from the base class, and the menu layout is added as its scroll content.
 * Tapping the login row opens the login screen and then calls the activity switch effect. A nested
 * background task clears the image disk, image memory and HTTP caches behind a progress dialog,
 * then shows a success toast.
 */
package com.dorvonix.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renren.money.lock.R;
import com.dorvonix.activity.LoginActivity;
import com.dorvonix.base.FragmentScrollView;
import com.ui.toast.XToast;
import com.dalridor.network.NM;

public class LeftSlidingMenuFragment extends FragmentScrollView implements View.OnClickListener
{

	private RelativeLayout login_layout;

	@Override
	public void findViews()
	{
		login_layout = (RelativeLayout) rootView.findViewById(R.id.login_layout);
	}

	private void HideView(View view)
	{
		view.setVisibility(View.GONE);
	}

	@Override
	public void initUI()
	{
		super.initUI();
		pullview.hideHeader();
		pullview.hideFooter();
		updateUI();
	}

	@Override
	public void setViewListener()
	{
		login_layout.setOnClickListener(this);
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
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The root must exist before addScrollViewContainer places the menu layout inside it.
		rootView = super.createRootView(inflater);
		View scrollview_container = inflater.inflate(R.layout.fragment_slidermenu, null);
		super.addScrollViewContainer(scrollview_container);
		return rootView;
	}

	@Override
	public void onClick(View v)
	{
		if (v == login_layout)
		{
			if (v == login_layout)
			{
				Intent intent = new Intent(ct, LoginActivity.class);
				ct.startActivity(intent);
				getTAIF().activitySwitchUD();
			}
		}
	}

	private class ClearCache extends AsyncTask<String, Integer, String>
	{

		@Override
		protected void onPreExecute() {
			getTAIF().showProgress("清理中...", true, 120*1000);
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Runs off the main thread, so the three cache clears do not block the UI;
			// onPostExecute ignores the returned string.
			NM.getInstance().getNwif().clearImageDiscCache();
			NM.getInstance().getNwif().clearImaegMemoryCache();
			NM.getInstance().getNwif().clearHttpCache();
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses)
		{
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Dismisses the dialog opened in onPreExecute before the toast is shown.
			getTAIF().hideProgress();
			XToast.getInstance().ShowToastSuc("清理完成");
		}

		@Override
		protected void onCancelled() {
		}
	}



	@Override
	public void onResume()
	{
		super.onResume();
		updateUI();
	}

}
