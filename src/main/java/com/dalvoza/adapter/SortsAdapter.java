/*
 * Shows CommoditySort entries as single text rows. getView inflates item_text only when no row
 * view is recycled and keeps its TextView in a holder; FontManager sets the font when the view is
 * created, and each bind changes only the name.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvoza.R;
import com.dalvoza.model.CommoditySort;
import com.dalvoza.util.FontManager;

import java.util.List;

public class SortsAdapter extends ArrayAdapter<CommoditySort> {

	public SortsAdapter(Context context, int resource, List<CommoditySort> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
			// 初始化控件
			initView(mHolder, convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		CommoditySort item = getItem(position);
		initData(mHolder, item);
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView tv;
	}

	private void initView(ViewHolder mHolder, View convertView) {
		// The font is applied once at inflation. Recycled views keep it, so binding only changes
		// the text.
		mHolder.tv = (TextView) convertView.findViewById(R.id.item_textview);
		FontManager.setFonts(mHolder.tv);
	}

	private void initData(ViewHolder mHolder, CommoditySort item) {
		mHolder.tv.setText(item.name);
	}

}
