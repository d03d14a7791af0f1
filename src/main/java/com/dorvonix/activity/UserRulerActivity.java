/*
 * Static notice screen: it sets the title, lets the left menu close it, and shows the
 * activity_ruler layout on a light gray background; unlike several sibling screens it does not
 * register with XActivityManager.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.view.View;

import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;

public class UserRulerActivity extends TitleActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户权益保护公告");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        addContentView(View.inflate(context, R.layout.activity_ruler, null));
        // 0xfff1f1f1 is an ARGB color: fully opaque, with red, green and blue each f1.
        setContentLayoutBg(0xfff1f1f1);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void updateUI() {
		
	}

	@Override
	public void addFragment() {

	}

	@Override
	public void setViewListener() {
		
	}
	
	@Override
	public void intentData(Bundle bundle) {
		
	}
	
	@Override
	public void findViews() {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	
	
}
