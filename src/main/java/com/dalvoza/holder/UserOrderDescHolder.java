/*
 * Binds a UserOrderDesc row made of an icon, two labels and a vertical divider, with bind and
 * refresh both going through bindItemText. Whether the divider shows depends on which drawable the
 * item uses: the item whose icon is ic_order_4 draws no divider.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.UserOrderDesc;
import com.dalvoza.util.FontManager;

public class UserOrderDescHolder extends BaseViewHolder<UserOrderDesc, Void> {

	public UserOrderDescHolder(View rootView, Context ctx) {
		super(rootView, ctx);
	}

	ImageView iv;
	TextView tvNameZh;
	TextView tvNameXj;
	TextView line;

	@Override
	protected void onInitViews(View contentView) {
		this.iv = find(R.id.item_order_desc_iv);
		this.tvNameZh = find(R.id.item_order_desc_tv_zh);
		this.tvNameXj = find(R.id.item_order_desc_tv_xj);
		this.line = find(R.id.item_order_desc_line_vertical);
		// Only the Xj label gets the custom font; the Zh label keeps the layout's font.
		FontManager.setFonts(tvNameXj);
	}

	@Override
	protected void onBindItem() {
		bindItemText();
	}

	private void bindItemText() {
		UserOrderDesc item = getItem().getData();
		iv.setImageResource(item.getImgId());
		tvNameZh.setText(item.getNameZh());
		tvNameXj.setText(item.getNameXj());
		// Visibility is set in both branches, so each bind reflects the current item's icon rather
		// than a state left from an earlier bind.
		if (item.getImgId() == R.drawable.ic_order_4) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		bindItemText();
	}

	@Override
	protected void onDestroy() {
		iv = null;
		tvNameZh = null;
		tvNameXj = null;
	}
}
