/*
 * Lists StoreItem entries, each pairing a Store with a distance, as rows showing name, address,
 * phone number and formatted distance. getView creates or reuses a row whose views are held in a
 * ViewHoder, and initData fills them. The call button is hidden when the store has no phone
 * number.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvoza.R;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoreItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 门店信息适配器
 */
public class StoreAdapter extends ArrayAdapter<StoreItem> {

	public StoreAdapter(Context context, int resource, List<StoreItem> objects) {
		super(context, resource, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder = null;
		if (convertView == null) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_store, null);
			initView(mHoder, convertView);
			convertView.setTag(mHoder);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}
		
		StoreItem item = getItem(position);
		initData(mHoder, item);
			
		return convertView;
	}

	private static class ViewHoder {
		TextView tvNameZh;
		TextView tvAddressZh;
		TextView tvDistance;
		TextView tvPhoneNumber;
		ImageButton btnCall;
	}

	private void initView(ViewHoder mHoder, View convertView) {
		mHoder.tvNameZh = (TextView) convertView.findViewById(R.id.item_store_name_zh);
		mHoder.tvAddressZh = (TextView) convertView.findViewById(R.id.item_store_address_zh);
		mHoder.tvDistance = (TextView) convertView.findViewById(R.id.item_store_distance);
		mHoder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.item_store_phone_number);
		mHoder.btnCall = (ImageButton) convertView.findViewById(R.id.btn_call);
		
	}

	private void initData(ViewHoder mHoder, StoreItem item) {
		Store store = item.store;
		
		mHoder.tvNameZh.setText(store.getName());
		
		mHoder.tvAddressZh.setText(store.getAddress());
		
		mHoder.tvPhoneNumber.setText(store.getTel());
		// INVISIBLE rather than GONE keeps the button's space, so rows with and without a number
		// keep the same layout.
		if(TextUtils.isEmpty(store.getTel())) {
			mHoder.btnCall.setVisibility(View.INVISIBLE);
		} else {
			mHoder.btnCall.setVisibility(View.VISIBLE);
		}
		
		mHoder.tvDistance.setText(computeUnit(item.distance));
	}

	/**
	 * 计算距离单位，单位为千米或米
	 */
	private String computeUnit(int distance) {
		String unit = null;
		// Under 1000 the distance is shown in metres, so 850 gives "850m". From 1000 to 9999 it is
		// kilometres with one decimal, so 2300 gives "2.3km". From 10000 up, integer division
		// drops the fraction, so 12800 gives "12km".
		if(distance < 1000) {
			unit = String.valueOf(distance) + "m";
		} else if(1000 <= distance && distance < 10000) {
			float floatDistance = distance / 1000.0f;
			DecimalFormat format = new DecimalFormat("#0.0");
			unit = format.format(floatDistance) + "km";
		} else {
			unit = String.valueOf(distance / 1000) + "km";
		}
		
		return unit;
	}

}
