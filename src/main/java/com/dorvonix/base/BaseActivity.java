/*
 * Base FragmentActivity that hides the title bar, keeps the support FragmentManager and the
 * application object, and wraps fragment add, find, show and hide in one-step transactions. Each
 * helper commits with commitAllowingStateLoss, so it does not throw when run after the activity
 * has saved its state, though such a change can be lost if the activity is later restored.
 * onResume and onPause forward to MobclickAgent, so the analytics session follows the activity's
 * visible lifetime.
 */
package com.dorvonix.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.renren.money.lock.R;
import com.umeng.analytics.MobclickAgent;

/*
 * BaseActivity基类，封装了Fragment的添加、查找、显示、隐藏以及统计的onResume/onPause
 * */
public class BaseActivity extends FragmentActivity {

    private FragmentManager fragmentmanager;
    private MyApplication myapplicatioin;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The no-title feature must be requested before any content view is set, which is why it
        // comes ahead of super.onCreate and any subclass setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Cached here so every helper below uses the same manager, and a helper called before
        // onCreate would find it null.
        fragmentmanager = getSupportFragmentManager();
        myapplicatioin = (MyApplication) getApplication();
    }

    /**
     * Adds into the given container id. Any exception is printed and swallowed, so a failed add
     * leaves the fragment detached with no error for the caller.
     */
    public void addFragment(int viewid, BaseFragment fragment, String tag) {

        try {
            FragmentTransaction mFragmentTransaction = fragmentmanager
                    .beginTransaction();
            mFragmentTransaction.add(viewid, fragment, tag);
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Uses R.id.content as the container, so the activity's layout must hold a view with that id.
     */
    public void addFragment(BaseFragment fragment, String tag) {

        try {
            FragmentTransaction mFragmentTransaction = fragmentmanager
                    .beginTransaction();
            mFragmentTransaction.add(R.id.content, fragment, tag);
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts any support Fragment, but the find methods below cast to BaseFragment, so they throw
     * ClassCastException if they find a fragment of another type added here.
     */
    public void addFragment(Fragment fragment, String tag) {

        try {
            FragmentTransaction mFragmentTransaction = fragmentmanager
                    .beginTransaction();

            mFragmentTransaction.add(R.id.content, fragment, tag);
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public BaseFragment findFragmentById(int id) {

        // A null result passes the cast and is returned as null.
        return (BaseFragment) fragmentmanager.findFragmentById(id);
    }

    public BaseFragment findFragmentByTag(String tag) {

        return (BaseFragment) fragmentmanager.findFragmentByTag(tag);
    }

    /**
     * Unlike the add helpers, hide and show are not wrapped in try/catch, so a null fragment or a
     * failing transaction throws to the caller.
     */
    public void hideFragment(BaseFragment baseFragment) {

        FragmentTransaction mFragmentTransaction = fragmentmanager
                .beginTransaction();

        mFragmentTransaction.hide(baseFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    public void showFragment(BaseFragment baseFragment) {

        FragmentTransaction mFragmentTransaction = fragmentmanager
                .beginTransaction();
        mFragmentTransaction.show(baseFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    public MyApplication getmApplication() {
        return myapplicatioin;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below, so each visible period is reported as one session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
