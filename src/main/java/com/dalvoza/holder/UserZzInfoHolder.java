/*
 * Fills a form row from a ZhongZhiInfo, putting the label into a TextView and the getUighurName
 * value into an EditText. Each refresh rebinds both, so whatever was typed into the field is
 * replaced by the model value.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.ZhongZhiInfo;
import com.dalvoza.util.FontManager;

/**
 *  请填写您的基本信息
 */
public class UserZzInfoHolder extends BaseViewHolder<ZhongZhiInfo, Void> {

	public UserZzInfoHolder(View rootView, Context ctx) {
		super(rootView, ctx);
	}

	TextView tvName;
	EditText et;

	@Override
	protected void onInitViews(View contentView) {
		this.tvName = find(R.id.item_zz_info_tv);
		this.et = find(R.id.item_zz_info_et);
		// Only the label gets the custom font.
		FontManager.setFonts(tvName);
	}

	@Override
	protected void onBindItem() {
		ZhongZhiInfo cr = getItem().getData();
		 tvName.setText(cr.getName());
		 et.setText(cr.getUighurName());
	}

	
	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		onBindItem();
	}

	@Override
	protected void onDestroy() {
		tvName = null;
		et = null;
	}
}
