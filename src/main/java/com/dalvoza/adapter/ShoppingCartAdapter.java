/*
 * Backs an expandable shopping-cart list in which each group is a ShoppingCart showing its store
 * name with a checkbox, and each child is a GoodsInfo row with an image, a price and an adjustable
 * quantity. The constructor appends an empty group whose child list is null, so the caller's lists
 * gain one trailing entry; getGroupView renders it invisible and getChildrenCount reports it as
 * having no children. The plus and minus buttons edit the count TextView, and its TextWatcher
 * writes the new count into the GoodsInfo, saves it with ShoppingCartDBUtils and fires
 * onDataChangedListener. One group at a time is checked, tracked by checkedPosition.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.R;
import com.dalvoza.configs.Configs;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.db.pojo.ShoppingCart;
import com.dalvoza.db.utils.ShoppingCartDBUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 普通商品信息的Adapter
 * 
 */
public class ShoppingCartAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<ShoppingCart> groupList;// 各大栏目
	private List<List<GoodsInfo>> childLists;// 每栏目内容
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public final static int GOODS_COUNT_CHANGED = 1;
	public final static int GOODS_CHECKED_CHANGED = 2;

	private final static String TAG = ShoppingCartAdapter.class
			.getSimpleName();
	/**
	 * Index of the single checked group. It starts at 0, so the first store is checked before any
	 * click, and it is read back through getCheckedPosition.
	 */
	private volatile int checkedPosition = 0;
	public OnDataChangedListener onDataChangedListener = null;
	/**
	 * Receives row taps and long presses. Its onLongClick is also invoked when a quantity edit
	 * drops to zero or below.
	 */
	public OnClickListener onClickListener = null;

	public ShoppingCartAdapter(Context context, List<ShoppingCart> groupList,
			List<List<GoodsInfo>> childLists) {
		mContext = context;
		this.groupList = groupList;// 各大栏目
		this.childLists = childLists;// 每栏目内容
		// A null or empty URL shows ic_product_default and a failed load shows ic_reload.
		// resetViewBeforeLoading clears a recycled ImageView so it does not keep showing the
		// previous row's picture while loading.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_reload).resetViewBeforeLoading(true).cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.ic_product_default)// 设置图片地址为空的时候显示
				
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// 在末尾加一个空的分组占位
		groupList.add(new ShoppingCart());
		// The placeholder's child list is null, which getChildrenCount maps to zero children. The
		// lists passed in are modified here, so the caller also sees the extra entry.
		childLists.add(null);
	}

	public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
		this.onDataChangedListener = onDataChangedListener;
	}
	
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public int getGroupCount() {
		if (groupList != null) {
			return groupList.size();
		}
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int length = 0;
		if (childLists != null) {
			// Null entries, such as the trailing placeholder's, yield a count of 0.
			List<GoodsInfo> goodsInfos = childLists.get(groupPosition);
			if (goodsInfos != null) {
				length = goodsInfos.size();
			}
		}
		return length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childLists.get(groupPosition).get(childPosition);
	}

	public List<GoodsInfo> getChilds(int groupPosition) {
		return childLists.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, taken from getGroupId and getChildId.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		GroupHolderView mHolder = null;
		if (convertView == null) {
			mHolder = new GroupHolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart_group, null);
			initGroupView(mHolder, convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (GroupHolderView) convertView.getTag();
		}

		// The last group is the placeholder. Both branches set visibility because a recycled
		// convertView can come from either kind of row: a view made INVISIBLE as the placeholder
		// and later reused for a real store must be made VISIBLE again.
		if (groupPosition != getGroupCount() - 1) {
			initGroupData(mHolder, groupPosition);
			convertView.setVisibility(View.VISIBLE);
		} else {// 最后一行是空数据，必须在当前处理，而不是在做过缓存复用的后面。
			convertView.setVisibility(View.INVISIBLE);// 加了view来充满，但是不显示在界面上。
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolderView mHolder = null;
		if (convertView == null) {
			mHolder = new ChildHolderView();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart_child, null);
			initChildView(mHolder, convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ChildHolderView) convertView.getTag();
		}
		
		initChildData(convertView, mHolder, groupPosition, childPosition);
		
		return convertView;
	}

	private void initChildView(ChildHolderView mHolder, View convertView) {
		mHolder.ivImg  = (ImageView) convertView
				.findViewById(R.id.item_shop_cart_child_commodity_img);
		mHolder.tvNameZh = (TextView) convertView
				.findViewById(R.id.item_shop_cart_child_commodity_name_zh);
		mHolder.tvPrice = (TextView) convertView
				.findViewById(R.id.item_shop_cart_child_commodity_pirce);
		mHolder.tvCountBuy = (TextView) convertView.findViewById(R.id.tv_cart_number);
	
		mHolder.llBottom = (LinearLayout)convertView
				.findViewById(R.id.cart_child_bottom);
		mHolder.tvAdd = (TextView)convertView
				.findViewById(R.id.tv_cart_add);
		mHolder.tvReduce = (TextView)convertView
				.findViewById(R.id.tv_cart_reduce);

	}

	/**
	 * Binds one GoodsInfo to a new or recycled child row and rewires every listener with the
	 * current positions, since the holder may have served a different item before.
	 */
	private void initChildData(View convertView,final ChildHolderView mHolder,
			final int groupPosition, final int childPosition) {
		// 设置数据
		GoodsInfo item = (GoodsInfo) getChild(groupPosition, childPosition);
		
		if(!TextUtils.isEmpty(item.imgUrl)) {
			setImage(item.imgUrl, mHolder.ivImg);
		} else {
			setImage(null, mHolder.ivImg);
		}
		
		mHolder.tvNameZh.setText(item.name);

		// The old watcher is detached before the count text is set. Otherwise setText on a
		// recycled row would fire the previous item's watcher and write this item's count into
		// that other GoodsInfo and the database.
		if (mHolder.watcher != null) {
			mHolder.tvCountBuy.removeTextChangedListener(mHolder.watcher);
		}

		// 显示为人民币的格式
		mHolder.tvPrice.setText("￥" + Configs.MONY_FORMAT.format(item.price));
		mHolder.tvCountBuy.setText(item.countBuy + "");
		
		addListener(convertView, groupPosition, childPosition);
		addTextChangedListener(mHolder, mHolder.tvCountBuy, item, groupPosition, childPosition);

		mHolder.tvAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Increments the displayed count, not item.countBuy. For example, a row showing 3
				// becomes 4 on a tap, and the watcher then saves countBuy as 4.
				int number = Integer.parseInt(mHolder.tvCountBuy.getText()
						.toString());
				mHolder.tvCountBuy.setText(String.valueOf(++number));
			}
		});
		mHolder.tvReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int number = Integer.parseInt(mHolder.tvCountBuy
						.getText().toString());
				
				// Clamped at 0. From 1 the text becomes 0, so the watcher saves 0 and calls
				// onClickListener.onLongClick for this row. At 0 the text stays 0 and the watcher
				// sees no change.
				if (--number < 0) {
					number = 0;
				}
				mHolder.tvCountBuy.setText(String
						.valueOf(number));
			}
		});

		if (childPosition == getChildrenCount(groupPosition) - 1) {// 最后一行显示底部区域
			mHolder.llBottom.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so rows other than a group's last take no space for the
			// bottom area.
			mHolder.llBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards the group and child positions captured at bind time. A long press always reports
	 * itself handled by returning true, even when no listener is set.
	 */
	private void addListener(View convertView,  final int groupPosition,  final int childPosition) {
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener != null) {
					onClickListener.onClick(groupPosition, childPosition); 
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(onClickListener != null) {
					onClickListener.onLongClick(groupPosition, childPosition);
				}
				return true;
			}
		});
	}

	private void initGroupData(GroupHolderView mHolder,
			final int groupPosition) {
		// 设置数据
		ShoppingCart item = (ShoppingCart) getGroup(groupPosition);
		mHolder.tvNameZh.setText(item.storeName);
		// A click moves checkedPosition to this group and refreshes the list, so the previously
		// checked box unchecks on rebind. Clicking the box that is already checked toggles it off,
		// but the refresh sets it checked again.
		mHolder.cb.setChecked(checkedPosition == groupPosition);
		mHolder.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkedPosition = groupPosition;

				notifyDataSetChanged();
			}
		});
	}

	/**
	 * 通知数据变化后，再回调上层监听器
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		dataChanged();
	}

	/**
	 * Notifies the outer listener without rebinding rows. The quantity watcher calls it directly,
	 * while notifyDataSetChanged calls it after refreshing.
	 */
	private void dataChanged() {
		if (onDataChangedListener != null) {
			onDataChangedListener.onDataChanged();
		}
	}

	private void setImage(String url, ImageView ivImg) {
		imageLoader.displayImage(url, ivImg, options);
	}

	/**
	 * 查找分组视图中的控件
	 */
	private void initGroupView(GroupHolderView mHolder, View convertView) {
		mHolder.cb = (CheckBox) convertView
				.findViewById(R.id.item_shop_cart_group_check_box);
		mHolder.tvNameZh = (TextView) convertView
				.findViewById(R.id.item_shop_cart_group_name_zh);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public int getCheckedPosition() {
		return checkedPosition;
	}

	private static class GroupHolderView {
		CheckBox cb;
		TextView tvNameZh;
	}

	private static class ChildHolderView {
		ImageView ivImg;
		TextView tvNameZh;
		TextView tvPrice;
		TextView tvCountBuy;
		LinearLayout llBottom;
		TextView tvAdd;
		TextView tvReduce;
		/**
		 * The TextWatcher currently attached to tvCountBuy, kept so that the next bind can detach
		 * it.
		 */
		TextWatcher watcher;
	}

	// 内部回调
	public interface OnDataChangedListener {
		public void onDataChanged();
	}

	// 内部回调
	public interface OnClickListener {
		/**
		 * Positions are those captured when the row was last bound.
		 */
		public void onClick(int groupPosition, int childPosition);
		public void onLongClick(int groupPosition, int childPosition);
	}
	
	/**
	 * Replaces the holder's watcher with one bound to this item and these positions.
	 */
	void addTextChangedListener(final ChildHolderView hoder, final TextView editText,
			final GoodsInfo item, final int groupPosition, final int childPosition) {
		if (hoder.watcher != null) {
			editText.removeTextChangedListener(hoder.watcher);
		}

		hoder.watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the view's own text, and empty or blank text counts as 1. For example,
				// text "5" with countBuy 2 sets countBuy to 5, saves the item and notifies. Text
				// equal to countBuy does nothing, so rebinding a row with its own value causes no
				// save.
				String text = editText.getText().toString().trim();
				
				int count = 1;
				if (!TextUtils.isEmpty(text)) {
					count = Integer.parseInt(text);
				}

				if (count != item.countBuy) {
					item.countBuy = count;
					ShoppingCartDBUtils.createOrUpdateGoodsInfo(mContext, item);
					dataChanged();
					// A count of zero or less goes to onClickListener.onLongClick, the same
					// callback as a long press, after the zero has already been saved.
					if(count <= 0 && onClickListener != null) {
						onClickListener.onLongClick(groupPosition, childPosition);
					}
				}
			}
		};

		editText.addTextChangedListener(hoder.watcher);
	}

}
