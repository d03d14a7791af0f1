/*
 * Shows one advertised app or web offer passed in through the fragment arguments, and lets the
 * user download, run or open it. It also walks the user through the offer's server-defined reward
 * steps. initUI fills the page and calls getEvents, and eventHandler then builds the rules text
 * and picks the current step into curevent. Tapping the task row either opens the verification
 * dialog, which leads to submitVerifyAd, or launches the app and stamps the start time. onResume
 * later checks that time and calls addRunAppMoney. Both reward requests go to verifyAdHandler,
 * which reloads the steps on success so the next one appears.
 */
package com.dorvonix.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.base.FragmentScrollView;
import com.dorvonix.mode.AppMode;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.EventMode;
import com.dorvonix.mode.EventModeList;
import com.dorvonix.util.T;
import com.ui.dialog.AdVerifyDialog;
import com.ui.toast.XToast;
import com.umeng.fb.FeedbackAgent;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetEventListManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentAppInfo extends FragmentScrollView implements
		PullToRefreshBase.PullMoveDistanceListener,View.OnClickListener{
	AppMode mode;
	private View rootView;
	private ImageView iv_icon;
	private TextView tx_appname;
	private TextView tx_size;
	private TextView tx_down;
	private Button btn_download;
	private TextView tx_ruler;
	private HorizontalScrollView hs_image_view;
	private LinearLayout lin_iv_container;
	private ImageView iv_p1;
	private ImageView iv_p2;
	private ImageView iv_p3;
	private ImageView iv_p4;
	private TextView tx_appinfo;
	private TextView tv_feedback;
	EventModeList eventmodelist;
	RelativeLayout re_exectask;
	TextView tv_taskname;
	TextView tv_taskmoney;
	TextView tv_canrun;
	EventMode curevent;
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}
	/**
	 * Set only when the task row launched the app; onResume consumes it once, so a later resume
	 * cannot claim the reward again.
	 */
	boolean isrunApp = false;
	/**
	 * Start of the timed app run, measured against the clock in onResume; the initial value is
	 * only a placeholder until a launch succeeds.
	 */
	long runappstarttime = System.currentTimeMillis();
	/**
	 * Cached install state, refreshed in initUI and onResume, that onClick reads to choose between
	 * starting the app and opening its URL.
	 */
	boolean isinstall = false;
	@Override
	public void initUI() {
		// The task row stays hidden until eventHandler finds a step whose index is inside the
		// event list.
		isrunApp = false;
		pullview.hideFooter();
		pullview.hideHeader();
		re_exectask.setVisibility(View.GONE);
		if(mode==null){
			XToast.getInstance().ShowToastFail("没有获取到mode");
			return ;
		}
		getEvents();
		String downname = "下载";
		// Icon URLs of seven characters or fewer are skipped, so the view keeps its default icon.
		if(mode.iconurl!=null&&mode.iconurl.length()>7){
			NM.getInstance().getNwif().getImage(iv_icon
					, ""+ T.getPicUrl(mode.iconurl), R.drawable.ic_icon);
		}
		tx_appname.setText(""+mode.adname);
		// adsize is divided by 1024 for the MB label, e.g. 3072 becomes 3.0 before two-decimal
		// formatting.
		tx_size.setText(T.getFloat2String(mode.adsize/(float)1024,2)+"MB");
		tx_down.setText(mode.clickcount+"次下载");
		// Type 2 is a web jump, so its size and download-count labels are replaced with jump and
		// click wording.
		if(mode.adtype==2){
			tx_size.setText("跳转网页");
			tx_down.setText(mode.clickcount+"次点击");
		}
		// Only type 1 checks the device for the package; every other type gets the open label.
		if(mode.adtype==1){
			isinstall = T.isAppInstalled(ct, ""+mode.adpkg);
			if(isinstall){
				downname = "运行";
			}
		}else{
			downname = "打开";
		}
		
		btn_download.setText(downname);
		tx_appinfo.setText(""+Html.fromHtml(mode.info));
		// Up to four comma-separated screenshots fill the fixed image slots; a fifth and later
		// entries fall to the default branch and are ignored.
		String[] picurl = mode.picurl.split(",");
		// Only the first entry's length is checked; if it is under seven characters the whole
		// screenshot strip is hidden.
		if(picurl!=null&&picurl[0].length()>=7){
			for(int i=0;i<picurl.length;i++){
				switch (i) {
				case 0:
					NM.getInstance().getNwif().getImage(iv_p1, T.getPicUrl(picurl[i])
							, R.drawable.screenhot_bg);
					iv_p1.setVisibility(View.VISIBLE);
					break;
				case 1:
					NM.getInstance().getNwif().getImage(iv_p2, T.getPicUrl(picurl[i])
							, R.drawable.screenhot_bg);
					iv_p2.setVisibility(View.VISIBLE);
					break;
				case 2:
					NM.getInstance().getNwif().getImage(iv_p3, T.getPicUrl(picurl[i])
							, R.drawable.screenhot_bg);
					iv_p3.setVisibility(View.VISIBLE);
					break;
				case 3:
					NM.getInstance().getNwif().getImage(iv_p4, T.getPicUrl(picurl[i])
							, R.drawable.screenhot_bg);
					iv_p4.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}else{
			hs_image_view.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void addViewInContainer() {
		rootView = View.inflate(ct, R.layout.fragment_app_info, null);
		addViewInContainer(rootView);
	}

	@Override
	public void findViews() {
		super.findViews();
		iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
		tx_appname = (TextView) rootView.findViewById(R.id.tx_appname);
		tx_size = (TextView) rootView.findViewById(R.id.tx_size);
		tx_down = (TextView) rootView.findViewById(R.id.tx_down);
		btn_download = (Button) rootView.findViewById(R.id.btn_download);
		tx_ruler = (TextView) rootView.findViewById(R.id.tx_ruler);
		hs_image_view = (HorizontalScrollView) rootView.findViewById(R.id.hs_image_view_scroll);
		lin_iv_container = (LinearLayout) rootView.findViewById(R.id.lin_iv_container);
		iv_p1 = (ImageView) rootView.findViewById(R.id.iv_p1);
		iv_p2 = (ImageView) rootView.findViewById(R.id.iv_p2);
		iv_p3 = (ImageView) rootView.findViewById(R.id.iv_p3);
		iv_p4 = (ImageView) rootView.findViewById(R.id.iv_p4);
		tx_appinfo = (TextView) rootView.findViewById(R.id.tx_appinfo);
		tv_feedback = (TextView) rootView.findViewById(R.id.tv_feedback);
		re_exectask = (RelativeLayout) rootView.findViewById(R.id.re_exectask);
		tv_taskname = (TextView) rootView.findViewById(R.id.tv_taskname);
		tv_taskmoney = (TextView) rootView.findViewById(R.id.tv_taskmoney);
		tv_canrun = (TextView) rootView.findViewById(R.id.tv_canrun);
	}
	
	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);
		btn_download.setOnClickListener(this);
		re_exectask.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
	}

	@Override
	public void updateUI() {

	}
	/**
	 * Receives the click report sent from onClick; it only stops the title spinner and does
	 * nothing with the result.
	 */
	Handler netHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode obj = (BaseMode) msg.obj;
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError obj = (VolleyError) msg.obj;
				
			}
		}
	};
	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void clickTitleMenu(String name) {

	}
	
	@Override
	public void intentData(Bundle bundle) {
		// The model comes from the fragment's own arguments under the "DisCountMode" key, not from
		// the bundle parameter.
		mode = (AppMode) getArguments().getSerializable("DisCountMode");
	}

	@Override
	public void pullmovedistance(int distance) {

	}
	@Override
	public void onClick(View v) {
		// A type 1 app that is installed is started directly; otherwise the offer URL opens in a
		// viewer. Either way a click report follows with the user and the ad id.
		if (v == btn_download&&mode!=null) {
			if(mode.adtype==1){
				if(isinstall){
					T.startAPP(ct, mode.adpkg);
				}else{
					try {
						Uri uri = Uri.parse(""+mode.url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				Uri uri = Uri.parse(""+mode.url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", "" + user.getUserid());
			params.put("phone", "" + user.getPhone());
			params.put("targetid", "" + mode.adid);
			
			GetObjManager manager = new GetObjManager("ac=sendTaskClick",
					netHandler, params, false);
			manager.get();
		}else if(v==tv_feedback){
			FeedbackAgent agent = new  FeedbackAgent(ct);
			agent.startFeedbackActivity();
		}else if(v==re_exectask){
			// The step must be loaded and the server must mark the list as runnable before
			// anything starts.
			if(curevent==null||eventmodelist==null||!eventmodelist.canrun){
				XToast.getInstance().ShowToastFail("任务未开启");
				return ;
			}
			// Type 1 steps need user-entered account data for review; other steps are rewarded by
			// running the app long enough.
			if(curevent.eventtype==1){//上报数据
				AdVerifyDialog dia = new AdVerifyDialog(getActivity(), mode);
				dia.setListener(dialoglistener);
				dia.showBottom(v);
			}else{
				// The start time is recorded only if the launch succeeded, so a failed start
				// leaves no pending reward check.
				isrunApp = T.startAPP(ct, mode.adpkg);
				if(isrunApp){
					runappstarttime = System.currentTimeMillis();
				}
			}
			
		}
	}
	AdVerifyDialog.AdVerifyListener dialoglistener = new AdVerifyDialog.AdVerifyListener(){

		@Override
		public void ok(AdVerifyDialog dialog, String username,String mobile,String truename,String idcard,String qq) {
			// Username and mobile are required; the other three fields may be empty and are sent
			// as given.
			if(username==null||mobile==null||username.length()<=0||mobile.length()<=0){
				XToast.getInstance().ShowToastFail("注册的账号、和联系方式必须填写");
			}else{
				// The dialog is closed before the request, so the progress indicator shown by
				// submitVerifyAd is not covered.
				dialog.dismiss();
				submitVerifyAd(username,mobile,truename,idcard,qq);
			}
		}
		@Override
		public void cancel(AdVerifyDialog dialog) {
		}
		
	};
	/**
	 * Claims the reward for the current run-app step; the step, event id and a readable mark built
	 * from the ad name, event name and amount let the server credit it.
	 */
	private void addRunAppMoney(){
		if(user==null||mode==null||curevent==null){
			XToast.getInstance().ShowToastFail("网络不好，或设备问题，请退出重试");
			return ;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());
		params.put("adid", ""+mode.adid);
		params.put("adname", ""+mode.adname);
		params.put("eventid", ""+curevent.eventid);
		params.put("eventtype", ""+curevent.eventtype);
		params.put("step", ""+curevent.step);
		params.put("mark", ""+mode.adname+","+curevent.eventname+",赚"+curevent.money);
		
		GetObjManager manager = new GetObjManager("ac=addMoney",
				verifyAdHandler, params, false);
		manager.get();
		// The progress indicator is given a 30000 ms limit, and verifyAdHandler hides it when the
		// reply arrives.
		getTAIF().showProgress("", true, 30000L);
	}
	/**
	 * Sends the dialog fields together with the current step for review; each value is prefixed
	 * with an empty string, so a null arrives as the text "null".
	 */
	private void submitVerifyAd(String username,String mobile,String truename,String idcard,String qq){
		if(user==null||mode==null||curevent==null){
			XToast.getInstance().ShowToastFail("网络不好，或设备问题，请退出重试");
			return ;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());
		params.put("adid", ""+mode.adid);
		params.put("adname", ""+mode.adname);
		params.put("eventid", ""+curevent.eventid);
		params.put("step", ""+curevent.step);
		params.put("username", ""+username);
		params.put("mobile", ""+mobile);
		params.put("truename", ""+truename);
		params.put("idcard", ""+idcard);
		params.put("qq", ""+qq);
		params.put("mark", ""+mode.adname+","+curevent.eventname+",赚"+curevent.money);
		
		GetObjManager manager = new GetObjManager("ac=sendAdVerify",
				verifyAdHandler, params, false);
		manager.get();
		getTAIF().showProgress("", true, 30000L);
	}
	/**
	 * Shared by the addMoney and sendAdVerify replies; on success the steps are reloaded so the
	 * next step becomes current.
	 */
	Handler verifyAdHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getTAIF().hideProgress();
			if(msg.what==HttpBaseManager.NET_COME){
				// This local shadows the fragment's mode field and holds only the server reply.
				BaseMode mode = (BaseMode)msg.obj;
				if(mode.getNetCode()==BaseMode.netCode_Suc){
					getEvents();
				}
				// The server's message is shown on every reply that arrives, including one whose
				// code is not success.
				XToast.getInstance().ShowToastSuc(""+mode.getNetMessage());
			}else if(msg.what==HttpBaseManager.NET_FAIL){
				VolleyError ve = (VolleyError)msg.obj;
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
			}
		}
	};
	Handler eventHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			if (msg.what == HttpBaseManager.NET_COME) {
				eventmodelist = (EventModeList) msg.obj;
				// On an empty list the task row remains hidden as initUI left it.
				if(eventmodelist==null||eventmodelist.list.size()<=0){return ;}
				String ruler = "";
				for(EventMode em: eventmodelist.list){
					if(em.eventtype==1){
						// Type 1 steps get an extra note in the rules text that they need review.
						ruler += em.step+"."+em.eventname+"得"+em.money +"元【需提交审核】\n";
					}else{
						ruler += em.step+"."+em.eventname+"得"+em.money +"元\n";
					}
				}
				tx_ruler.setText(""+ruler);
				// The list's step value is the index of the next step to do; for example, step 1
				// in a list of three shows the second event, and step 3 hides the row.
				if(eventmodelist.step<eventmodelist.list.size()){
					curevent = eventmodelist.list.get(eventmodelist.step);
					re_exectask.setVisibility(View.VISIBLE);
					tv_taskname.setText(curevent.eventname);
					tv_taskmoney.setText("￥"+curevent.money);
					if(eventmodelist.canrun){
						tv_canrun.setText("可执行");
					}else{
						tv_canrun.setText("未开启");
					}	
				}else{
					re_exectask.setVisibility(View.GONE);
				}
				
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError obj = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常"+obj.toString());
			}
		}
	};
	/**
	 * Needs both user and mode to be non-null. The title spinner started here is stopped by
	 * eventHandler when the reply comes back.
	 */
	private void getEvents(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());
		params.put("adid", "" + mode.adid);
		GetEventListManager manager = new GetEventListManager(
				eventHandler, params, false);
		manager.get();
		getTAIF().startTitleLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mode==null||btn_download==null){
			return ;
		}
		// The label is recomputed because the user may have installed the app while away from this
		// screen.
		String downname = "下载";
		if(mode.adtype==1){
			isinstall = T.isAppInstalled(ct, ""+mode.adpkg);
			if(isinstall){
				downname = "运行";
			}
		}else{
			downname = "打开";
		}
		btn_download.setText(downname);
		if(isrunApp){
			isrunApp = false;
			// The app must have run for more than six seconds: returning after 10000 ms claims the
			// reward, while returning after 4000 ms only shows a toast.
			if(System.currentTimeMillis()-runappstarttime>6*1000){
				addRunAppMoney();
			}else{
				XToast.getInstance().ShowToastSuc("运行时间不足");
			}
		}
	}
}
