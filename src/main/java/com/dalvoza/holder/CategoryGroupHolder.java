/*
 * Renders a category group row whose toggle expands or collapses it. The checked flag lives in the
 * item's CategoryGroupStatus, and the arrow icon mirrors it. A toggle writes the flag, updates the
 * icon, and notifies listeners with the group and child indexes. Groups without children get a
 * toggle that cannot be clicked.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.Category;
import com.dalvoza.model.CategoryGroup;
import com.dalvoza.status.CategoryGroupStatus;
import com.dalvoza.util.FontManager;

public class CategoryGroupHolder extends BaseViewHolder<CategoryGroup, CategoryGroupStatus>{
	TextView tvNameZh;
	TextView tvNameXj;
	ToggleButton cb;
	ImageView iv;
	/**
	 * Kept in a field so onBindItem can detach it for empty groups and reattach the same instance
	 * later.
	 */
	CompoundButton.OnCheckedChangeListener onChecked;

	public CategoryGroupHolder(View rootView,Context ctx) {
		super(rootView,ctx);
	}

	@Override
	protected void onInitViews(View view) {
		tvNameZh = find(R.id.item_cr_tv_zh);
		tvNameXj = find(R.id.item_cr_tv_xj);
		cb = find(R.id.item_cr_cb);
		cb.setOnCheckedChangeListener(onChecked = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// State is written before notifying, so listeners read the new value from the
				// item.
				getItem().getState().setChecked(isChecked);
				changeStyle(isChecked);
				//notify state changed
				getItem().notifyStateChanged(buttonView, getPosGroupIndex(), getPosIndex());
			}
		});
		iv = find(R.id.item_cr_iv);
		FontManager.setFonts(tvNameXj);
	}

	@Override
	protected void onBindItem() {
		bindText();
		CategoryGroup cg = getItem().getData();
		// A group with no child categories loses its listener and cannot be clicked, so toggling
		// never notifies for it; a recycled holder gets both back for a group with children.
		if(cg.getChildCount()<1){//无子分类
			cb.setOnCheckedChangeListener(null);
			cb.setClickable(false);
		} else {
			cb.setOnCheckedChangeListener(onChecked);
			cb.setClickable(true);
		}
	}
	
	/**
	 * If a listener is still attached and the stored value differs, cb.setChecked fires it, which
	 * writes the same value back and sends a notification.
	 */
	private void bindText(){
		CategoryGroup cg = getItem().getData();
		Category cr = cg.getCategory();
		tvNameZh.setText(cr.getName());
		tvNameXj.setText(cr.getUighurName());
		boolean checked = getItem().getState().isChecked();
		cb.setChecked(checked);
		changeStyle(checked);
	}

	/**
	 * Checked shows the down arrow and unchecked shows the right arrow.
	 */
	private void changeStyle(boolean checked) {
		if(checked){
			iv.setImageResource(R.drawable.ic_arraw_check_down);
		}else{
			iv.setImageResource(R.drawable.ic_arrow_right);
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
		bindText();
	}

	@Override
	protected void onDestroy() {
		tvNameZh = null;
		tvNameXj = null;
	}

}
