/*
 * Shows an about screen with the app name and version and two tappable rows: one opens
 * UserRulerActivity, the other opens ActivityWebView on a help page. The TitleActivity hooks split
 * the work: findViews binds the views, setViewListener registers this activity as their click
 * listener, and initUI fills in the version text. initUI needs tv_version to have been bound by
 * findViews first.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.util.T;

public class AboutActivity extends TitleActivity implements View.OnClickListener {
	public RelativeLayout re_user_ruler;
	public TextView tv_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		// The layout is inflated into the base class's content area, and its background is set to
		// an opaque light grey in ARGB form.
		addContentView(View.inflate(context, R.layout.activity_about, null));
		setContentLayoutBg(0xfff1f1f1);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void addFragment() {

	}

	@Override
	public void initUI() {
		super.initUI();
		String version = T.getVersionName(this);
		// The label is the application name, then "V", then the version name, so a version name of
		// "1.2" gives the app name followed by "V1.2".
		tv_version.setText(T.getApplicationName(this) + "V" + version);
	}

	@Override
	public void findViews() {
		re_user_ruler = (RelativeLayout) findViewById(R.id.re_user_ruler);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// re_help only needs click handling, so it is kept as a plain View.
		re_help = findViewById(R.id.re_help);
	}

	@Override
	public void setViewListener() {
		re_user_ruler.setOnClickListener(this);
		re_help.setOnClickListener(this);
	}

	public View re_help;

	@Override
	public void onClick(View v) {
		// Views are compared by identity, so clicks from any other view are ignored.
		if (v == re_user_ruler) {
			Intent intent = new Intent(this, UserRulerActivity.class);
			startActivity(intent);
		}else  if (v == re_help) {//帮助
			Intent intent = new Intent(this, ActivityWebView.class);
			// The help page address is passed to the web view under the extra key "url".
			intent.putExtra("url", "http://www.lockscreen-app.example:8080/GblScoreWall/help.html");
			startActivity(intent);
		}
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}
}
