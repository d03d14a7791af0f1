/*
 * Hosts the login fragment under a title bar, with a back item that closes the screen and a
 * register button that opens RegistActivity. The autologin flag comes from the launching intent
 * (default true) and is passed to the fragment as an argument. Activity results are forwarded to
 * the fragment, and SMS receiving is unregistered when the screen is destroyed.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.receive.sms.SmsReceive;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.login.FragmentLogin;
import com.dorvonix.util.XActivityManager;

public class LoginActivity extends TitleActivity {

    private FragmentLogin loginfragment;
    private View subview;
    /**
     * Default is true; intentData overwrites it from the "autologin" extra, which also defaults to
     * true.
     */
    boolean autologin = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XActivityManager.getInstance().addActivity(this);
        this.setTitle("登陆");
        setLeftMenu("返回", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addRightTextButton(0, "注册", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegistActivity.class);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public void addFragment() {
        loginfragment = new FragmentLogin();
        // Passes the autologin flag to the fragment under the key "autologin" before the fragment
        // is attached.
        this.addFragmentData(loginfragment, "autologin", autologin);
        this.addFragment(loginfragment, "loginfragment");
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public void intentData(Bundle bundle) {
        try{
            // Exceptions from reading the intent are only logged, leaving autologin unchanged.
            autologin = getIntent().getBooleanExtra("autologin", true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateUI() {

    }

    /**
     * Neither override calls the superclass, so no instance state is saved or restored for this
     * screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmsReceive.getInstence().unregistSmsReceive(getContext());
    }

    @Override
    public void finish() {
        super.finish();
        // Called after every finish, including the back menu item.
        finishActivityUD();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key reaches the superclass; every key release returns true, so it counts
        // as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                super.onKeyUp(keyCode, event);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment; loginfragment is set in addFragment, so this
        // assumes that method has already run.
        loginfragment.acResult(requestCode, resultCode, data);
    }

}
