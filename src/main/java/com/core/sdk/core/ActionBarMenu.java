/*
 * Describes an action bar's left icon, a title with a smaller trailing suffix, and a row of items,
 * and binds them to an already inflated bar view. Settings are only stored in fields until
 * setViewAndListener receives the bar's root view. That method fills the icon and title views
 * found by id and builds one child view per Item in the item layout. Clicks on the bound views
 * reach onClick, which hands the view and its id to the listener. The background can be set before
 * binding, in which case it is applied during binding.
 */
package com.core.sdk.core;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.sdk.R;

import java.util.List;

public class ActionBarMenu implements View.OnClickListener {
	/**
	 * EditText_Search items become an inflated search layout that gets no id and no click
	 * listener.
	 */
	public static enum ItemType {
		ImageView,TextView,EditText_Search
	}
	
	public static class Item{
		private int id;
		private int icon;
		private String text;
		/**
		 * Stays ImageView even when the text constructor is used, so a text item needs
		 * setItemType(ItemType.TextView) to be drawn as text.
		 */
		private ItemType itemType = ItemType.ImageView;
		private int bgResId;
		private int styleId;
		
		public Item(int id,int icon){
			this.id = id;
			this.icon = icon;
		}
		
		public Item(int id,String text){
			this.id = id;
			this.text = text;
		}
		
		public Item(int id,int style,ItemType itemType){
			this.id = id;
			this.styleId = style;
			this.itemType = itemType;
		}
		
		public int getIcon() {
			return icon;
		}
		public Item setIcon(int icon) {
			this.icon = icon;
			return this;
		}
		public String getText() {
			return text;
		}
		public Item setText(String text) {
			this.text = text;
			return this;
		}

		public ItemType getItemType() {
			return itemType;
		}

		public Item setItemType(ItemType itemType) {
			this.itemType = itemType;
			return this;
		}

		public int getId() {
			return id;
		}

		public int getBgResId() {
			return bgResId;
		}

		public void setBgResId(int bgResId) {
			this.bgResId = bgResId;
		}

		public int getStyleId() {
			return styleId;
		}

		public void setStyleId(int styleId) {
			this.styleId = styleId;
		}
	}
	
	private int icon = 0;
	private String title = null;
	private String titleXj = "";//小尺寸的，如"(共10项)"
	
	private List<Item> items = null;
	
	OnActionBarItemSelectedListener listener = null;
	ViewGroup viewGroup = null;
	private LinearLayout itemLayout = null;
	
	/**
	 * -1 means no background; only a positive resource id is ever applied.
	 */
	private int bgResId = -1;
	
	public ActionBarMenu(int icon){
		this.icon = icon;
	}
	
	public ActionBarMenu(int icon,String title,String titleXj){
		this.icon = icon;
		this.title = title;
		this.titleXj = titleXj;
	}
	
	public ActionBarMenu(String title){
		this.title = title;
	}

	public ActionBarMenu(int icon,String title,String titleXj,List<Item> items){
		this(icon,title,titleXj);
		
		this.items = items;
	}
	
	public String getTitleXj() {
		return titleXj;
	}

	public int getIcon() {
		return icon;
	}
	public ActionBarMenu setIcon(int icon) {
		this.icon = icon;
		return this;
	}
	public String getTitle() {
		return title;
	}
	public ActionBarMenu setTitle(String title) {
		this.title = title;
		return this;
	}
	public List<Item> getItems() {
		return items;
	}
	public ActionBarMenu setItems(List<Item> items) {
		this.items = items;
		return this;
	}
	
	@Override
	public void onClick(View v) {
		if(listener != null){
			listener.onActionBarClick(v,v.getId());
		}
	}

	public void setOnActionBarItemSelectedListener(OnActionBarItemSelectedListener listener){
		this.listener = listener;
	}
	
	private ImageView iconView;
	private TextView titleView;
	/**
	 * Must run before the child and view getters return anything useful; each call appends new
	 * item views without removing earlier ones.
	 */
	void setViewAndListener(View view, OnActionBarItemSelectedListener listener){
		this.listener = listener;
		this.viewGroup = (ViewGroup)view;
		// Applies a background that setBackground stored before a view existed.
		if(bgResId > 0){
			viewGroup.setBackgroundResource(bgResId);
		}
		
		iconView = (ImageView) viewGroup.findViewById(R.id.action_bar_icon_left);
		titleView = (TextView) viewGroup.findViewById(R.id.action_bar_title);

		// A non-positive icon leaves the icon view untouched, so its visibility and click handling
		// stay as the layout defines them.
		if(getIcon() > 0){
			iconView.setImageResource(getIcon());
			iconView.setVisibility(View.VISIBLE);

			iconView.setOnClickListener(this);
			iconView.setAdjustViewBounds(true);
			iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		// A null or blank title hides the title view, and titleXj is then not shown at all.
		if(getTitle() != null && getTitle().trim().length() > 0){
			String title = getTitle();
			String titleXj = getTitleXj();//xj means small size
			
			// Example: title "Files" and titleXj "(10)" give "Files(10)", with the span covering
			// indices 5 to 9 at 0.7 size; an empty titleXj makes start equal end, so nothing is
			// shrunk.
			SpannableString spannable = new SpannableString(title + titleXj);
			int start = title.length();
			int end = spannable.length();
			spannable.setSpan(new RelativeSizeSpan(0.7f),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			titleView.setText(spannable);
			titleView.setVisibility(View.VISIBLE);
			titleView.setOnClickListener(this);
		}else{
			titleView.setVisibility(View.GONE);
		}

		List<Item> itemList = this.getItems();
		// With no items, itemLayout stays null, so getChildItemView returns null and
		// getChildItemCount returns 0.
		if(itemList != null && itemList.size() > 0){
			itemLayout = (LinearLayout) viewGroup.findViewById(R.id.action_bar_layout);

			for(Item item:itemList){
				View itemView = null;
				if(item.getItemType() == ItemType.TextView){
					TextView tv = new TextView(view.getContext());
					tv.setTextSize(20);
					tv.setText(item.getText());
					
					itemView = tv;
					
				}else if(item.getItemType()  == ItemType.ImageView){
					ImageView iv = new ImageView(view.getContext());
					iv.setAdjustViewBounds(true);
					iv.setImageResource(item.getIcon());
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					if(item.getBgResId() > 0){
						iv.setBackgroundResource(item.getBgResId());
					}
					
					itemView = iv;
				}else if(item.getItemType()  == ItemType.EditText_Search){
					// Inflated without a parent, so layout params are set explicitly to fill the
					// item layout.
					View searchView = LayoutInflater.from(view.getContext().getApplicationContext()).inflate(R.layout.layout_actionbar_search, null);
					searchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					
					itemView = searchView;
				}
				
				// The search view keeps the ids from its own layout, and clicks inside it are not
				// routed through onClick.
				if(item.getItemType()  != ItemType.EditText_Search){
					itemView.setId(item.getId());
					itemView.setOnClickListener(this);
				}
				itemLayout.addView(itemView);
			}
		}
	}
	
	public View getChildItemView(int index){
		// An index outside the children yields null from getChildAt.
		return itemLayout == null ? null:itemLayout.getChildAt(index);
	}
	
	public int getChildItemCount(){
		return itemLayout == null ? 0 : itemLayout.getChildCount();
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public ViewGroup getViewGroup() {
		return viewGroup;
	}
	
	/**
	 * Non-positive ids are ignored; a valid id is stored and is applied immediately if a view is
	 * already bound.
	 */
	public void setBackground(int resId){
		if(resId > 0){
			bgResId = resId;
			if(viewGroup != null){
				viewGroup.setBackgroundResource(resId);
			}
		}
	}
	
}
