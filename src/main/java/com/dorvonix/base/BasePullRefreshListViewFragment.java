/*
 * Fragment showing a pull-to-refresh ListView from fragment_refresh_listview and registering
 * itself as the listener for both pull directions. The default handlers load nothing: each only
 * ends the refresh indicator 500 ms later through the host title activity's handler, so subclasses
 * override the two callbacks to fetch data. findViews hides the title bar above the list, and
 * setTilteBarName shows it again.
 */
package com.dorvonix.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renren.money.lock.R;

public class BasePullRefreshListViewFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    public PullToRefreshListView pullListView;
    // listview list标题栏
    public TextView title_bar_title;
    // fragment的标题栏
    public View title_listview_fragment;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh_listview, null);
        return rootView;
    }

    @Override
    public void findViews() {
        pullListView = (PullToRefreshListView) rootView
                .findViewById(R.id.pull_refresh_listview);
        title_bar_title = (TextView) rootView.findViewById(R.id.title_bar_title);
        title_listview_fragment = rootView.findViewById(R.id.title_listview_fragment);
        // The divider drawable and its height are set together, and the height of 1 makes the
        // light grey line one pixel tall.
        pullListView.getRefreshableView().setDivider(
                new ColorDrawable(0xffeeeeee));
        pullListView.getRefreshableView().setDividerHeight(1);

        title_listview_fragment.setVisibility(View.GONE);

    }

    /**
     * Making the bar visible undoes the GONE set in findViews, and a null name shows as the text
     * null.
     */
    public void setTilteBarName(String name) {
        title_listview_fragment.setVisibility(View.VISIBLE);
        title_bar_title.setText("" + name);
    }

    @Override
    public void setViewListener() {
        // BaseFragment runs this after findViews, so pullListView is already set.
        pullListView.setOnRefreshListener(this);
    }

    @Override
    public void intentData(Bundle bundle) {

    }

    @Override
    public void updateUI() {

    }

    private void onRefreshCom() {
        // The 500 ms delay lets the refresh header show briefly before it closes. getTAIF requires
        // the host to be a TitleActivity.
        getTAIF().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pullListView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefreshCom();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefreshCom();
    }
}
