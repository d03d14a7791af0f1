/*
 * Hosts the password-change fragment under a title bar with a back button and a right-hand "下一步"
 * button. The next-step button click and activity results are both passed on to that fragment, so
 * addFragment must have run before either arrives.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.login.FragmentChangePwd;
import com.dorvonix.util.XActivityManager;

public class ChangePwdActivity extends TitleActivity {
    private View subview;
    private FragmentChangePwd fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	XActivityManager.getInstance().addActivity(this);
	 
	setTitle("修改密码");
	setLeftMenu("返回", 0, new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		finish();
	    }
	});
	this.addRightTextButton(0, "下一步", new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// Passes the button's own label so the fragment can tell which title menu was pressed.
		fragment.clickTitleMenu("下一步");
	    }
	});
	
    }

    @Override
    public void addFragment() {
	fragment = new FragmentChangePwd();
	addFragment(fragment, "FragmentChangePwd");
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
    protected void onDestroy() {
	super.onDestroy();
	
    }
    
    @Override
    public void finish() {
    	super.finish();
    
    }


    /**
     * Every key-up is reported as handled. Only the back key also reaches the superclass, so other
     * keys get no default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		super.onKeyUp(keyCode, event);
    	}

    	return true;
    }
    
    @Override
    	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	    super.onActivityResult(requestCode, resultCode, data);
    	    // The superclass runs first, then the fragment gets the same request code, result code
    	    // and data.
    	    fragment.acResult(requestCode, resultCode, data);
    	}
}
