package net.youmi.android.offers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the offer-wall screens of the YouMi, DianLe and Beiduo SDKs (not served by Maven):
 * shows the wall's name and zero points, built in code.
 */
public class OffersActivity extends Activity {
	private static final String EXTRA_WALL = "wall";

	public static void start(Context context, String wallName) {
		Intent intent = new Intent(context, OffersActivity.class);
		intent.putExtra(EXTRA_WALL, wallName);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText(getIntent().getStringExtra(EXTRA_WALL) + "\n积分：0");
		setContentView(tv);
	}
}
