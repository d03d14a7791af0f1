/*
 * Shows BaseFragment pages in a ViewPager under a strip of radio-button tabs, keeping the two in
 * step. Pages must be added with addTab before the view exists. onCreateView inflates the layout
 * and wires listeners, then onViewCreated builds one tab per page, whose view id equals its index,
 * and attaches the adapter. Checking a tab moves the pager and scrolls the strip, and a swipe
 * checks the matching tab. Each page change notifies the outgoing and incoming pages and adjusts
 * the host's sliding menu. A drag stopped at either end calls a listener or shows a toast.
 */
package com.dorvonix.widget;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renren.money.lock.R;
import com.dorvonix.adapter.TabAdapter;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.listener.NetgetIF;
import com.dorvonix.listener.PageOutIF;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.util.P;
import com.ui.toast.XToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class TabBottomFragment extends BaseFragment {

    private View mView;
    private OnLeftListener onLeftListener;
    private OnRightListener onRightListener;
    private OnTabSelectListener onTabSelectListener;
    private HorizontalScrollView mHorizontalScrollView;
    private RadioGroup mRadioGroup;
    private TabViewPager mViewPager;
    private String TAG = "TabFragment";
    private TabAdapter mTabAdapter;
    /**
     * Pages in tab order, null until the first addTab; index i is both pager position i and the id
     * of tab i.
     */
    private List<BaseFragment> mList;
    /**
     * Set by a touch on the pager and cleared when a tab is checked. onPageSelected therefore
     * checks the matching tab only for swipes and does not echo a tab click.
     */
    private boolean isTouch;
    /**
     * A drag sets this and settling clears it, so it is still true at idle only when a drag ended
     * without settling, as when pulling past the first or last page.
     */
    private boolean isLast = true;

    public View TestGetView() {
        return mView;
    }

    /**
     * Tab checked and page shown by dataInit; ignored unless below the page count.
     */
    private int defaultSelect = 0;
    // 0: tabs wrap their content; otherwise the screen width is split into this many tabs
    private int fullWidthNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tab_bottom, container, false);
        viewInit();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no pages added, no tabs or adapter are built.
        if (mList == null || mList.size() == 0)
            return;
        dataInit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Shown when an edge drag has no listener; if creation fails, both toasts stay null.
            toastLeft = XToast.getInstance().makeFailToast("最左边");
            toastRight = XToast.getInstance().makeFailToast("最右边");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addTab(BaseFragment frgmt) {
        if (mList == null) {
            mList = new ArrayList<BaseFragment>();
        }
        mList.add(frgmt);
    }

    private int getTabWidth() {
        // Only called when fullWidthNum is non-zero; a 1080 px screen with 4 gives 270 px per tab.
        return DensityUtil.getScreenWidth(getActivity()) / fullWidthNum;
    }

    /**
     * A 1 px wide, full-height divider showing home_tab_line on a light grey background.
     */
    private View getLine() {
        ImageView line = new ImageView(getActivity());
        line.setImageResource(R.drawable.home_tab_line);
        line.setBackgroundResource(R.color.lightgrey);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        line.setLayoutParams(lp);
        line.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return line;
    }

    /**
     * Top icons by tab index; with four entries, getTab supports at most four tabs.
     */
    private final int rbchedk[] = {R.drawable.rb_tab_bottom_quest, R.drawable.rb_tab_bottom_vedio, R.drawable.rb_tab_bottom_hot, R.drawable.rb_tab_bottom_mine};

    private View getTab(String title, int index) {
        XRadioButton view = new XRadioButton(getActivity());
        view.setButtonDrawable(android.R.color.transparent);
        // Bounds 0, 8, 40, 48 make a 40 px square icon shifted 8 px down, and setCompoundDrawables
        // uses those bounds as given.
        Drawable topimage = getTAIF().getContext().getResources().getDrawable(rbchedk[index]);
        topimage.setBounds(0, 8, 40, 48);
        switch (index) {
            case 0:
                view.setBageNum(0);
                break;
        }
        view.setCompoundDrawables(null, topimage, null, null);
        XmlResourceParser xrp = getResources().getXml(R.drawable.tab_text_selector);
        ColorStateList cl = null;
        try {
            cl = ColorStateList.createFromXml(getResources(), xrp);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        xrp.close();
        view.setTextColor(cl);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(ct, 6));
        view.setBackgroundResource(R.drawable.tab_bottom_selector);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        // Page-to-tab lookups via findViewById(position) and onCheckedChanged's checkedId both
        // rely on the id being the index.
        view.setId(index);
        int tdpadding = DensityUtil.dip2px(getActivity(), 20);
        if (fullWidthNum == 0) {
            view.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT));
            view.setPadding(tdpadding, 0, tdpadding, 0);
        } else view.setLayoutParams(new RadioGroup.LayoutParams(getTabWidth(), RadioGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void dataInit() {
        P.debug(TAG, "dataInit");
        for (int i = 0; i < mList.size(); i++) {
            mRadioGroup.addView(getTab(mList.get(i).getTitle(), i));
        }
        // Checking the tab fires onCheckedChanged, already wired in viewInit, which also scrolls
        // the strip.
        if (mList.size() > getDefaultSelect()) {
            ((RadioButton) mRadioGroup.findViewById(getDefaultSelect())).setChecked(true);
        }
        mTabAdapter = new TabAdapter(getChildFragmentManager(), mList);
        mViewPager.setAdapter(mTabAdapter);
        // Keeps every page instantiated, so once laid out the pager's child count is the page
        // count.
        mViewPager.setOffscreenPageLimit(mList.size());
        // The pager had no adapter when that callback ran, so ViewPager ignored its
        // setCurrentItem; the page is set again here.
        mViewPager.setCurrentItem(getDefaultSelect());
    }

    private void viewInit() {
        mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.tab_scroll_view);
        mRadioGroup = (RadioGroup) mView.findViewById(R.id.tab_tabs);
        mViewPager = (TabViewPager) mView.findViewById(R.id.tab_viewpager);

        // Returning false leaves the touch to the scroll view itself.
        mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Marks the coming page change as a swipe; returning false keeps normal paging.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouch = true;
                return false;
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (onTabSelectListener != null) {
                    onTabSelectListener.onTabSelect(position);
                }
                try {
                    if (isTouch) {
                        ((RadioButton) mRadioGroup.findViewById(position)).setChecked(true);
                    }
                    {
                        // The outgoing page gets pageOut if it is a PageOutIF, and the incoming
                        // one gets netGet if it is a NetgetIF. notifyPostionChange follows after
                        // 1000 ms on the host's handler, then lastpage and lastIdx record the new
                        // page. Any exception is printed and the sliding-menu step still runs.
                        int currentItem = mViewPager.getCurrentItem();
                        final BaseFragment frgmt = mList.get(currentItem);
                        if (lastIdx >= 0) {
                            P.debugi(TAG, "lastIdx....." + lastIdx);
                        }
                        if (lastpage != null && lastpage instanceof PageOutIF) {
                            ((PageOutIF) lastpage).pageOut();
                        }
                        if (frgmt != null) {
                            if (frgmt instanceof NetgetIF) ((NetgetIF) frgmt).netGet();
                            getTAIF().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    frgmt.notifyPostionChange();
                                }
                            }, 1000);
                        }
                        lastpage = frgmt;
                        lastIdx = position;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (getTAIF().getmHelper() != null && getTAIF().getmHelper().getSlidingMenu() != null) {
                        // With a single page, position 0 is also the last, and the first branch
                        // wins.
                        int lastPostion = mList.size() - 1;
                        // sliding menu mode: 0 left, 1 right; touch mode above: 1 fullscreen, 2 none
                        if (position == 0) {
                            getTAIF().getmHelper().getSlidingMenu().setMode(0);
                            getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(1);
                        } else if (position == lastPostion) {
                            getTAIF().getmHelper().getSlidingMenu().setMode(1);
                            getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(1);
                        } else {
                            getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int currentItem = mViewPager.getCurrentItem();
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:// 结束
                        if (isLast) {
                            // With one page, index 0 counts as the right edge, so only the right
                            // listener or toast fires.
                            if (currentItem == mViewPager.getChildCount() - 1) {
                                if (onRightListener != null) onRightListener.rightListener();
                                else {
                                    toastRight.show();
                                }
                            } else if (currentItem == 0) {
                                if (onLeftListener != null) onLeftListener.leftListener();
                                else {
                                    toastLeft.show();
                                }
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:// 滑动时
                        isLast = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isLast = false;
                        break;
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isTouch = false;
                mViewPager.setCurrentItem(checkedId);
                int i = checkedId * 2 - 2;
                // checkedId is -1 when the group is cleared. The strip then scrolls to tab 0, and
                // ViewPager clamps the -1 passed above to page 0.
                int toX = checkedId;
                if (toX < 0)
                    toX = 0;
                {
                    int subxy[] = new int[2];
                    mRadioGroup.getChildAt(toX).getLocationOnScreen(subxy);
                    int scrollxy[] = new int[2];
                    mHorizontalScrollView.getLocationOnScreen(scrollxy);
                    // Brings the checked tab's left edge to the strip's left edge;
                    // HorizontalScrollView limits the scroll to its range, so end tabs stop short.
                    mHorizontalScrollView.smoothScrollTo(mRadioGroup.getChildAt(toX).getLeft(), mHorizontalScrollView.getTop());
                }
            }
        });
    }

    public interface OnTabSelectListener {
        public void onTabSelect(int index);
    }

    public int getFullWidthNum() {
        return fullWidthNum;
    }

    public void setFullWidthNum(int fullWidthNum) {
        this.fullWidthNum = fullWidthNum;
    }

    public void setCurrentPage(int i) {
        // An index at or past the tab count is only logged.
        if (i < mList.size()) {
            mViewPager.setCurrentItem(i);
            ((RadioButton) mRadioGroup.findViewById(i)).setChecked(true);
            P.debug(TAG, "setCurrentPage=" + i);
        } else {
            P.debug(TAG, "setCurrentPage=" + i + " pagesize=" + mList.size());
        }
    }


    /**
     * Page shown before the current one, which receives pageOut on the next change; null until the
     * first change.
     */
    BaseFragment lastpage = null;
    /**
     * Position of the last selected page, -1 before any; only logged.
     */
    int lastIdx = -1;

    public interface OnLeftListener {
        public void leftListener();
    }

    public interface OnRightListener {
        public void rightListener();
    }

    public int getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(int defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    private Toast toastLeft;
    private Toast toastRight;

    public OnLeftListener getOnLeftListener() {
        return onLeftListener;
    }

    public void setOnLeftListener(OnLeftListener onLeftListener) {
        this.onLeftListener = onLeftListener;
    }

    public OnRightListener getOnRightListener() {
        return onRightListener;
    }

    public void setOnRightListener(OnRightListener onRightListener) {
        this.onRightListener = onRightListener;
    }

    public OnTabSelectListener getOnTabSelectListener() {
        return onTabSelectListener;
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in onCreateView instead, so this hook returns null and the remaining
        // hooks below do nothing.
        return null;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public void intentData(Bundle intent) {

    }

    @Override
    public void updateUI() {

    }
}
