/*
 * Abstract base fragment that turns the fragment lifecycle into a fixed sequence of hooks for
 * subclasses. onCreate captures the host context and the current user, and onCreateView asks
 * initView for a layout, falling back to fragment_base when it returns null. onViewCreated calls
 * onUICreate, then onActivityCreated reads SW and SH and runs intentData, findViews and
 * setViewListener, plus initUI only on this instance's first pass. Child-fragment helpers run
 * one-step transactions on the child FragmentManager against the container id from
 * com.umeng.update.R, and getTAIF hands subclasses their host as a TitleActivityIF.
 */
package com.dorvonix.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renren.money.lock.R;
import com.dorvonix.listener.ViewObservice;
import com.dorvonix.mode.UserMode;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements ViewObservice {
    private String title = "";
    public UserMode user;
    private LinearLayout container;
    public int SW = 0;
    public int SH = 0;
    public Context ct;
    /**
     * Stays false after the first onActivityCreated. When the view is rebuilt for the same
     * instance, initUI is skipped while findViews and setViewListener run again.
     */
    private boolean isfirst = true;
    private MyApplication myApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ct = getActivity();
        // Taken once at creation, so a later change of user is not seen here unless a subclass
        // reads it again.
        user = MyApplication.curApp().getCurrentUser();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myApplication = (MyApplication) getActivity().getApplication();
        SW = MyApplication.curApp().getSW();
        SH = MyApplication.curApp().getSH();
        // In the framework, onViewCreated runs before onActivityCreated, so onUICreate fires
        // before findViews has located any views.
        intentData(savedInstanceState);
        findViews();
        setViewListener();
        if (isfirst) {
            isfirst = false;
            initUI();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onUICreate();
    }

    // 加载界面结束在将界面中控件和程序逻辑绑定在一起
    public void initUI() {
    }

    // 用户界面加载完毕后调用
    public void onUICreate() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Some initView implementations also set rootView themselves, and assigning the return
        // value here keeps the two in step either way.
        rootView = initView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated with no parent, so layout_ attributes on the XML root are not applied by
            // any container.
            rootView = inflater.inflate(R.layout.fragment_base, null);
        }
        return rootView;
    }

    // initView在子类中创建view(子view)，返回null时使用基类的默认布局
    public abstract View initView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState);

    public View rootView;

    public abstract void findViews();

    public abstract void setViewListener();

    public abstract void intentData(Bundle bundle);

    public abstract void updateUI();// 手动刷新UI

    /**
     * No-op defaults, so a subclass overrides only the hooks it needs.
     */
    public void acResult(int requestCode, int resultCode, Intent data) {

    }

    public void clickTitleMenu(String menuName) {

    }

    public void updataUI(Object obj) {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取TitleActivity
     */

    public TitleActivity getTitleActivity() {
        // The cast throws ClassCastException if the host is not a TitleActivity, and getActivity
        // returns null once the fragment is detached.
        return (TitleActivity) super.getActivity();
    }

    public TitleActivityIF getTAIF() {
        // The first non-null lookup is cached, so later calls return that same object, even after
        // detach.
        if (taif == null) {
            taif = getTitleActivity();
        }
        return taif;
    }

    private TitleActivityIF taif;

    @Override
    public void notifyPostionChange() {

    }

    public void addSubFragment(BaseFragment sub) {
        // The target container must be inside this fragment's own view, and the child manager ties
        // the sub fragment's lifecycle to this fragment.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(com.umeng.update.R.id.container, sub);
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(BaseFragment sub) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes every child fragment already in that container before adding sub.
        transaction.replace(com.umeng.update.R.id.container, sub);
        transaction.commitAllowingStateLoss();
    }

    public void removeFragment(BaseFragment sub) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(sub);
        transaction.commitAllowingStateLoss();
    }

    public void hideFragment(BaseFragment sub) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(sub);
        transaction.commitAllowingStateLoss();
    }

    public void showFragment(BaseFragment sub) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(sub);
        transaction.commitAllowingStateLoss();
    }

    public void addFragmentData(BaseFragment fragment, String key, Serializable data) {
        // Builds a fresh Bundle on each call, so a second call replaces the arguments and only the
        // last key remains. The support library rejects setArguments once a fragment is active, so
        // call this before adding the fragment.
        Bundle b = new Bundle();
        b.putSerializable(key, data);
        fragment.setArguments(b);
    }
}
