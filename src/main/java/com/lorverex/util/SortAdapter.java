/*
 * Adapter for a city list that must already be sorted by sort letters, so that each letter's
 * cities are contiguous. getView shows the letter header on the first row of each group,
 * highlights the chosen city, and rebinds a click listener that records the chosen code and
 * refreshes the list. getPositionForSection lets SideBar scroll to a letter, offset by the header
 * rows.
 */
package com.lorverex.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverex.haierwater.R;

import java.util.List;

/**
 * 城市列表的适配器。每组第一行显示首字母；点一行就选中这个城市（行的点击在 getView 里处理），
 * getChoosedCityCode 给出选中城市的代码。
 */
public class SortAdapter extends BaseAdapter {

	private Context mContext;
	private List<SortModel> list;
	/** ListView 在这些行之前加的表头行数，跳到某个字母时要加上 */
	private int headCount;
	/**
	 * This stays empty until a row is tapped, so no row is highlighted at first.
	 */
	private String choosedCityCode = "";

	public SortAdapter(Context mContext, List<SortModel> list, int headCount) {
		this.mContext = mContext;
		this.list = list;
		this.headCount = headCount;
	}

	/**
	 * 数据变化时调用，刷新列表
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.itemcity, null);
		}
		final SortModel model = list.get(position);
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		TextView title = (TextView) view.findViewById(R.id.title);
		// 每组的第一行显示首字母
		String letters = model.getSortLetters();
		// A header shows when the letter differs from the previous row's letter, which relies on
		// the sorted order.
		if (position == 0 || !letters.equals(list.get(position - 1).getSortLetters())) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(letters);
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(model.getName());
		title.setBackgroundColor(model.getCode().equals(choosedCityCode) ? Color.rgb(0x90, 0xCA, 0xF9)
				: Color.TRANSPARENT);
		// The listener is set again on each bind because recycled views would otherwise keep a
		// previous row's model.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosedCityCode = model.getCode();
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * 某个首字母第一次出现的位置（算上表头），没有时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// section is a char code, for example 'B' = 66 or '#' = 35. When the first "B" city is
			// at index 3 and headCount is 1, this returns 4.
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i + headCount;
			}
		}
		return -1;
	}

	/**
	 * 选中城市的代码，还没选时为""
	 */
	public String getChoosedCityCode() {
		return choosedCityCode;
	}
}
