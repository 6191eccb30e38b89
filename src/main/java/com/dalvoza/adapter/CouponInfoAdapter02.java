/*
 * Shows PriceComponent entries as label and price rows from item_list_text, using the standard
 * convertView recycling pattern. A new row gets its views looked up once and stored in a tag. A
 * recycled row reuses that tag, and initData rewrites both texts every time.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvoza.R;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.PriceComponent;
import com.dalvoza.util.FontManager;

import java.util.List;

public class CouponInfoAdapter02 extends ArrayAdapter<PriceComponent> {

	public CouponInfoAdapter02(Context context,
			int resource, List<PriceComponent> objects) {
		super(context, resource, objects);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are cached; otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_list_text, null);
			
			initView(mHolder, convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		PriceComponent item = getItem(position);
		
		initData(mHolder,item);
		return convertView;
	}

	private void initView(ViewHolder mHolder, View convertView) {
		mHolder.label = (TextView) convertView.findViewById(R.id.lable_tv);
		mHolder.price = (TextView) convertView.findViewById(R.id.value_tv);
		
		// The custom font is applied once per inflated row and only to the label; the price keeps
		// the layout's font.
		FontManager.setFonts(mHolder.label);
		
	}
	
	private void initData(ViewHolder mHolder,PriceComponent item){
		mHolder.label.setText(item.getTitle());
		// The price is formatted with Configs.MONY_FORMAT and prefixed with the yuan sign.
		mHolder.price
		.setText("￥"
				+ Configs.MONY_FORMAT.format(item.getAmount()));
	}
	
	private static class ViewHolder {
		TextView label;
		TextView price;
	}

}
