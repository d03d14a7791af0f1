/*
 * Shows a paging banner of ads fetched from the server, with one radio dot per ad and timed
 * automatic paging. initUI binds an empty page list to the pager and requests ads. The reply
 * reaches getAdHandler, which appends the ads, calls updateUI to build one page and one dot per
 * ad, and posts the first SWITCH_IMAGE. handleMessage then moves curIdx back and forth between the
 * two ends every deleytime milliseconds and reposts itself, while the page listener keeps curIdx
 * and the checked dot in step with manual swipes. A single tap opens the current ad's data link in
 * a browser.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renren.money.lock.R;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.listener.ObjBradgeIF;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.AdMode;
import com.dorvonix.mode.AdModeContainer;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.util.P;
import com.dorvonix.util.T;
import com.dorvonix.widget.SlideViewPager;
import com.ui.toast.XToast;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetMainAdManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAdView extends BaseFragment implements
		SlideViewPager.OnSingleTouchListener, Handler.Callback,ObjBradgeIF {
	// 自动切换图片的消息
	private static final int SWITCH_IMAGE = 0;
	/** 滑动的viewpager **/
	private SlideViewPager viewpager = null;
	/** 滑动下面的点 **/
	private RadioGroup radiogroup = null;
	public static final String T_MOBILEBROWER ="MOBILEBROWSE";  //手机浏览
	public static final String T_NONE ="NONE";  //什么也不做
	public static final String T_BOOK ="BOOK";  //推荐榜单
	public static final String T_VEDIO ="VEDIO";  //视频
	public static final String T_BROWER ="BROWSE";  //浏览广告
	
	/**
	 * Ads appended from each successful reply; updateUI builds pages from them and onSingleTouch
	 * reads the entry at curIdx.
	 */
	private List<AdMode> list = new ArrayList<AdMode>();
	private AdAdapter adapter;
	private Handler handler;
	/**
	 * The same list object is handed to AdAdapter, so adding views here and calling
	 * notifyDataSetChanged changes the pager's page count.
	 */
	private List<View> listview;
	// 当前页
	private int curIdx = 0;
	// 切换时间（当前切换时间为5秒）
	private long deleytime = 5000;
	// 是否向右切换
	private boolean switchtoleft = true;
	// 是否暂停自动切换
	private boolean islock = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Messages sent to this handler arrive in this fragment's handleMessage, which drives the
		// auto-switch loop.
		handler = new Handler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending SWITCH_IMAGE, which would otherwise keep reposting itself after the
		// fragment is destroyed.
		handler.removeMessages(SWITCH_IMAGE);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_slides, null);
		return rootView;
	}

	@Override
	public void initUI() {
		super.initUI();
		// Starts empty, so the pager shows no pages until updateUI fills this list.
		listview = new ArrayList<View>();
		adapter = new AdAdapter(listview);
		viewpager.setAdapter(adapter);// viewpager绑定适配器
		getAd();
	}

	@Override
	public void findViews() {
		viewpager = (SlideViewPager) rootView.findViewById(R.id.tab_viewpager);
		RelativeLayout.LayoutParams layparams = (RelativeLayout.LayoutParams) viewpager
				.getLayoutParams();
		// Pager height is a third of SW; for example, SW of 1080 gives a 360-pixel banner.
		layparams.height = SW / 3;
		viewpager.setLayoutParams(layparams);
		radiogroup = (RadioGroup) rootView.findViewById(R.id.tab_tabs);
	}

	@Override
	public void setViewListener() {
		viewpager.setOnSingleTouchListener(this);// 设置单击监听
		viewpager.setOnPageChangeListener(pagechangelistener);// viewpager监听
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	/**
	 * Sends the user id and phone; the reply goes to getAdHandler, which stops the title loading
	 * indicator started here.
	 */
	private void getAd() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserid() + "");
		params.put("phone", user.getPhone());
		GetMainAdManager manager = new GetMainAdManager(getAdHandler, params,
				false);
		manager.get();
		getTAIF().startTitleLoad();
	}

	@Override
	public void updateUI() {
		// For each ad this inflates a page, loads its image only when url is longer than 7
		// characters, and adds a dot whose id is the ad's index, so the dot for page i is found
		// with findViewById(i).
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				final AdMode item = list.get(i);
				RelativeLayout laview = (RelativeLayout) View.inflate(
						getActivity(), R.layout.item_adview, null);
				ImageView img = (ImageView) laview.findViewById(R.id.image_ad);
				if (item.url != null && item.url.length() > 7) {
					NM.getInstance().getNwif()
							.getImageFull(img, T.getPicUrl(item.url),R.drawable.adbg);
				}
				TextView tx = (TextView) laview.findViewById(R.id.text_ad);
				tx.setText(new String(""));
				listview.add(laview);
				// 初始化滑动的互动点
				radiogroup.addView(getTab(i));
				// Dot ids start at 0, so the first dot becomes the initial selection.
				if (i == 0) {
					((RadioButton) radiogroup.findViewById(0)).setChecked(true);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化滑动的单选按钮
	 */
	private View getTab(int index) {
		// The id set below equals the page index, which setRedioButidx and updateUI use to look
		// the dot up again.
		RadioButton view = new RadioButton(ct);
		view.setButtonDrawable(R.drawable.ad_tab_selector);
		view.setGravity(Gravity.CENTER);
		view.setId(index);
		int w = DensityUtil.dip2px(ct, 12);
		view.setLayoutParams(new RadioGroup.LayoutParams(w,
				RadioGroup.LayoutParams.WRAP_CONTENT));
		P.debuge("aa", "getTabgetTabgetTabgetTab");
		return view;
	}

	/**
	 * 单击监听
	 */
	@Override
	public void onSingleTouch() {
		// No ad loaded yet (or none served): the tap has nothing to open.
		if (curIdx >= list.size()) {
			return;
		}
		AdMode item = list.get(curIdx);
		// startActivity throws when no activity can handle the intent; the catch keeps the tap
		// from crashing the fragment.
		try {
			if(item.data!=null&&item.data.length()>7){
				if(item.data.startsWith("http://")){
					Uri uri = Uri.parse(item.data);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	// 切换页面
	@Override
	public boolean handleMessage(Message msg) {
		// Ping-pong example: with 3 pages, curIdx 2 and moving right, curIdx becomes 1 and the
		// direction flips. With a single page neither branch moves, so it stays at 0.
		switch (msg.what) {
		case SWITCH_IMAGE:
			if (!islock) {
				if (switchtoleft) {// 向右滑动
					if (curIdx < listview.size() - 1) {// 小于最右边
						curIdx++;
					} else {
						if (curIdx > 0) {// 大于最左边
							curIdx--;
							switchtoleft = false;// 改变滑动方向
						}
					}
				} else {// 向左滑动
					if (curIdx > 0) {
						curIdx--;
					} else {
						if (curIdx < listview.size() - 1) {
							curIdx++;
							switchtoleft = true;// 改变滑动方向
						}
					}
				}
				viewpager.setCurrentItem(curIdx);
			}
			// Rescheduled even while islock is set, so once started the loop keeps running until
			// onDestroy and only skips the page change.
			handler.sendEmptyMessageDelayed(SWITCH_IMAGE, deleytime);
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 设置选中的tab的索引
	 */
	private void setRedioButidx(int idx) {
		// findViewById returns null when no dot has this id, and the catch absorbs the resulting
		// exception.
		try {
			((RadioButton) radiogroup.findViewById(idx)).setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * viewpager 滑动监听
	 */
	ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// The modulo maps the position onto the page count; with 4 pages, position 5 would map
			// to 1.
			curIdx = position % listview.size();
			setRedioButidx(curIdx);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Pages the prebuilt views in listview directly; each page's key object is the view itself,
	 * which is why isViewFromObject compares by identity.
	 */
	class AdAdapter extends PagerAdapter {
		private List<View> listview;

		public AdAdapter(List<View> listview) {
			this.listview = listview;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return listview.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listview.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		/**
		 * Puts the stored view into the pager at child index 0 and returns that same view as the
		 * page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listview.get(position), 0);
			return listview.get(position);
		}
	}

	Handler getAdHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for success and failure alike, ending the indicator that getAd started.
			getTAIF().stopTitleLoad();
			// NET_COME carries an AdModeContainer and NET_FAIL a VolleyError. Only netCode 200 adds
			// ads and schedules a SWITCH_IMAGE; each such reply starts one more switching loop.
			if (msg.what == HttpBaseManager.NET_COME) {
				AdModeContainer mode = (AdModeContainer) msg.obj;
				if (mode.getNetCode() == BaseMode.netCode_Suc) {
					list.addAll(mode.list);
					handler.sendEmptyMessageDelayed(SWITCH_IMAGE, deleytime);
					updateUI();
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail(
						"网络异常" + ve.toString());
			}
		};
	};

	/**
	 * Hides the host progress on NET_COME and stops the title loading on NET_FAIL.
	 */
	Handler nethandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				getTAIF().hideProgress();
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError obj = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
			}
		};
	};

	@Override
	public void ObjCallback(Object obj) {
		
	}

}
