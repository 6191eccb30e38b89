/*
 * Shows one commodity's detail screen: an auto-scrolling image pager with page dots, the price
 * with a struck-through store price, the description, a recommendation list, a favourite toggle
 * and the pick-up store. The commodity arrives serialized in the launching Intent under "data".
 * onCreate fills the views, then starts background tasks that record the view, load the favourite
 * status and load recommendations. The store comes from the Intent when "flag" is 1. Otherwise a
 * WHAT_LOAD_DISTRICT event reads it from a file, then falls back to a GPS fix and a nearest-store
 * query. Every change of curStore goes through setCurStore, which resets stockStatus to -1 and
 * starts a fresh stock query that add-to-cart relies on.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;
import com.core.sdk.core.LogUtil;
import com.core.sdk.core.UITask;
import com.core.sdk.ui.listview.ScrollbarListView;
import com.core.sdk.utils.IOUtil;
import com.core.sdk.utils.ScreenUtil;
import com.dalvoza.HSYOrderConfirmACT;
import com.dalvoza.R;
import com.dalvoza.adapter.CommodityAdapter;
import com.dalvoza.adapter.ImagePagerAdapter;
import com.dalvoza.anim.TabletTransformer;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.db.pojo.ShoppingCart;
import com.dalvoza.db.utils.ShoppingCartDBUtils;
import com.dalvoza.model.AreaSetting;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.District;
import com.dalvoza.model.FieldImages;
import com.dalvoza.model.ProductAttribute;
import com.dalvoza.model.StockObject;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoresData;
import com.dalvoza.model.User;
import com.dalvoza.task.CollectStatusQueryTask;
import com.dalvoza.task.CollectTask;
import com.dalvoza.task.CollectUnTask;
import com.dalvoza.task.CommodityListLoadByTuiJianTask;
import com.dalvoza.task.SaveViewedCommodityTask;
import com.dalvoza.task.StockTask;
import com.dalvoza.task.StoreDataListener;
import com.dalvoza.task.StoreDataTask;
import com.dalvoza.ui.AutoScrollViewPager;
import com.dalvoza.util.LoginVerification;
import com.dalvoza.util.PathUtil;
import com.dalvoza.util.ToastUtil;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * The activity is its own listener for button clicks, checked changes and taps on recommendation
 * list items.
 */
public class CommodityDetailActivity extends NjlActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,AdapterView.OnItemClickListener{
	
	@InjectView(R.id.img_pager)
	AutoScrollViewPager imgPager;
	
	@InjectView(R.id.page_dot_layer)
	LinearLayout pageDotLayer;
	
	@InjectView(R.id.item_shop_cart_child_commodity_name_zh)
	TextView name;
	
	@InjectView(R.id.item_shop_cart_child_commodity_name_xj)
	TextView price;
	
	@InjectView(R.id.act_commodity_detail_normal_price)
	TextView normalPrice;
	
	@InjectView(R.id.act_commodity_desc)
	TextView descText;
	
	@InjectView(R.id.act_commodity_detail_btn_add_to_cart)
	Button btnAddToShopCart;
	
	@InjectView(R.id.act_commodity_detail_btn_buy)
	Button btnBuy;
	
	/**
	 * Stays null until a store is chosen or restored; checkBuy blocks the store button and
	 * add-to-cart while it is null.
	 */
	Store curStore=null;
	
	/**
	 * Injected from the same id as storeChoice, so both fields hold one view; onClick tests
	 * moreInfo first, so a click there opens the description images.
	 */
	@InjectView(R.id.act_commodity_detail_store_choice)
	RelativeLayout moreInfo;
	
	@InjectView(R.id.good_detail_buy_info)
	RelativeLayout buyInfo;
	
	@InjectView(R.id.act_commodity_detail_store_choice)
	View storeChoice;
	
	@InjectView(R.id.act_commodity_detail_area_choice)
	View districtChoice;
	
	@InjectView(R.id.act_commodity_detail_area_zh)
	TextView tvStore;
	
	@InjectView(R.id.act_commodity_tui_jian_list_lv)
	ScrollbarListView lv;
	
	/**
	 * Same view as lv, injected from the same id.
	 */
	@InjectView(R.id.act_commodity_tui_jian_list_lv)
	ScrollbarListView scrollBarLv;
	
	@InjectView(R.id.img_layer)
	RelativeLayout imgLayer;
	
	@InjectView(R.id.good_love_btn)
	ImageButton loveBtn;
	
	@InjectView(R.id.btn_good_detail_store)
	Button storeBtn;
	
	@InjectView(R.id.good_detail_tip_layer)
	RelativeLayout tipLayer;
	
	@InjectView(R.id.good_detail_desc_layer)
	LinearLayout descLayer;
	Commodity commodity=null;
	CommodityAdapter adapter=null;
	
	ProductAttribute productAttribute;
	/**
	 * Index of the highlighted page dot; setImagePager also uses it as the pager's first item.
	 */
	private int currentPage = 0;
	
	private List<String> productSpecList = new ArrayList<String>();
	
	// 0:"无货"; 1:"有货";-1,未请求,请求过程中
	private int stockStatus=-1;

	
	/**
	 * Puts no "flag" extra, so onCreate reads flag 0 and restores the last store from disk instead
	 * of taking one from the Intent.
	 */
	public static Intent createIntent(Context ctx,Commodity commodity){
		Intent it=new Intent(ctx, CommodityDetailActivity.class);
		Bundle bd=new Bundle();
		bd.putSerializable("data", commodity);
		it.putExtras(bd);
		return it;
	}
	
	/**
	 * Used for tapped recommendations; with FLAG_ACTIVITY_CLEAR_TOP, Android clears activities
	 * above an earlier instance of this screen in the task instead of piling new detail screens on
	 * top.
	 */
	private static Intent createIntentBySelf(Context ctx,Commodity commodity){
		Intent it=new Intent(ctx, CommodityDetailActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bd=new Bundle();
		bd.putSerializable("data", commodity);
		it.putExtras(bd);
		return it;
	}
	
	/**
	 * Sets flag 1 so onCreate takes the store from the extras; onCreate reads only "data" and
	 * "store" from this bundle.
	 */
	public static Intent createIntent(Context ctx,
			Commodity commodity,Store store,AreaSetting areaSetting,ProductAttribute productAttribute){
		Intent it=new Intent(ctx, CommodityDetailActivity.class);
		it.putExtra("flag", 1);
		Bundle bd=new Bundle();
		bd.putSerializable("data", commodity);
		bd.putSerializable("areaSetting", areaSetting);
		bd.putSerializable("store", store);
		bd.putSerializable("productAttribute", productAttribute);
		it.putExtras(bd);
		return it;
	}
	
	@Override
	protected int getContentView() {
		return R.layout.act_commodity_detail;
	}
	
	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title="商品详情";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back
				, title, "");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every createIntent puts a bundle, so getExtras is non-null when launched through them.
		commodity=(Commodity) getIntent().getExtras().getSerializable("data");
		int flag=getIntent().getIntExtra("flag", 0);
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
		
		// Scales the store button's icon to the screen: on 1080x1920, top = 1920*10/960 = 20 and
		// width = 1080*40/640 = 67 after integer division, with height equal to width.
		int top = dm.heightPixels*10/960;
		int width = dm.widthPixels*40/640;
		int height = width;
		// Index 1 is the top compound drawable, so the layout must give storeBtn one or setBounds
		// fails.
		Drawable[] drawables=storeBtn.getCompoundDrawables();
		drawables[1].setBounds(0, top, width, height+top);
		storeBtn.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		storeBtn.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnAddToShopCart.setOnClickListener(this);
		moreInfo.setOnClickListener(this);
		districtChoice.setOnClickListener(this);
		storeChoice.setOnClickListener(this);
		loveBtn.setOnClickListener(this);
		buyInfo.setOnClickListener(this);
		// Flag 0 sends the load event to this activity's own location; the file read and fallbacks
		// happen in executeEvent.
		if(flag==0){
			BaseEvent be = new BaseEvent(getLocation(),WHAT_LOAD_DISTRICT);
			sendEvent(be);
		}else{
			setCurStore((Store) getIntent().getExtras().getSerializable("store"));
			updateStore();	
		}
		
		updateCommodity(flag);
		saveViewedCommodity();
		
		loadCollectStatus();
		loadTuiJian();
		// The adapter is assigned here, after loadTuiJian has started; that task's onSuccess reads
		// the adapter field only when it runs.
		adapter=new CommodityAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		addListener();
	}
	
	private void saveViewedCommodity(){
		new SaveViewedCommodityTask(this, commodity){}.execute();
	}
	
	@Override
	public void onClick(View v) {
		if(v==storeBtn){
			if(checkBuy()){
				startActivity(StoreDetailActivity.createIntent(this, curStore));
			}
		}else if(v==btnBuy){
			Intent intent = MainActivity.createIntent(this, 3);
			startActivity(intent);
		}else if(v ==btnAddToShopCart){
			if(checkBuy()){
				// Three cases on stockStatus: 0 shows the out-of-stock toast, -1 queries stock
				// first behind a progress dialog, and any other value adds straight away.
				if (stockStatus == 0) {
					ToastUtil.show(this, "Sorry，亲，该店暂时没货哟");
					return;
				} else if (stockStatus == -1) {
					showProgressDialog("加载中");
					new StockTask(this, curStore.getId(), String.valueOf(commodity.getProduct_id())) {
						@Override
						protected void onSuccess(StockObject so) throws Exception {
							// Caching the answer lets later taps for the same store skip the
							// query.
							stockStatus = so.getStock();
							if (stockStatus == 0) {
								ToastUtil.show(CommodityDetailActivity.this, "Sorry，亲，该店暂时没货哟");
							} else {
								addToShopCart();
							}
						}

						@Override
						protected void onFinally() throws RuntimeException {
							closeProgressDialog();
						}
					}.execute();
				} else {
					addToShopCart();
				}
			}
		}else if(v==moreInfo){
			startActivity(ImageBrowserActivity.createIntent(this, commodity.getDescriptionImage()));
		}else if(v==districtChoice){
			// The chosen store comes back in onActivityResult under REQUEST_CODE_CHOICE_STORE.
			startActivityForResult(DistrictListActivity.createIntent(this), REQUEST_CODE_CHOICE_STORE);
		}else if(v==loveBtn){
			// The button's selected state is the current favourite state, so the opposite is
			// requested.
			loveGood(!loveBtn.isSelected());
		}else if(v==buyInfo){
			startActivity(ArticleDetailsActivity.createIntent(this, "file:///android_asset/puchase.h5/article.html","购买须知"));
		}
	}
	
	public void addListener(){
		imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// The modulo maps the pager's position back to an image index when it exceeds the
				// list size; with 3 images, position 7 gives dot 1.
				int pos = position %
						commodity.getField_images().size();
				setPageDotImage(pos);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	private boolean checkBuy(){
		if(curStore==null){
			ToastUtil.show(this, "请先选择门店");
			return false;
		}else{
			// getBuyCount returns 1 in every case, so in practice only the store check can fail.
			int buyC=getBuyCount();
			if(buyC<=0){
				ToastUtil.show(this, "购买数量必须大于0");
				return false;
			}else{
				return true;
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// ListView positions count header views, so they are subtracted before indexing the
		// adapter.
		int hc=lv.getHeaderViewsCount();
		Commodity c=adapter.getItem(position-hc).getData();
		startActivity(createIntentBySelf(this, c));
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Login verification failing clears the favourite button; the observer reloads the status
		// after a login.
		if(!LoginVerification.verifyLogin(this, observer)){
			loveBtn.setSelected(false);
		}else{
			commodity.getId();
		}
	}
	private void updateCommodity(int flag){
		initImageViewPager();
		name.setText(commodity.getName());
		// "##0.00" always prints two decimals, e.g. 12.5 gives "12.50" and 0.5 gives "0.50".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		price.setText("￥"+fnum.format(commodity.getPrice()));
		String str = "门店价："+"￥"+fnum.format(commodity.getPrice_origin());
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		StrikethroughSpan dspan = new StrikethroughSpan();
		int length = str.length();
		// "门店价：" fills indices 0 to 3 and "￥" is index 4, so starting at 5 strikes through only
		// the number, e.g. "20.00" in "门店价：￥20.00".
		builder.setSpan(dspan, 5	, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		normalPrice.setText(builder);
		// A tips value of 0 hides the tip layer; any other value shows it.
		if(commodity.getTips()==0){
			tipLayer.setVisibility(View.GONE);
		}else{
			tipLayer.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(commodity.getDescription())){
			descLayer.setVisibility(View.GONE);
		}else{
			descLayer.setVisibility(View.VISIBLE);
			descText.setText(commodity.getDescription());
		}
		ArrayList<FieldImages> descriptionImages = commodity.getDescriptionImage();
		// Without description images, the row that opens the image browser is hidden.
		if(descriptionImages == null || descriptionImages.size() == 0){
			moreInfo.setVisibility(View.GONE);
		}
	}
	
	private void initImageViewPager(){
		List<FieldImages> imgs=commodity.getField_images();
		// The whole image area is shown only when there is at least one image, so the pager is
		// never set up with an empty list.
		if(imgs!=null&&imgs.size()>0){
			setViewPagerHeight();
			setImagePager(imgs);
			imgLayer.setVisibility(View.VISIBLE);
		}else{
			imgLayer.setVisibility(View.GONE);
		}
	}
	
	public void setImagePager(List<FieldImages> imgUrls) {
		imgPager.setAdapter(new ImagePagerAdapter(this, imgUrls));
		imgPager.setCurrentItem(currentPage);
		// 设置轮播开始间隔时间
		imgPager.setInterval(3000);
		imgPager.setCycle(true);
		// 触摸时停止自动滚动
		imgPager.setStopScrollWhenTouch(true);
		// 设置边界滚动效果
		imgPager.setSlideBorderMode(2);
		imgPager.setBorderAnimation(false);
		imgPager.setPageTransformer(true, new TabletTransformer());
		// The remaining settings go to AutoScrollViewPager, which is stopped in onPause and
		// restarted in onResume.
		imgPager.setAutoScrollDurationFactor(5);
		// generatePageDot adds no dots for a single image, so in that case the dot layer is
		// visible but empty.
		if(imgUrls.size()>0){
			// 生成小点
			generatePageDot(imgUrls.size());
			setPageDotImage(currentPage);
			pageDotLayer.setVisibility(View.VISIBLE);
		}else{
			pageDotLayer.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新切换到后后小点的显示效果,
	 * 
	 * @param position
	 *            切换到的View的position
	 */
	private void setPageDotImage(int position) {
		// Resets the old dot and highlights the new one; the bounds checks skip both when no dots
		// exist, leaving currentPage unchanged.
		int count = pageDotLayer.getChildCount();
		if (currentPage < count) {
			((ImageView) pageDotLayer.getChildAt(currentPage))
					.setImageResource(R.drawable.ic_dots_nor);
		}
		if (position < count) {
			((ImageView) pageDotLayer.getChildAt(position))
					.setImageResource(R.drawable.ic_dots_high);
			currentPage = position;
		}
	}

	/**
	 * 生成小点并添加到布局中,只有一个View时不生成
	 * 
	 * @param count
	 *            有多少View,就生成多少小点
	 */
	public void generatePageDot(int count) {
		// Clearing first keeps repeated calls from piling up duplicate dots.
		pageDotLayer.removeAllViews();
		if (count >1) {
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, not dp.
				lp.setMargins(4, 4, 4, 8);
				ImageView view = (ImageView) LayoutInflater.from(this)
						.inflate(R.layout.item_page_dot_item, null);
				view.setLayoutParams(lp);
				pageDotLayer.addView(view);
			}
		}
	}
	
	public void setViewPagerHeight(){
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
		ViewGroup.LayoutParams params = imgLayer.getLayoutParams();
		// Keeps a 640:425 aspect ratio from the screen width, e.g. 1080 gives 1080*425/640 = 717.
		params.height=dm.widthPixels*425/640;
		imgLayer.setLayoutParams(params);
	}
	
	/**
	 * 更新UI中的Store显示
	 */
	private void updateStore(){
		if(curStore!=null){
			tvStore.setText("提货门店："+curStore.getName());
		}else{
			tvStore.setText("请选择提货门店");
		}
	}
	
	/**
	 * Loads commodities recommended for this product id, appends each to the adapter with a null
	 * second argument, then refreshes the list once.
	 */
	private void loadTuiJian() {
		new CommodityListLoadByTuiJianTask(this,commodity.getProduct_id()) {
			@Override
			protected void onSuccess(List<Commodity> list) throws Exception {
				for (Commodity c : list) {
					adapter.addItem(c, null);
				}
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}
	
	private void loadCollectStatus() {
		NjlApplication app=(NjlApplication) getApplicationContext();
		// A logged-out user always sees the unselected button; only a logged-in user triggers the
		// server query.
		if(app.getCurrentUser()==null){
			loveBtn.setSelected(false);
		}else{
			new CollectStatusQueryTask(this, String.valueOf(commodity.getProduct_id())) {
				@Override
				protected void onSuccess(Boolean t) throws Exception {
					loveBtn.setSelected(t);
				}
	
				@Override
				protected void onFinally() throws RuntimeException {
					
				}
			}.execute();
		}
	}
	
	/**
	 * 生成订单，然后跳转到结算界面
	 */
	private void createOrder() {
		GoodsInfo info = new GoodsInfo();
		info.setCommodity(commodity);
		info.setStore(curStore);
		// The order holds this commodity once, at the current store, and goes to
		// HSYOrderConfirmACT as a one-item list.
		info.countBuy = 1;
		List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
		goods.add(info);
		Intent intent = HSYOrderConfirmACT.createIntent(getBaseContext(), goods);
		startActivity(intent);
	}
	
	/**
	 * 添加到购物车
	 */
	private void addToShopCart() {
		// Writes the item, with its store and count, into the local cart database through
		// ShoppingCartDBUtils, then shows the toast after that call returns.
		ShoppingCart shoppingCart = new ShoppingCart();
		shoppingCart.setStoreInfo(curStore);
		GoodsInfo info = new GoodsInfo();
		info.setCommodity(commodity);
		info.setStore(curStore);
		info.countBuy = getBuyCount();
		ShoppingCartDBUtils.addGoodsToShoppingCart(CommodityDetailActivity.this, shoppingCart, info);
		ToastUtil.show(this, "加入成功!");
		// Posts an event addressed by that class-name location so the shopping-cart screen can
		// react to the new item.
		BaseEvent be = new BaseEvent(new Location("com.dalvoza.fragment.ShopCartFragment02"));
		sendEvent(be);
	}
	
	/**
	 * 获得要购购买的商品数量
	 */
	private int getBuyCount(){
		// The count is fixed at 1; checkBuy and addToShopCart both use this value.
		return 1;
	}
	
	// 请求码-选择区域
	private final int REQUEST_CODE_CHOICE_DISTRICT = 0x1;
	// 请求码-选择门店
	private final int REQUEST_CODE_CHOICE_STORE = 0x2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with REQUEST_CODE_CHOICE_STORE is handled; the new store is saved to disk
		// through an event before the label is refreshed.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOICE_STORE:
				setCurStore((Store) data.getSerializableExtra("data"));
				BaseEvent be = new BaseEvent(getLocation(), WHAT_SAVE_DISTRICT);
				sendEvent(be);
				updateStore();
				break;
			}
		}
	}
	
	/**
	 * These codes and REQUEST_NEAREST_STORE (1000) are the distinct values executeEvent dispatches
	 * on.
	 */
	private final int WHAT_SAVE_DISTRICT = 1;
	private final int WHAT_LOAD_DISTRICT = 2;
	@Override
	public void executeEvent(BaseEvent evt) {
		// Events here are sent to this activity's own location; UI changes made from this method
		// go through postRunOnUi.
		super.executeEvent(evt);
		if(evt.getWhat() == WHAT_SAVE_DISTRICT){
			try {
				// Writes curStore to the file that the WHAT_LOAD_DISTRICT branch reads back;
				// failures are only logged.
				IOUtil.saveFile(PathUtil.getLastSelectDistrictPath(), IOUtil.serialize(curStore));
			} catch (Exception e) {
				LogUtil.e(tag, "序列化选择的区域失败");
			}
		}else if(evt.getWhat() == WHAT_LOAD_DISTRICT){
			String p=PathUtil.getLastSelectDistrictPath();
			// If the file is missing or cannot be read, curStore stays null and the location
			// fallback runs below.
			if(IOUtil.fileExist(p)){
				try {
					setCurStore((Store) IOUtil.unSerialize(new FileInputStream(p)));
				} catch (Exception e) {
					LogUtil.e(tag, "反序列化最后一次选择的区域失败!");
				}
			}
			if(curStore!=null){
				postRunOnUi(new UITask() {
					@Override
					public void run() {
						updateStore();
					}
				});
			}else{
				// Does nothing unless the GPS provider is on; then the store stays unset until the
				// user picks one.
				requetLocation();
			}
		}else if(evt.getWhat() == REQUEST_NEAREST_STORE){
			// Uses mlocation, set in locationSuccess just before this event was sent; only the
			// nearest-store callback acts, and the other two are left empty.
			new StoreDataTask(this).getNearStore(mlocation, false, new StoreDataListener(){
				@Override
				public void onStoresSortOK(StoresData stores) {}
				@Override
				public void onStoresDataOKK(List<District> cities) {}

				@Override
				public void onGetNearStoreOK(Store store) {
					// A store chosen while the query was running is kept rather than replaced by
					// the nearest one.
					if(curStore==null){
						setCurStore(store);
						postRunOnUi(new UITask() {
							@Override
							public void run() {
								updateStore();
							}
						});
					}
				}
			});
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Auto-scroll stops while the screen is paused and restarts in onResume.
		imgPager.stopAutoScroll();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		imgPager.startAutoScroll();
	}
	
	private void loveGood(final boolean actionLove) {
		// Passing the observer means a login started here reloads the favourite status through
		// loadCollectStatus.
		if(!LoginVerification.verifyLogin(this, observer)){
			return ;
		}
		final String commodityId = String.valueOf(commodity.getProduct_id());
		if(actionLove){
			// On success, the button is updated and a map of {product id: favourite flag} is
			// posted to CommodityListAcitivity's location so that list can update the same item.
			new CollectTask(this, commodityId) {
				@Override
				protected void onSuccess(Boolean t) throws Exception {
					loveBtn.setSelected(true);
					BaseEvent be = new BaseEvent(new Location(CommodityListAcitivity.class.getName()));
					HashMap<String, Boolean> hashmap = new HashMap<String, Boolean>();
					hashmap.put(commodityId, true);
					be.setData(hashmap);
					sendEvent(be);
				}
			}.execute();
		}else{
			new CollectUnTask(this, commodityId) {
				@Override
				protected void onSuccess(Boolean t) throws Exception {
					loveBtn.setSelected(false);
					BaseEvent be = new BaseEvent(new Location(CommodityListAcitivity.class.getName()));
					HashMap<String, Boolean> hashmap = new HashMap<String, Boolean>();
					hashmap.put(commodityId, false);
					be.setData(hashmap);
					sendEvent(be);
				}
			}.execute();
		}
	}
	
	/**
	 * 判断GPS的开启状态
	 * 
	 * @return true:开启 false:没开启
	 */
	private boolean checkGPSStatus() {
		// 获取系统的LocationManager服务
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 判断是否通过GPS开启
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	private final int REQUEST_NEAREST_STORE = 1000;
	private LatLng mlocation;
	/**
	 * 请求当前位置信息,作为下面加载门店、获取附近门店的基础
	 */
	private void requetLocation(){
		if(checkGPSStatus()){
			postRunOnUi(new UITask(){
				@Override
				public void run() {
					((NjlApplication)getApplication()).requestCurrentLocation(new NjlApplication.LocationListener() {
						@Override
						public void locationSuccess(BDLocation location) {
							mlocation=new LatLng(location.getLatitude(), location.getLongitude());
							BaseEvent be = new BaseEvent(getLocation(), REQUEST_NEAREST_STORE);
							sendEvent(be);
						}
						public void locationFail() {}
					});
				}
			});
		}
	}
	
	/**
	 * Resetting to -1 before the query keeps add-to-cart from using the previous store's stock; a
	 * null store leaves stockStatus as it was.
	 */
	private void setCurStore(Store store){
		curStore=store;
		if(store!=null){
			stockStatus = -1;
			new StockTask(this, store.getId(), String.valueOf(commodity.getProduct_id())) {
				@Override
				protected void onSuccess(StockObject so) throws Exception {
					stockStatus = so.getStock();
				}
			}.execute();
		}
	}
	
	/**
	 * Reloads the favourite status whenever LoginVerification reports a login change.
	 */
	private LoginVerification.LoginChangedObserver observer=new LoginVerification.LoginChangedObserver() {
		@Override
		public void nodifyObserver(User user) {
			loadCollectStatus();
		}
	};
	
}
