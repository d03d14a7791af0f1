/*
 * Alipay withdrawal form built on the scrolling base fragment. initUI asks the server for exchange
 * configs of type PTYPE, and ConfigHandler keeps the first one as curMode and shows its stock and
 * exchanged counts. The radio group picks an amount: onCheckedChanged shows it, and onClick
 * recomputes it, checks the config, stock, account and name, then sends the exchange request.
 * exchangeHandler reports the result; on success it clears the stored first-withdrawal flag and
 * adjusts the local counts. The link text opens a browser search.
 */
package com.dorvonix.fragment.exchange;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renren.money.lock.R;
import com.dorvonix.base.FragmentScrollView;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.ExchangeConfigListMode;
import com.dorvonix.mode.ExchangeConfigMode;
import com.dorvonix.mode.LockConfigMode;
import com.dorvonix.util.FileUtils;
import com.ui.toast.XToast;
import com.dalridor.network.manager.ExChangeManager;
import com.dalridor.network.manager.GetExChangeManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentAlipay extends FragmentScrollView implements PullToRefreshBase.PullMoveDistanceListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Content layout set by addViewInContainer; findViews reads every widget from it, so
	 * addViewInContainer must have run first.
	 */
	private View rootView;
	private EditText et_alipay_user;
	private EditText et_alipay_name;
	private TextView tv_need;
	private TextView tv_alance;
	private Button btn_exchange;
	private TextView tv_jump_to_taobao;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private TextView tv_total;
	private TextView tv_spend;
	private RadioGroup radioGroup1;
	/**
	 * Set only by a radio selection and starts at 0; if no radio is checked, onClick keeps the
	 * last value and sends it as Num.
	 */
	private int payCreateit=0;//支付金额
	private ExchangeConfigMode curMode;
	/**
	 * Sent as ptype both when loading the config and when submitting, so both requests follow any
	 * reassignment.
	 */
	public static int PTYPE=3;
	/**
	 * Key of a stored boolean that reads true, its default, until an exchange succeeds.
	 */
	public static final String isfirstPay="isfirst.text";
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		pullview.hideFooter();
		pullview.hideHeader();
		// Shows 200 until a radio change rewrites the text with the chosen amount.
		tv_need.setText("需要支付：" + 200 + "元");
		// Asynchronous; curMode stays null until ConfigHandler receives a non-empty list.
		getConfig(PTYPE);
		boolean isfirst=FileUtils.getBooleanValue(ct, isfirstPay, true);
		if(isfirst){
			// Until a withdrawal succeeds, the first option is labelled with the configured
			// first-withdrawal limit.
			radio0.setText(LockConfigMode.getLockConfig(ct).firstwithdrawlimit+"元");
		} 
		com.dorvonix.util.T.textViewUnderLine(tv_jump_to_taobao);
	}
    
	private void getConfig(int ptype){
		Map<String, String> params = new HashMap<String, String>();   
		params.put("ptype", "" + ptype);  
		// Requests the first page, index 0, of at most 10 configs; only the first config is used.
		params.put("pageindex", "" + 0);
		params.put("pagesize", "" + 10);
		GetExChangeManager manager=new GetExChangeManager(ConfigHandler, params, false);
		manager.get();
	}
	 
	/**
	 * what NET_COME carries an ExchangeConfigListMode and NET_FAIL a VolleyError. Only the first
	 * config is used. If the list is empty, curMode stays null and onClick refuses to exchange.
	 */
	Handler ConfigHandler = new Handler() { 
		public void handleMessage(android.os.Message m) { 
			super.handleMessage(m);
			getTAIF().stopTitleLoad(); 
			if(m.what==HttpBaseManager.NET_COME){
				ExchangeConfigListMode mode=(ExchangeConfigListMode)m.obj;
				if(mode.list.size()>0){
				curMode=	mode.list.get(0);
				// These counts come from the config; exchangeHandler later changes them locally.
				tv_total.setText("库存："+curMode.number);
				tv_spend.setText("已经兑换："+curMode.usenum); 
				}else{
					XToast.getInstance().ShowToastFail("alipay配置获取失败");
				}
				
			}else if(m.what==HttpBaseManager.NET_FAIL){
				VolleyError ve=(VolleyError)m.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString()); 
			}
		};
	};
	@Override
	public void addViewInContainer() {
		rootView = View.inflate(ct, R.layout.fragment_exchange_alipay, null);
		// Puts the inflated form into the base class's scroll container.
		addViewInContainer(rootView);
	}

	@Override
	public void findViews() {
		super.findViews();
		radioGroup1 = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) rootView.findViewById(R.id.radio0);
		radio1 = (RadioButton) rootView.findViewById(R.id.radio1);
		radio2 = (RadioButton) rootView.findViewById(R.id.radio2);
		et_alipay_user = (EditText) rootView.findViewById(R.id.et_alipay_user);
		et_alipay_name = (EditText) rootView.findViewById(R.id.et_alipay_name);
		tv_need = (TextView) rootView.findViewById(R.id.tv_need);
		tv_alance = (TextView) rootView.findViewById(R.id.tv_alance);
		btn_exchange = (Button) rootView.findViewById(R.id.btn_exchange);
		tv_total = (TextView) rootView.findViewById(R.id.tv_total);
		tv_spend = (TextView) rootView.findViewById(R.id.tv_spend);
		tv_jump_to_taobao = (TextView) rootView.findViewById(R.id.tv_jump_to_taobao);

	}

	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);
		radioGroup1.setOnCheckedChangeListener(this);
		btn_exchange.setOnClickListener(this);
		tv_jump_to_taobao.setOnClickListener(this);

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void pullmovedistance(int distance) {

	}
	/**
	 * No carries the Alipay account, Name the real name and Num the amount in yuan;
	 * exchangeHandler stops the title loading indicator started here.
	 */
	private void exchange(int ptype,ExchangeConfigMode mode,String No,String userName,int number){
		Map<String, String> params = new HashMap<String, String>();   
		params.put("ptype", ""+ptype);
		params.put("UserID", ""+user.getUserid());
		params.put("GoodsID", ""+mode.goodsid);
		params.put("Num", ""+number);
		params.put("No", No);
		params.put("Name", ""+userName);
		ExChangeManager manager=new ExChangeManager(exchangeHandler, params, false);
		manager.get();
		getTAIF().startTitleLoad();
	}
	Handler exchangeHandler = new Handler() {
		public void handleMessage(android.os.Message m) {
			super.handleMessage(m);  
			
			getTAIF().stopTitleLoad();
			if (m.what == HttpBaseManager.NET_COME) {
				 
				BaseMode bmode=(BaseMode)m.obj;
				if (bmode.getNetCode() == BaseMode.netCode_Suc) { 
					XToast.getInstance().ShowToastFail("申请已提交，请等待处理");  
					// after the first withdrawal the first option falls back to 50
					if(payCreateit==LockConfigMode.getLockConfig(ct).firstwithdrawlimit){
						payCreateit=50;
						radio0.setText("50元");
						tv_need.setText("需要支付：" + payCreateit + "元");
					}
					     // Cleared on every success, so later radio0 selections fall back to 50.
					     FileUtils.setBooleanValue(ct, isfirstPay, false);			 
					// The stock count is decremented locally with a floor at zero, so the
					// displayed count never goes negative; the exchanged count goes up by one.
					if(curMode.number>0)	
					      curMode.number--;
					    curMode.usenum++;
					    tv_total.setText("库存："+curMode.number);
						tv_spend.setText("已经兑换："+curMode.usenum); 
				} else {
					// When the server refuses, its message is shown and the counts stay unchanged.
					XToast.getInstance().ShowToastFail("" + bmode.getNetMessage());
				}

			} else if (m.what == HttpBaseManager.NET_FAIL) {
				VolleyError e = (VolleyError) m.obj;
				getTAIF().stopTitleLoad(); 
				XToast.getInstance().ShowToastFail("网络异常" + e.toString());
			}

		};
	};
	@Override
	public void onClick(View v) {
		 
		if(v==btn_exchange){
			String alipay_user = et_alipay_user.getText().toString();
			String name=et_alipay_name.getText().toString(); 
			// Checks run in order: config loaded, stock above zero, account of at least 5
			// characters, name of at least 2; the first failure shows a toast and returns.
			if(curMode==null){
				XToast.getInstance().ShowToastFail("没有获取到对于配置文件");
				return ;
			}
			if(curMode.number<=0){
				XToast.getInstance().ShowToastFail("库存不足，请稍后再试");
				return;
			}			
			// For example, "abcd" (4 characters) is rejected and "abcde" passes.
			if(alipay_user==null||alipay_user.length()<5){
				XToast.getInstance().ShowToastFail("请输入支付宝账号");
				return;
			}
			if(name==null||name.length()<=1){
				XToast.getInstance().ShowToastFail("请输入支付宝账号真实姓名");
				return;
			}  
			// The amount is recomputed here from the checked radio, so it reflects the
			// first-withdrawal flag as it is now, not as it was when the radio was chosen.
			int checkid=radioGroup1.getCheckedRadioButtonId();
			switch (checkid) {
			case R.id.radio0:  
				boolean isfirst=FileUtils.getBooleanValue(ct, isfirstPay, true);
				if(isfirst){
					// For example, before any success this is the configured limit; after one
					// success it is 50.
					payCreateit=LockConfigMode.getLockConfig(ct).firstwithdrawlimit;	
				}else{ 
					payCreateit=50;
				}
				break;
			case R.id.radio1:
				payCreateit=100;
				break;
			case R.id.radio2:
				payCreateit=200;
				break;
			default:
				break;
			} 
			exchange(PTYPE,curMode, alipay_user, name, payCreateit);
		}else if(v==tv_jump_to_taobao){
			// Opens the fixed search URL in whatever app handles ACTION_VIEW.
			Uri uri = Uri.parse("https://s.taobao.com/search?q=%E7%88%B1%E9%94%81%E5%B1%8F%E7%BA%A2%E5%8C%85%E8%BD%AC%E8%AE%A9&imgfile=&commend=all&ssid=s5-e&search_type=item&sourceId=tb.index&spm=a21bo.7724922.8452-taobao-item.2&initiative_id=tbindexz_20150817");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Same mapping as onClick: radio0 gives the first-withdrawal limit or 50, radio1 gives
		// 100, radio2 gives 200; any other id keeps the previous amount.
		switch (checkedId) {
		case R.id.radio0:
			boolean isfirst=FileUtils.getBooleanValue(ct, isfirstPay, true);
			if(isfirst){
				payCreateit=LockConfigMode.getLockConfig(ct).firstwithdrawlimit; 
			}else{
				payCreateit=50;	
			}
			break;
		case R.id.radio1:
			payCreateit=100;
			break;
		case R.id.radio2:
			payCreateit=200;
			break;
		default:
			break;
		} 
		// The label is rewritten on every change, including an unknown id that left the amount
		// unchanged.
		tv_need.setText("需要支付：" + payCreateit + "元");
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void clickTitleMenu(String name) {
		
	}

}
