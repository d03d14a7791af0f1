/*
 * Title activity whose content area is a pull-to-refresh list. onCreate inflates
 * fragment_refresh_listview, hands it to addContentView, then looks up the list and the title bar
 * above it. The list gets a one-pixel light grey divider, and the title bar starts hidden.
 */
package com.dorvonix.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renren.money.lock.R;

public abstract class BaseListActivity extends TitleActivity {
    /**
     * 代表整个content区域的view
     **/
    private View subview;
    // 上下刷新的listview
    public PullToRefreshListView pullListView;
    // listview list标题栏
    public TextView title_bar_title;
    // fragment的标题栏
    public View title_listview_fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subview = View.inflate(getContext(), R.layout.fragment_refresh_listview, null);
        addContentView(subview);
        // These lookups go through the activity, so they find the views only after addContentView
        // has placed subview into the window.
        pullListView = (PullToRefreshListView) this
                .findViewById(R.id.pull_refresh_listview);
        title_bar_title = (TextView) this.findViewById(R.id.title_bar_title);
        title_listview_fragment = this.findViewById(R.id.title_listview_fragment);
        pullListView.getRefreshableView().setDivider(
                new ColorDrawable(0xffeeeeee));
        pullListView.getRefreshableView().setDividerHeight(1);

        title_listview_fragment.setVisibility(View.GONE);


    }

}
