/*
 * Shows the areas under T.rootmode as groups of an expandable list, with each area's sub-areas as
 * child rows. Tapping a child, or a group with no sub-areas, flips that area's isselected flag,
 * and the row's check icon follows the flag. The right title button selects or clears every area.
 * All flags are written on the AreMode objects themselves, not on copies held by this screen.
 * initUI and setViewListener use expandableListView, so findViews must already have set it. The
 * left button, labelled "确定", only finishes, and Back must be pressed twice within one second.
 */
package com.dorvonix.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renren.money.lock.R;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.AreMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;

/**
 * 地址选择
 * 
 */
public class AreChooseActivity extends TitleActivity implements
		View.OnClickListener {

	@Override
	public void intentData(Bundle bundle) {
		
	}

	private ExpandableListView expandableListView;
	private ExpandableAdapter adapter;

	/**
	 * Static, so the select-all state outlives the activity; onCreate uses it to pick the starting
	 * button label, "取消" when true and "全选" when false.
	 */
	static boolean b_choose_all = false;
	/**
	 * Time of the last Back press that did not close the screen. It starts at 0, so the first
	 * press never closes.
	 */
	long starttime;
	@Override
	public void updateUI() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("选择地址");
		setLeftMenu("确定", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		addRightTextButton(0, (b_choose_all?"取消":"全选"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView menu = (TextView) v;
				// The new state is read from the label, not from the flag: the label "全选" means
				// select all, and any other label means clear all.
				b_choose_all = menu.getText().toString().equals("全选");
				
				//地区
				for(int i=0;i<T.rootmode.sublist.size();i++){
					AreMode amode = T.rootmode.sublist.get(i);
					
					// Only areas without sub-areas get their own flag set; for the others only the
					// children are set, which matches what clicks can toggle.
					if(amode.sublist.size()<=0){
						amode.isselected = b_choose_all;
					}else{
						for(int j=0;j<amode.sublist.size();j++){
							AreMode childmode = amode.sublist.get(j);
							childmode.isselected = b_choose_all;
						}
					}
				}
				adapter.notifyDataSetChanged();
				// The label switches to the opposite action, so the next tap reverses this one.
				if(b_choose_all){
					((TextView)v).setText("取消");
				}else{
					((TextView)v).setText("全选");
				}
			}
		});
		
		addContentView(View.inflate(context, R.layout.activity_arechoose, null));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initUI() {
		super.initUI();
		// A null indicator hides the default expand arrow on group rows.
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(new ColorDrawable(context.getResources()
				.getColor(R.color.linecolor)));
		expandableListView.setDividerHeight(1);
		expandableListView.setChildDivider(new ColorDrawable(context.getResources().getColor(R.color.linecolor)));
		expandableListView.setDividerHeight(1);
		adapter = new ExpandableAdapter();
		expandableListView.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
	}

	@Override
	public void setViewListener() {
		expandableListView.setOnChildClickListener(childListener);
		expandableListView.setOnGroupClickListener(groupListener);
	}
	
	public class ExpandableAdapter extends BaseExpandableListAdapter {
		
		public AreMode[] groups = null;
		public AreMode[][] childre = null;
		
		/**
		 * The arrays are taken once here, and the adapter never reads T.rootmode again.
		 */
		public ExpandableAdapter(){
			groups = T.rootmode.getSubListToArray();
			// The T.areSize width is never used, because the loop replaces each row; row i ends
			// with exactly as many entries as group i's sub-list, for example 3 children give a
			// row of length 3.
			childre = new AreMode[groups.length][T.areSize];
			
			for (int i = 0; i < groups.length; i++) {
				childre[i] = groups[i].getSubListToArray();
			}
		}

		@Override
		public AreMode getChild(int groupPosition, int childPosition) {
			return childre[groupPosition][childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, and hasStableIds reports them as stable.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childre[groupPosition].length;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			final AreMode amode = getChild(groupPosition, childPosition);
			
			ChilderViewHolder holder = null;
			// Recycled rows get their holder back from the view tag, so findViewById runs only
			// when a row is first inflated.
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_lv_arechoose_childer, null);
				holder = new ChilderViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ChilderViewHolder) convertView.getTag();
			}
			
			if(amode.isselected){
				holder.iv_ischoose.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE keeps the icon's space, so the text does not shift when the selection
				// changes.
				holder.iv_ischoose.setVisibility(View.INVISIBLE);
			}
			holder.tv_text.setText(""+amode.name);
			return convertView;
		}

		@Override
		public AreMode getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return groups.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			AreMode amode = getGroup(groupPosition);
			
			GroupViewHolder holder = null;
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_lv_arechoose_group, null);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (GroupViewHolder) convertView.getTag();
			}
			
			if(amode.isselected){
				holder.iv_ischoose.setVisibility(View.VISIBLE);
			}else{
				holder.iv_ischoose.setVisibility(View.INVISIBLE);
			}
			holder.tv_text.setText(""+amode.name);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		private class GroupViewHolder {
			public ImageView iv_ischoose;
			public TextView tv_text;

			public GroupViewHolder(View view) {
				iv_ischoose = (ImageView) view.findViewById(R.id.iv_ischoose);
				tv_text = (TextView) view.findViewById(R.id.tv_text);
			}
		}
		
		private class ChilderViewHolder {
			public ImageView iv_ischoose;
			public TextView tv_text;

			public ChilderViewHolder(View view) {
				iv_ischoose = (ImageView) view.findViewById(R.id.iv_ischoose);
				tv_text = (TextView) view.findViewById(R.id.tv_text);
			}
		}
	}

	ExpandableListView.OnChildClickListener childListener = new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			
			final AreMode amode = adapter.getChild(groupPosition, childPosition);
			
			amode.isselected = !amode.isselected;
			
			adapter.notifyDataSetChanged();
			// Returning true marks the click as handled.
			return true;
		}
	};
	
	ExpandableListView.OnGroupClickListener groupListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			
			// groups without children toggle themselves; others expand normally
			boolean result = true;
			final AreMode amode = adapter.getGroup(groupPosition);
			if(amode.sublist.size()<=0){
				amode.isselected = !amode.isselected;
				adapter.notifyDataSetChanged();
			}else{
				// Returning false lets ExpandableListView perform its default expand or collapse.
				result = false;
			}
			
			return result;
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// If the helper returns true, the key is treated as handled and the double-press logic is
		// skipped.
		if (mHelper != null) {
			boolean callSuper = mHelper.onKeyUp(keyCode, event);
			if (callSuper) {
				return callSuper;
			}
		}

		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: presses at 0 ms and 700 ms close the screen. Presses at 0 ms and 1500 ms
			// only reset starttime and show the hint again.
			if (System.currentTimeMillis() - starttime < 1000) {
				finish();
			} else {
				starttime = System.currentTimeMillis();

				XToast.getInstance().ShowToastText("再按一次返回", Toast.LENGTH_SHORT);
			}
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
}
