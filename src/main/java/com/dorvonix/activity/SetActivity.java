/*
 * Settings screen whose four checkboxes mirror four flags stored through SetConfigMode. initUI
 * loads the stored config into the checkboxes, setViewListener attaches one shared listener to all
 * four, and each toggle re-reads the config, changes one flag and saves it back. Turning the lock
 * flag off or on also stops or starts LockService. The checkbox fields are set by findViews, so
 * initUI and setViewListener depend on it having run first.
 */
package com.dorvonix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.SetConfigMode;
import com.dorvonix.service.LockService;
import com.dorvonix.util.XActivityManager;
import com.dalridor.network.manager.HttpBaseManager;

@SuppressLint("HandlerLeak")
public class SetActivity extends TitleActivity implements View.OnClickListener {

	private CheckBox cb_lock_onoff;
	private CheckBox cb_vibrate;
	private CheckBox cb_sll;
	private CheckBox cb_notice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("设置");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // The views that findViews looks up by id live in this inflated layout.
        addContentView(View.inflate(context, R.layout.activity_set, null));

	}

	@Override
	public void initUI() {
		super.initUI();
		// Checkbox states come from the saved config, so the screen opens showing what was stored
		// last.
		SetConfigMode setconfig = SetConfigMode.readLockConfig(this);
		cb_lock_onoff.setChecked(setconfig.isopenlockscreen);
		cb_vibrate.setChecked(setconfig.isVibration);
		cb_sll.setChecked(setconfig.isSll);
		cb_notice.setChecked(setconfig.isNotice);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		cb_lock_onoff = (CheckBox) findViewById(R.id.cb_lock_onoff);
		cb_vibrate = (CheckBox) findViewById(R.id.cb_vibrate);
		cb_sll = (CheckBox) findViewById(R.id.cb_sll);
		cb_notice = (CheckBox) findViewById(R.id.cb_notice);
	}

	@Override
	public void setViewListener() {
		cb_lock_onoff.setOnCheckedChangeListener(checkchange);
		cb_vibrate.setOnCheckedChangeListener(checkchange);
		cb_sll.setOnCheckedChangeListener(checkchange);
		cb_notice.setOnCheckedChangeListener(checkchange);

	}

	// ************************handler***********************************

	Handler nethandler = new Handler() {
		// NET_COME is ignored; NET_FAIL only stops the title loading indicator.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpBaseManager.NET_COME:

				break;
			case HttpBaseManager.NET_FAIL:
				SetActivity.this.stopTitleLoad();
				break;
			default:
				break;
			}
		}
	};

	CompoundButton.OnCheckedChangeListener checkchange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The config is read fresh on every change, so each save writes the latest stored
			// values with only the toggled flag altered.
			SetConfigMode setconfig = SetConfigMode.readLockConfig(context);
			// Buttons are matched by identity against the four fields; any other button changes
			// and saves nothing.
			if (buttonView == cb_lock_onoff) {
				setconfig.isopenlockscreen = isChecked;
				SetConfigMode.saveConfig(context, setconfig);
				// The service follows the flag just saved: false stops LockService, true starts
				// it; on Android, starting a service that is already running does not create a
				// second instance.
				if (!setconfig.isopenlockscreen) {
					context.stopService(new Intent(
							SetActivity.this.context, LockService.class));
				} else {
					context.startService(new Intent(
							SetActivity.this.context, LockService.class));
				}
			} else if (buttonView == cb_vibrate) {
				setconfig.isVibration = isChecked;
				SetConfigMode.saveConfig(context, setconfig);
			} else if (buttonView == cb_sll) {
				setconfig.isSll = isChecked;
				SetConfigMode.saveConfig(context, setconfig);
			} else if (buttonView == cb_notice) {
				setconfig.isNotice = isChecked;
				SetConfigMode.saveConfig(context, setconfig);
			}
		}
	};

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void onClick(View v) {

	}
}
