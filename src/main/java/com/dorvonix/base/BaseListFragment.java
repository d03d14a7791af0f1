/*
 * Fragment that inflates fragment_baselist, which holds both an XListView and a
 * LinearLayoutListView, and lets subclasses choose which one is shown. The switch methods use the
 * fields filled by findViews, so they work only after onActivityCreated has run.
 */
package com.dorvonix.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renren.money.lock.R;
import com.dorvonix.widget.LinearLayoutListView;
import com.dorvonix.widget.XListView;

public class BaseListFragment extends BaseFragment {

    public XListView mListview = null;
    public LinearLayoutListView linear_listview;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Also assigns rootView, which findViews searches.
        rootView = inflater.inflate(R.layout.fragment_baselist, null);
        return rootView;
    }


    @Override
    public void findViews() {
        mListview = (XListView) rootView.findViewById(R.id.listview);
        linear_listview = (LinearLayoutListView) rootView
                .findViewById(R.id.linear_listview);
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


    /**
     * Shows the XListView and hides the linear list. userLinearListView below does the reverse, so
     * after either call exactly one of the two is visible.
     */
    public void useXListView() {
        linear_listview.setVisibility(View.GONE);
        mListview.setVisibility(View.VISIBLE);
    }

    public void userLinearListView() {
        linear_listview.setVisibility(View.VISIBLE);
        mListview.setVisibility(View.GONE);
    }

}
