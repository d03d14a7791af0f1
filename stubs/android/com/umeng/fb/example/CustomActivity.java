package com.umeng.fb.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the CustomActivity of the Umeng feedback SDK's example (not served by Maven): the
 * feedback screen, a placeholder text built in code.
 */
public class CustomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("意见反馈暂未开放，敬请期待");
		setContentView(tv);
	}
}
