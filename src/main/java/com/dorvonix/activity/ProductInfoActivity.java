/*
 * Shows one product passed in by the previous screen and runs the exchange flow when its button is
 * pressed. The product's type picks how the receiving details are collected: from the user's saved
 * payout accounts, from saved shipping addresses, or from a typed phone or QQ number. For the two
 * list cases, a click first installs a menu listener on a new ListPopDialog and then starts a
 * request. That request's handler stores the returned list in a field, adds one menu entry per
 * item and shows the dialog. Choosing an entry looks the item up in that stored list by its index,
 * builds an ExchangeLogMode and passes it to submitExchange. submitExchange's response handler may
 * replace the application's current user, then toasts the server's message.
 */
package com.dorvonix.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renren.money.lock.R;
import com.dorvonix.base.MyApplication;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.AddressListMode;
import com.dorvonix.mode.AddressMode;
import com.dorvonix.mode.BankListMode;
import com.dorvonix.mode.BankMode;
import com.dorvonix.mode.ExchangeLogMode;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.dialog.InputNumberDialog;
import com.ui.dialog.ListPopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetAddressListManager;
import com.dalridor.network.manager.GetBankListManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.SumitExchangeManager;

import java.util.HashMap;
import java.util.Map;

public class ProductInfoActivity extends TitleActivity implements View.OnClickListener {
	
	private ImageView iv_title;
	private TextView tv_name;
	private TextView tv_mark;
	private TextView tv_money;
	private TextView tv_number;
	private TextView tx_info;
	private TextView tx_exchangeinfo;

	
	private Button bt_exchange;
	
	/**
	 * Set in intentData from the intent extra, or replaced by an empty ProductMode when the extra
	 * is missing, so later reads of its fields do not hit a null object once intentData has run.
	 */
	private ProductMode productmode;
	 
	/**
	 * Recreated on every list-based click, so entries added by an earlier response are not carried
	 * into the next dialog; the list handlers add items to whichever instance is current.
	 */
	private ListPopDialog listdialog;
	
	// 处理结果后再延迟转发给界面的 handler
	Handler nethandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// This handler updates the title and error views only for NET_COME and NET_FAIL. It
			// then forwards every message, of any what, to getHandler() 500 ms later.
			if (msg.what == HttpBaseManager.NET_COME) {
				XToast.getInstance().ShowToastSuc("net come");
				ProductInfoActivity.this.hideError();
				ProductInfoActivity.this.stopTitleLoad();
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				ProductInfoActivity.this.showError(com.umeng.update.R.drawable.ic_launcher, "网络异常test" + ve.toString());
				ProductInfoActivity.this.stopTitleLoad();
			}
			Message premsg = ProductInfoActivity.this.getHandler().obtainMessage();
			premsg.what = msg.what;
			premsg.obj = msg.obj;
			ProductInfoActivity.this.getHandler().sendMessageDelayed(premsg, 500);
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {//左侧关闭按钮
					public void onClick(View v) {
						finish();
					}
				});
		
		// findViews looks up its ids with findViewById, so those views are found only after this
		// layout has been added as content.
		View v = View.inflate(this, R.layout.activity_product_info, null);
		addContentView(v);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void addFragment() {}
	
	public void initUI() {
		if(productmode!=null){
			
			if(productmode.picurl!=null&&productmode.picurl.length()>7){
				NM.getInstance().getNwif().getImage(iv_title, ""+T.getPicUrl(productmode.picurl),R.drawable.ic_icon);
				
			}
			
			tv_name.setText(""+productmode.name);
			tv_mark.setText(Html.fromHtml(productmode.mark));
			// The price gets the yuan sign in front, and the sold count gets "已售" ("sold").
			tv_money.setText("￥"+productmode.needmoney);
			tv_number.setText("已售"+productmode.spend);
			
			tx_info.setText(Html.fromHtml(productmode.info,null,null));
			tx_exchangeinfo.setText(Html.fromHtml(productmode.exchangeinfo));
			
		}
	}
	
	@Override
	public void findViews() {
		iv_title = (ImageView) findViewById(R.id.iv_title);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mark = (TextView) findViewById(R.id.tv_mark);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tx_info = (TextView) findViewById(R.id.tx_info);
		tx_exchangeinfo = (TextView) findViewById(R.id.tx_exchangeinfo);

		bt_exchange = (Button) findViewById(R.id.bt_exchange);
	}

	@Override
	public void setViewListener() {
		bt_exchange.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		
		// Reads from getIntent() rather than the bundle argument; ProductListActivity.onItemClick
		// stores the product under this same "ProductMode" key.
		productmode = (ProductMode)getIntent().getSerializableExtra("ProductMode");
		if(productmode!=null){
			setTitle(""+productmode.name);
			
		}else{
			productmode = new ProductMode();
		}
	}

	@Override
	public void updateUI() {
	}

	/**
	 * In each list branch the menu listener is installed before the request starts, because the
	 * response handler only fills and shows the dialog. A product type that matches none of the
	 * branches does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(productmode==null){
			XToast.getInstance().ShowToastFail("无有效的产品信息");
		}else if(productmode.type==ProductMode.TYPE_GET_MONEY){//选择收款账户
			listdialog = new ListPopDialog(this);
			listdialog.setClicklistener(new ListPopDialog.MenuClickListener() {
				
				@Override
				public void onMenuClick(ListPopDialog.MenuMode menumode) {
					// menumode.idx is the position given to the entry in banklistHandler, so
					// banklistmode must still hold the list that the menu was built from.
					BankMode bankmode = banklistmode.list.get(menumode.idx);
					
					ExchangeLogMode exchangemode = new ExchangeLogMode();
					exchangemode.productid = productmode.productid;
					
					exchangemode.bankname = bankmode.bankname;
					
					exchangemode.type =ExchangeLogMode.BANKID;
					// An Alipay account is sent as an ALIPAY exchange with a fixed bank name. All
					// other accounts are sent as BANKID.
					if(bankmode.type==BankMode.ALIPAY){
						exchangemode.type =ExchangeLogMode.ALIPAY;
						exchangemode.bankname ="支付宝";
					}
					exchangemode.account = bankmode.account;
					exchangemode.truename = bankmode.truename;
					
					// Address-related fields are sent as "无" ("none"), because submitExchange puts
					// every field into the request.
					exchangemode.mobile = "无";
					exchangemode.address ="无";
					exchangemode.postcode ="无";
					submitExchange(exchangemode);
				}
			});
			getBankList();
		}else if(productmode.type==ProductMode.TYPE_GOODS){//选择收货地址
			listdialog = new ListPopDialog(this);
			listdialog.setClicklistener(new ListPopDialog.MenuClickListener() {
				@Override
				public void onMenuClick(ListPopDialog.MenuMode menumode) {
					// The index matches the position in addresslistmode.list that
					// addresslistHandler assigned when building the menu.
					AddressMode addressmode = addresslistmode.list.get(menumode.idx);
					
					ExchangeLogMode exchangemode = new ExchangeLogMode();
					exchangemode.productid = productmode.productid;
					
					// A shipment carries no bank or account, so both are sent as "无" ("none").
					exchangemode.bankname = "无";
					
					exchangemode.type =ExchangeLogMode.Address;
					
					exchangemode.account = "无";
					exchangemode.truename = addressmode.truename;
					
					exchangemode.mobile = addressmode.mobile;
					exchangemode.address =addressmode.address;
					exchangemode.postcode =addressmode.postcode;
					submitExchange(exchangemode);
					
				}
			});
			getAddressList();
			
		}else if(productmode.type==ProductMode.TYPE_QQ_BI||productmode.type==ProductMode.TYPE_MOBILE_GPRS||productmode.type==ProductMode.TYPE_MOBILE_MONEY){
			//输入手机号码或qq号码
			String title ="请输入手机号码";
			if(productmode.type==ProductMode.TYPE_QQ_BI){
				title = "请输入qq号码";
			}
			InputNumberDialog inputdia = new InputNumberDialog(this, title);
			inputdia.setListener(new InputNumberDialog.Listener() {
				@Override
				public void ok(InputNumberDialog dialog, String number) {
					ExchangeLogMode exchangemode = new ExchangeLogMode();
					// Only phone numbers are checked, and QQ numbers pass as typed. When the check
					// fails, the return comes before dismiss, so the dialog stays open for another
					// try.
					if(productmode.type!=ProductMode.TYPE_QQ_BI){
						boolean suc = T.matePhoneNumber(number);
						if(!suc){
							XToast.getInstance().ShowToastFail("手机号填写不正确");
							return;
						}
					}
					// Phone top-ups and data packs become MOBILE exchanges, and QQ coins become
					// QQ.
					switch(productmode.type){
					case ProductMode.TYPE_MOBILE_MONEY:
						exchangemode.type =ExchangeLogMode.MOBILE;
						break;
					case ProductMode.TYPE_QQ_BI://qq
						exchangemode.type = ExchangeLogMode.QQ;
						break;
					case ProductMode.TYPE_MOBILE_GPRS:
						exchangemode.type = ExchangeLogMode.MOBILE;
						break;
					default:
						exchangemode.type =ExchangeLogMode.MOBILE;
						break;
					}
					
					exchangemode.productid = productmode.productid;
					
					exchangemode.bankname = "无";

					// The typed number is sent as the account. Here the unused fields are sent as
					// empty strings instead of the "无" used in the other branches.
					exchangemode.account =number;
					exchangemode.truename = "";
					
					exchangemode.mobile = "";
					exchangemode.address ="";
					exchangemode.postcode ="";
					
					submitExchange(exchangemode);
					
					// Dismissed only after the request has been started, so a rejected number
					// never closes the dialog.
					dialog.dismiss();
				}
				
				@Override
				public void cancel(InputNumberDialog dialog) {
					dialog.dismiss();
				}
			});
			inputdia.showMiddle(v);
			
		}
	}
	
	/**
	 * Sends the current user's id and phone. The result arrives in addresslistHandler, which also
	 * calls hideProgress for the progress shown here.
	 */
	private void getAddressList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());
		
		GetAddressListManager manager = new GetAddressListManager(addresslistHandler, params, false);
		manager.get();
		showProgress("",true,30*1000);
	}
	
	private void getBankList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());
		GetBankListManager manager = new GetBankListManager(banklistHandler, params, false);
		manager.get();
		showProgress("",true,30*1000);
	}
	
	/**
	 * Each field is turned into a string with "" +, so a null field is sent as the text "null".
	 * The reply goes to submitHandler, which closes the progress shown here.
	 */
	private void submitExchange(ExchangeLogMode exchangemode){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + user.getUserid());
		params.put("phone", "" + user.getPhone());
		params.put("productid", "" +exchangemode.productid);
		
		params.put("type", "" +exchangemode.type);
		
		params.put("account", "" +exchangemode.account);
		params.put("truename", "" +exchangemode.truename);
		params.put("bankname", ""+exchangemode.bankname);
		
		params.put("mobile", ""+exchangemode.mobile);
		params.put("address", ""+exchangemode.address);
		params.put("postcode", ""+exchangemode.postcode);
		SumitExchangeManager manager = new SumitExchangeManager(submitHandler, params, false);
		manager.get();
		showProgress("",true,30*1000);
	}
	
	/**
	 * Written by addresslistHandler and read by the address menu listener set up in onClick.
	 */
	AddressListMode addresslistmode;
	Handler addresslistHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ProductInfoActivity.this.hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				addresslistmode = (AddressListMode) msg.obj;
				// Adds one menu entry per address, with idx set to its position; three addresses
				// give idx 0, 1 and 2. Line one shows name[mobile] and line two the address. An
				// empty list shows a toast asking the user to add an address in the personal
				// center instead of a dialog.
				if(addresslistmode.list.size()>0){
					for(int i=0;i<addresslistmode.list.size();i++){
						AddressMode addressmode = addresslistmode.list.get(i);
						ListPopDialog.MenuMode menumode= listdialog.new MenuMode();
						menumode.idx =i;
						menumode.firstname = ""+addressmode.truename + "["+addressmode.mobile+"]";
						menumode.secondame = addressmode.address;
						listdialog.addMenuname(menumode);
					}
					listdialog.showBottom(bt_exchange);
				}else{
					XToast.getInstance().ShowToastFail("无收货地址，请在个人中心添加");
				}			
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
			}
		};
	};
	
	BankListMode banklistmode;
	Handler banklistHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ProductInfoActivity.this.hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				banklistmode = (BankListMode) msg.obj;
				// Entries are built as in addresslistHandler, with line one showing name[bank] and
				// line two the account. An empty list asks the user to complete their withdrawal
				// account instead.
				if(banklistmode.list.size()>0){
					for(int i=0;i<banklistmode.list.size();i++){
						BankMode bankmode = banklistmode.list.get(i);
						// The bank name is overwritten in the stored list itself, so the menu
						// label shows Alipay for these accounts.
						if(bankmode.type==BankMode.ALIPAY){
							bankmode.bankname = "支付宝";
						}
						ListPopDialog.MenuMode menumode= listdialog.new MenuMode();
						menumode.idx =i;
						menumode.firstname = ""+bankmode.truename + "["+bankmode.bankname+"]";
						menumode.secondame = bankmode.account;
						listdialog.addMenuname(menumode);
					}
					listdialog.showBottom(bt_exchange);
				}else{
					XToast.getInstance().ShowToastFail("请补全提现账号信息");
				}			
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
			}
		};
	};

	Handler submitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ProductInfoActivity.this.hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				UserMode user = (UserMode) msg.obj;
				// The returned user replaces the application's user only when it has a positive id
				// and a non-empty phone. The server's message is toasted in either case.
				if(user.getUserid()>0&&user.getPhone()!=null&&user.getPhone().length()>0){
					MyApplication.curApp().setUser(user);
				}
				XToast.getInstance().ShowToastFail(user.getNetMessage());
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
			}
		};
	};
	
	/**
	 * Draws nothing until its bitmap field is set, then draws the bitmap at the top-left corner
	 * with this drawable's paint.
	 */
	public class URLDrawable extends BitmapDrawable {
	    protected Bitmap bitmap;

	    @SuppressWarnings("deprecation")
		@Override
	    public void draw(Canvas canvas) {
	        if(bitmap != null) {
	            canvas.drawBitmap(bitmap, 0, 0, getPaint());
	        }
	    }
	}
	
	/**
	 * Html.ImageGetter that returns an empty drawable at once and fills it in when ImageLoader
	 * finishes loading the source.
	 */
	public class URLImageParser implements Html.ImageGetter {
	    TextView mTextView;

	    public URLImageParser(TextView textView) {
	        this.mTextView = textView;
	    }

	    @Override
	    public Drawable getDrawable(String source) {
	        // A new drawable starts with zero bounds, so the image takes no space in the text
	        // until onLoadingComplete sets its bounds to the bitmap's size.
	        final URLDrawable urlDrawable = new URLDrawable();

	        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener(){
	        	@Override
	        	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        		urlDrawable.bitmap = loadedImage;
	        		urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
	        		mTextView.invalidate();
	        		// Setting the same text again makes the TextView lay out its content again, so
	        		// the image span picks up the new bounds.
	        		mTextView.setText(mTextView.getText());
	        	}
	        });

	        // return reference to URLDrawable which will asynchronously load the image specified in the src tag
	        return urlDrawable;
	    }
	}
	
}
