package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.example.CustomActivity;
import com.umeng.fb.model.UserInfo;

/**
 * Stand-in for the Umeng feedback SDK's FeedbackAgent (not served by Maven). There is no feedback
 * server: the user info is kept in memory for the process, sync and push do nothing, and the
 * feedback screen is the placeholder CustomActivity.
 */
public class FeedbackAgent {
	private static UserInfo sUserInfo;

	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	public void openFeedbackPush() {
	}

	public void sync() {
	}

	public UserInfo getUserInfo() {
		return sUserInfo;
	}

	public void setUserInfo(UserInfo info) {
		sUserInfo = info;
	}

	public boolean updateUserInfo() {
		return true;
	}

	public void startFeedbackActivity() {
		mContext.startActivity(new Intent(mContext, CustomActivity.class));
	}
}
