/*
 * Builds a two-column picker in code, provinces on the left and the tapped province's cities on
 * the right. Set the menu items and the listener before the view is made. A province tap loads
 * that province's children from DBhelper by code, swaps them into the right adapter and repaints
 * the left list so only the chosen row turns white. A city tap writes "Province City" into that
 * city's totalName and passes it to the listener. Both lists share one AreaAdapter class, which
 * tells the chosen row by object identity against the province field.
 */
package com.arechoose.cascadingmenu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arechoose.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.arechoose.model.Area;

import java.util.ArrayList;

/**
 * Two lists side by side: provinces on the left, the tapped province's cities on the right.
 * Tapping a city hands it to the listener with totalName "Province City".
 */
public class CascadingMenuFragment extends Fragment {

	/**
	 * The left adapter is handed this list object in onCreateView, so setMenuItems must come
	 * before the view is created for the rows and the tap handler to read the same list.
	 */
	private ArrayList<Area> menuItems = new ArrayList<Area>();
	/**
	 * Replaced by a fresh list on each province tap; the city tap handler reads this field, which
	 * matches the rows because cityAdapter is given the same list.
	 */
	private ArrayList<Area> cityItems = new ArrayList<Area>();
	private CascadingMenuViewOnSelectListener listener;
	/**
	 * Last tapped province; null until the first tap, so no left row is white before then.
	 */
	private Area province;
	private AreaAdapter provinceAdapter, cityAdapter;

	public static CascadingMenuFragment getInstance() {
		return new CascadingMenuFragment();
	}

	public void setMenuItems(ArrayList<Area> menuItems) {
		this.menuItems = menuItems;
	}

	public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);

		ListView lv_province = new ListView(getActivity());
		lv_province.setBackgroundColor(0xfff1f1f1);
		provinceAdapter = new AreaAdapter(menuItems);
		lv_province.setAdapter(provinceAdapter);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set before the repaint below, so getView already compares rows against the new
				// province.
				province = menuItems.get(position);
				// Cities are read by the province's code.
				cityItems = new DBhelper(getActivity()).getCity(province.code);
				// setItems both swaps the list and notifies, so the right column redraws with the
				// new cities.
				cityAdapter.setItems(cityItems);
				// Redraws the left rows so the previously chosen row goes back to transparent and
				// the new one turns white.
				provinceAdapter.notifyDataSetChanged();
			}
		});
		// Width 0 with weight 1 on both lists splits the row into two equal halves.
		root.addView(lv_province, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		ListView lv_city = new ListView(getActivity());
		cityAdapter = new AreaAdapter(cityItems);
		lv_city.setAdapter(cityAdapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Area city = cityItems.get(position);
				// Changes the Area held in cityItems in place; province "A" and city "B" give
				// totalName "A B", rewritten on every tap.
				city.totalName = province.name + " " + city.name;
				// A listener must be set before any city is tapped.
				listener.getValue(city);
			}
		});
		root.addView(lv_city, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return root;
	}

	/** Area names as rows; the chosen province's row is white, the others keep the list's grey. */
	private class AreaAdapter extends BaseAdapter {
		private ArrayList<Area> items;

		AreaAdapter(ArrayList<Area> items) {
			this.items = items;
		}

		void setItems(ArrayList<Area> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(getActivity());
				// Turns 14 dp into pixels; at density 2.0 the padding is 28 px on each side.
				int pad = (int) (14 * getResources().getDisplayMetrics().density);
				tv.setPadding(pad, pad, pad, pad);
				tv.setTextSize(16);
				tv.setTextColor(0xff333333);
			}
			Area area = items.get(position);
			tv.setText(area.name);
			// City rows are separate objects from the province list, so they never match and
			// always stay transparent.
			tv.setBackgroundColor(area == province ? Color.WHITE : Color.TRANSPARENT);
			return tv;
		}
	}
}
