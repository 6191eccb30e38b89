/*
 * Shows a paginated commodity list whose data source is picked by the launching Intent's action,
 * which one of the static createIntent factories sets together with a "data" or "keyword" extra.
 * onActionBarCreate reads those extras into category, keyword or adv and builds the title, and
 * loadCommodityList dispatches to one loader per action. Each network loader requests pageNo,
 * appends the results to the shared adapter, advances pageNo and passes the server's last-page
 * flag to setIsLastPage, which switches the pull mode. Pull-down resets pageNo and clears the list
 * before reloading, and pull-up loads the next page. Loading dialogs are counted in
 * showDialogCount, and each finish posts WHAT_REFRESH_COMPLETE to end the pull animation.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;
import com.core.sdk.core.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvoza.R;
import com.dalvoza.adapter.CommodityAdapter;
import com.dalvoza.adapter.SortsAdapter;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.db.RecentlyViewedCommodity;
import com.dalvoza.model.Advert;
import com.dalvoza.model.Category;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.CommodityResponse;
import com.dalvoza.model.CommoditySort;
import com.dalvoza.model.Zone;
import com.dalvoza.task.CollectsMyTask;
import com.dalvoza.task.CommodityListLoadByCategoryRecommendTask;
import com.dalvoza.task.CommodityListLoadByCategoryTask;
import com.dalvoza.task.CommoditySearchKeywordTask;
import com.dalvoza.task.GridItemCXTask;
import com.dalvoza.task.GridItemMJHTask;
import com.dalvoza.task.SortTask;
import com.dalvoza.util.ToastUtil;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 商品列表
 */
public class CommodityListAcitivity extends NjlActivity {
	/**
	 * Looked up by findViewById in initComponent rather than injected, so it is null until
	 * initComponent runs.
	 */
	PullToRefreshListView mPullToRefreshListView;
	Context mContext;
	/**
	 * Shared by every loader, which appends to it; pull-down and the page-1 category load clear
	 * it.
	 */
	CommodityAdapter adapter = null;
	Category category = null;
	Advert adv = null;

	@InjectView(R.id.act_commodity_list_radio_group)
	RadioGroup rg;
	@InjectView(R.id.act_commodity_list_rb_1)
	RadioButton rbDefault;
	@InjectView(R.id.act_commodity_list_rb_2)
	RadioButton rbPrice;
	@InjectView(R.id.act_commodity_list_rb_3)
	RadioButton rbSales;
	@InjectView(R.id.iv_nodata)
	TextView ivNodata;// 没有数据默认显示
	@InjectView(R.id.act_commodity_list_sort_list)
	ListView sortListView = null;

	/**
	 * Each row pairs a request key with a display label.
	 */
	private static final String[][] SORT_METHODS = {
			{ "", "\u9ed8\u8ba4\u6392\u5e8f\u062a\u06d5\u0631\u062a\u0649\u067e\u0649\u0646\u0649 \u0626\u06d0\u062a\u0649\u0631\u0627\u067e \u0642\u0649\u0644\u0649\u0634" },
			{ "price_asc", "\u4ef7\u683c\u4ece\u4f4e\u5230\u9ad8 \u0628\u0627\u06be\u0627 \u062a\u06c6\u06cb\u06d5\u0646\u062f\u0649\u0646 \u064a\u06c7\u0642\u06c7\u0631\u0649\u063a\u0649\u0686\u06d5" },
			{ "price_desc", "\u4ef7\u683c\u4ece\u9ad8\u5230\u4f4e\u0628\u0627\u06be\u0627 \u064a\u06c7\u0642\u06c7\u0631\u062f\u0649\u0646 \u062a\u06c6\u06cb\u06d5\u0646\u06af\u0649\u0686\u06d5" },
			{ "sale_desc", "\u9500\u91cf\u4ece\u9ad8\u5230\u4f4e\u0633\u06d0\u062a\u0649\u0634 \u0645\u0649\u0642\u062f\u0627\u0631\u0649 \u064a\u06c7\u0642\u06c7\u0631\u062f\u0649\u0646 \u062a\u06c6\u06cb\u06d5\u0646\u06af\u0649\u0686\u06d5" },
			{ "created_desc", "\u6700\u65b0\u4e0a\u67b6\u0626\u06d5\u06ad \u064a\u06d0\u06ad\u0649 \u0631\u0627\u0645\u063a\u0627 \u062a\u0649\u0632\u0649\u0634" } };

	private String keyword;
	String action = null;

	/**
	 * Set only through setIsLastPage from server responses, read by the pull-up handler and reset
	 * on pull-down.
	 */
	private volatile boolean isLastPage = false;
	/**
	 * Handled in executeMessage, which ends the pull-to-refresh animation.
	 */
	private final int WHAT_REFRESH_COMPLETE = 100;
	/**
	 * The constant names serve as the Intent action strings: the factories set name() and
	 * onActionBarCreate and loadCommodityList compare against it, so renaming a constant changes
	 * the action string.
	 */
	public enum ACTION_COMMODITY {
		/** 以分类的形式展示商品 */
		category,
		/** 以搜索的形式展示商品 */
		search,
		/** 我的收藏 */
		my_collection,
		/**免税化妆品 */
		griditem_mjh,
		/**促销活动*/
		griditem_cx,
		/**推荐活动*/
		category_tui_jian,
		/**广告商品*/
		advertGoods};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because everything below uses mPullToRefreshListView.
		initComponent();
		mContext = this;
		adapter = new CommodityAdapter(this);

		// The loaders read category, keyword or adv, which only onActionBarCreate assigns, so it
		// must have run before this first load.
		loadCommodityList();

		mPullToRefreshListView.setAdapter(adapter);
		// Both pulls are allowed by default; setIsLastPage sets the mode again whenever a page
		// arrives.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		initData();
		addListener();

		// Only category lists show the sort tabs; advert lists disable pulling because their items
		// all come with the Advert.
		if (action.equals(ACTION_COMMODITY.category.name())) {
			rg.setVisibility(View.VISIBLE);
		} else if (action.equals(ACTION_COMMODITY.search.name())) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (action.equals(ACTION_COMMODITY.advertGoods.name())) {
			// 禁用上下拉
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			rg.setVisibility(View.GONE);
		}
	}

	private void initComponent() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.act_commodity_list_lv);
	}

	private List<CommoditySort> brandsList = null;
	private List<CommoditySort> componentsList = null;
	private List<CommoditySort> sortList = null;
	private volatile List<CommoditySort> listViewData = null;

	/**
	 * Current category tab, sent with each category request and compared in its onSuccess to drop
	 * pages that no longer match.
	 */
	private volatile int listType = CommodityListLoadByCategoryTask.SALES;
	/**
	 * Either "ASC" or "DESC" once initData has run; toggled by a second click on the price tab.
	 */
	private volatile String sortWay = "";

	private void initData() {
		sortWay = "DESC";
	}

	private SortsAdapter mSortsAdapter = null;

	private CommodityListLoadByCategoryTask task_default = null;
	private CommodityListLoadByCategoryTask task_price = null;
	private CommodityListLoadByCategoryTask task_sales = null;

	private void showPopupWindow(List<CommoditySort> list) {
	}

	/**
	 * 创建跳转到普通商品列表的Intent
	 */
	public static Intent createIntent(Context ctx, Category category) {
		// The Category goes under "data", which onActionBarCreate reads back for the title and the
		// category id.
		Intent it = new Intent(ctx, CommodityListAcitivity.class);
		it.setAction(ACTION_COMMODITY.category.name());
		Bundle bd = new Bundle();
		if (category != null) {
			bd.putSerializable("data", category);
		}
		it.putExtras(bd);
		return it;
	}
	
	/**
	 * 创建跳转到推荐商品列表的Intent
	 */
	public static Intent createIntentForRecommend(Context ctx, Category category) {
		// A category whose id is -1 makes loadCommodityList read recently viewed items from local
		// storage instead of requesting recommendations.
		Intent it = new Intent(ctx, CommodityListAcitivity.class);
		it.setAction(ACTION_COMMODITY.category_tui_jian.name());
		Bundle bd = new Bundle();
		if (category != null) {
			bd.putSerializable("data", category);
		}
		it.putExtras(bd);
		return it;
	}

	/**
	 * 创建跳转到搜索商品列表的Intent
	 */
	public static Intent createIntent(Context ctx, String keyword) {
		Intent it = new Intent(ctx, CommodityListAcitivity.class);
		it.setAction(ACTION_COMMODITY.search.name());
		Bundle bd = new Bundle();
		bd.putString("keyword", keyword);
		it.putExtras(bd);
		return it;
	}

	/**
	 * 我的收藏
	 */
	public static Intent createIntent(Context ctx) {
		// No extras: the user id is taken from the application when the collection loads.
		Intent it = new Intent(ctx, CommodityListAcitivity.class);
		it.setAction(ACTION_COMMODITY.my_collection.name());
		return it;
	}
	/**
	 * 专区商品列表（免税化妆品或促销）
	 */
	public static Intent createIntent(Context ctx, Zone zone) {
		Intent it = new Intent(ctx, CommodityListAcitivity.class);
		// The zone's type id picks between the duty-free and promotion actions; zone is
		// dereferenced here, so it must not be null.
		if(zone.getTypeId()==Zone.TYPE_ID_MJH){
			it.setAction(ACTION_COMMODITY.griditem_mjh.name());
		}else if(zone.getTypeId()==Zone.TYPE_ID_CX){
			it.setAction(ACTION_COMMODITY.griditem_cx.name());
		}
		Bundle bd = new Bundle();
		if (zone != null) {
			bd.putSerializable("data", zone);
		}
		it.putExtras(bd);
		return it;
	}
	
	/**
	 * 广告商品列表
	 */
	public static Intent createIntent(Context ctx, Advert adv) {
		// The Advert carries its products, so loadAdvertGoods needs no request.
		Intent it = new Intent(ctx, CommodityListAcitivity.class);
		it.setAction(ACTION_COMMODITY.advertGoods.name());
		Bundle bd = new Bundle();
		if (adv != null) {
			bd.putSerializable("data", adv);
		}
		it.putExtras(bd);
		return it;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_commodity_list;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		/**
		 * 新建 ActionBarMenu，将返回键图标，title 设置进去并返回。
		 * */
		action = getIntent().getAction();
		String title = "";
		// titleXj stays empty on every branch and is passed as the third ActionBarMenu argument.
		String titleXj = "";
		if (action.equals(ACTION_COMMODITY.my_collection.name())) { // 我的收藏
			title = "我的收藏";
		} else if (action.equals(ACTION_COMMODITY.category.name())) { // 常规分类商品列表
			category = (Category) getIntent().getExtras().getSerializable("data");
			title = category.getName();
		} else if (action.equals(ACTION_COMMODITY.search.name())) { // 搜索关键字商品列表
			keyword = getIntent().getExtras().getString("keyword");
			title = keyword;
		} else if(action.equals(ACTION_COMMODITY.griditem_mjh.name())){//免税化妆品
			Zone zone = (Zone) getIntent().getExtras().getSerializable("data");
			title = zone.getNameZh();
			titleXj = "";
		}else if(action.equals(ACTION_COMMODITY.griditem_cx.name())){//促销
			Zone zone = (Zone) getIntent().getExtras().getSerializable("data");
			title = zone.getNameZh();
			titleXj = "";
		}else if(action.equals(ACTION_COMMODITY.category_tui_jian.name())){//推荐
			category = (Category) getIntent().getExtras().getSerializable("data");
			title = category.getName();
			titleXj = "";
		}else if(action.equals(ACTION_COMMODITY.advertGoods.name())){//广告商品
			adv = (Advert) getIntent().getExtras().getSerializable("data");
			title = adv.getName();
		}
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, title, titleXj);
	}

	private void addListener() {
		// OnRefreshListener2 gives separate callbacks for pull-down and pull-up.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				pageNo = 1;// 刷新时初始化页码
				isLastPage = false;// 刷新时初始化，没有最后一页

				// Clearing first makes the reloaded page 1 replace the list instead of being
				// appended to the old items.
				adapter.clearItems();
				adapter.notifyDataSetChanged();
				loadCommodityList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// At the last page no request is made; cancelLoadingDialog still posts the
				// refresh-complete message so the pull-up footer collapses, and the count it
				// decrements is reset from -1 to 0.
				if (!isLastPage) {
					loadCommodityList();
				} else {
					ToastUtil.show(mContext, "已加载到最后一页！");
					cancelLoadingDialog();
				}
			}
		});
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Adapter positions exclude the list's header views, so the header count is
				// subtracted from the clicked position.
				int headCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
				Commodity commodity = adapter.getItem(position - headCount).getData();
				startActivity(CommodityDetailActivity.createIntent(mContext, commodity));
			}
		});
		/**
		 * 品牌
		 */
		rbDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the tab already selected does nothing.
				if (listType == CommodityListLoadByCategoryTask.DEFAULT)
					return;
				listType = CommodityListLoadByCategoryTask.DEFAULT;
				pageNo=1;
				loadCommodityListByCategory();
			}
		});
		/**
		 * 价格，再次点击时切换升降序
		 */
		rbPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coming from another tab keeps the current direction: from sales, the first click
				// loads DESC with price_down, and a second click switches to ASC with price_up.
				if (listType == CommodityListLoadByCategoryTask.PRICE)
					sortWay = sortWay.equals("DESC") ? "ASC" : "DESC";
				else {
					listType = CommodityListLoadByCategoryTask.PRICE;
				}
				// setBackgroundResource replaces the view's padding with the drawable's, so the
				// padding is saved here and restored after the swap.
				int left = rbPrice.getPaddingLeft();
				int right = rbPrice.getPaddingRight();
				int top = rbPrice.getPaddingTop();
				int bottom = rbPrice.getPaddingBottom();
				if (sortWay.equals("DESC"))
					rbPrice.setBackgroundResource(R.drawable.price_down);
				else
					rbPrice.setBackgroundResource(R.drawable.price_up);
				rbPrice.setPadding(left, top, right, bottom);
				// The tab handlers reset pageNo without clearing the adapter;
				// loadCommodityListByCategory's onSuccess clears it when pageNo is 1.
				pageNo=1;
				loadCommodityListByCategory();
			}
		});
		/**
		 * 销量
		 */
		rbSales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listType != CommodityListLoadByCategoryTask.SALES) {
					listType = CommodityListLoadByCategoryTask.SALES;
					pageNo=1;
					loadCommodityListByCategory();
				}
			}
		});
		// The sales tab matches listType's starting value 2. setChecked does not call the click
		// listeners, so no extra load starts here.
		rbSales.setChecked(true);
		// Negative padding draws the compound drawable 20 pixels into the text gap.
		rbDefault.setCompoundDrawablePadding(-20);
	}

	private void requestBrands() {
		// Without a category no request is made; the dialog opened here is closed in onFinally.
		if (category != null) {
			showLoadingDialog();
			new SortTask(this, category.getId() + "",SortTask.TYPE_SORT_BRANDS) {
				@Override
				protected void onSuccess(List<CommoditySort> response) throws Exception {
					// Stores the brand sort options returned for this category.
					brandsList=response;
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					LogUtil.e(TAG, e.getLocalizedMessage(), e);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					cancelLoadingDialog();
				}
			}.execute();
		}
	}

	private void requestComponents() {
	}

	public void refreshComplete() {
		// onRefreshComplete is called only while a refresh animation is running.
		if (mPullToRefreshListView.isRefreshing()) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	private void loadCommodityList() {
		// The action is read again on every call, so each reload follows the Intent.
		action = getIntent().getAction();
		if (action.equals(ACTION_COMMODITY.my_collection.name())) { // 我的收藏
			loadMyCollects();
		} else if (action.equals(ACTION_COMMODITY.category.name())) { // 分类商品列表
			loadCommodityListByCategory();
		} else if (action.equals(ACTION_COMMODITY.search.name())) { // 搜索关键字商品列表
			loadSearchKeyword();
		}else if(action.equals(ACTION_COMMODITY.griditem_mjh.name())){
			loadMjh();
		}else if(action.equals(ACTION_COMMODITY.griditem_cx.name())){
			loadCXList();
		}else if(action.equals(ACTION_COMMODITY.category_tui_jian.name())){
			// Id -1 marks the recently viewed pseudo-category.
			if(category.getId()==-1){//最近浏览
				loadRecentlyViewedCommodity();
			}else{
				loadCommodityListByRecommendCategory();
			}
		}else if(action.equals(ACTION_COMMODITY.advertGoods.name())){//广告活动商品列表
			loadAdvertGoods();
		}
	}

	/**
	 * One-based number of the next page to request, advanced by addPageCount after each successful
	 * load.
	 */
	int pageNo = 1;
	/**
	 * Sent only by the duty-free and promotion loaders.
	 */
	final int pageSize = 30;

	private void addPageCount() {
		pageNo++;
	}

	/**
	 * Each call asks for pageNo, appends the results and advances pageNo.
	 */
	private void loadSearchKeyword() {
		showLoadingDialog();
		new CommoditySearchKeywordTask(this, keyword, pageNo) {
			@Override
			protected void onSuccess(CommodityResponse response) throws Exception {
				setIsLastPage(response.isLast);
				addPageCount();
				List<Commodity> list = response.commodities;
				for (Commodity c : list) {
					adapter.addItem(c, null);
				}
				adapter.notifyDataSetChanged();
				// 判断是否获取到有效数据，否则显示没有搜索到数据的图
				if (adapter.getCount() == 0) {
					ivNodata.setVisibility(View.VISIBLE);
				} else {
					ivNodata.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				// A failed later page leaves the items already shown; the empty view appears only
				// when nothing has loaded.
				if (adapter.getCount() == 0) {
					ivNodata.setVisibility(View.VISIBLE);
				}
			}

			protected void onFinally() throws RuntimeException {
				cancelLoadingDialog();
			};
		}.execute();
	}

	/**
	 * This reads local storage only, with no paging and no dialog: the whole list is the last page,
	 * and the delayed message ends a pull animation. A null list leaves the adapter empty, and read
	 * errors are only logged.
	 */
	private void loadRecentlyViewedCommodity() {
		try {
			List<Commodity> list = RecentlyViewedCommodity.readRecentlyViewedCommodity(this);
			if (list != null) {
				for (Commodity c : list) {
					adapter.addItem(c, null);
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.getLocalizedMessage(), e);
		}
		setIsLastPage(true);
		sendEmptyMessageDelayed(WHAT_REFRESH_COMPLETE, 200);
	}
	
	private void loadAdvertGoods(){
		// All products are added at once, with no paging, dialog or last-page update.
		for (Commodity c : adv.getProducts()) {
			adapter.addItem(c, null);
		}
		adapter.notifyDataSetChanged();
	}

	private void loadMyCollects() {
		// The current user's numeric id is sent to the collection task as a string.
		int uid=((NjlApplication)getBaseApplication()).getCurrentUser().getId();
		String userId=String.valueOf(uid);
		if (userId == null || userId.trim().length() == 0) {
			ToastUtil.show(this, "用户ID为空");
			return;
		}
		showLoadingDialog();
		// This loader does not call setIsLastPage, so pull-up keeps requesting further pages.
		new CollectsMyTask(this, userId, pageNo) {

			@Override
			protected void onSuccess(List<Commodity> list) throws Exception {
				for (Commodity c : list) {
					adapter.addItem(c, null);
				}
				adapter.notifyDataSetChanged();
				addPageCount();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				cancelLoadingDialog();
			}
		}.execute();
	}

	/**
	 * 普通分类商品列表
	 */
	private void loadCommodityListByCategory() {
		showLoadingDialog();
		// The tab and direction are captured at request time so onSuccess can compare them with
		// the current fields.
		final int tab = listType;
		final String way = sortWay;
		//获取分类id,根据这个id显示该id下的商品列表
		new CommodityListLoadByCategoryTask(this, category.getId(), pageNo, tab, way) {
			@Override
			protected void onSuccess(CommodityResponse response) throws Exception {
				// A tab click since this request has changed the order (sortWay counts for the price
				// tab only): this page is stale.
				if (tab != listType || tab == CommodityListLoadByCategoryTask.PRICE && !way.equals(sortWay))
					return;
				setIsLastPage(response.isLast);
				List<Commodity> list = response.commodities;
				// Page 1 replaces the list, which is how a tab click removes the previous tab's
				// items: after three price pages pageNo is 4, a sales click sets it to 1, and this
				// response clears the list before adding, leaving pageNo at 2.
				if(pageNo==1)
				adapter.clearItems();
				for (Commodity c : list) {
					adapter.addItem(c, null);
				}
				adapter.notifyDataSetChanged();
				addPageCount();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				cancelLoadingDialog();
			}
		}.execute();
	}
	/**
	 * 推荐商品
	 */
	private void loadCommodityListByRecommendCategory() {
		showLoadingDialog();
		new CommodityListLoadByCategoryRecommendTask(this, category.getId(), pageNo) {
			@Override
			protected void onSuccess(CommodityResponse response) throws Exception {
				List<Commodity> list = response.commodities;
				for (Commodity c : list) {
					adapter.addItem(c, null);
				}
				adapter.notifyDataSetChanged();
				addPageCount();
				// Ends the pull animation immediately; onFinally still posts the delayed message
				// as well.
				mPullToRefreshListView.onRefreshComplete();
				// Runs after the items are added, so the pull mode changes only once the page is
				// shown.
				setIsLastPage(response.isLast);
			}

			@Override
			protected void onFinally() throws RuntimeException {
				cancelLoadingDialog();
			}
		}.execute();
	}
	
	private void loadMjh(){
		showLoadingDialog();
		// Requests pageSize items of page pageNo; the other loaders let their tasks choose the
		// page size.
		new GridItemMJHTask(this,pageNo,pageSize){
			@Override
			protected void onSuccess(CommodityResponse response) throws Exception {
				setIsLastPage(response.isLast);
				List<Commodity> list = response.commodities;
				for (Commodity c : list) {
					adapter.addItem(c, null);
				}
				adapter.notifyDataSetChanged();
				addPageCount();
			}
			@Override
			protected void onFinally() throws RuntimeException {
				cancelLoadingDialog();
			}
		}.execute();
	}
	
	private void loadCXList(){
		showLoadingDialog();
		new GridItemCXTask(this,pageNo,pageSize){
			@Override
			protected void onSuccess(CommodityResponse response) throws Exception {
				setIsLastPage(response.isLast);
				List<Commodity> list = response.commodities;
				for (Commodity c : list) {
					adapter.addItem(c, null);
				}
				adapter.notifyDataSetChanged();
				addPageCount();
			}
			@Override
			protected void onFinally() throws RuntimeException {
				cancelLoadingDialog();
			}
		}.execute();
	}

	private void setIsLastPage(boolean isLast) {
		isLastPage = isLast;

		// 如果分页结束就要禁用上拉加载
		if (isLastPage) {
			// After the last page only pull-down stays enabled, so pull-up cannot fire again until
			// a refresh.
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * Counts open loading dialogs so that overlapping page-1 loads close the dialog only when the
	 * last of them finishes.
	 */
	private volatile int showDialogCount = 0;

	private void showLoadingDialog() {
		// Only page-1 loads show a dialog; later pages rely on the pull footer.
		if (pageNo == 1) {
			showDialogCount++;
			showProgressDialog("加载中...");
		}
	}

	private void cancelLoadingDialog() {
		showDialogCount--;
		// When a later page finishes without having incremented the count, it drops from 0 to -1;
		// the dialog is closed and the count is reset to 0.
		if (showDialogCount <= 0) {
			closeProgressDialog();
			showDialogCount = 0;
		}
		// Each finish ends the pull animation 200 ms later through executeMessage.
		sendEmptyMessageDelayed(WHAT_REFRESH_COMPLETE, 200);
	}

	@Override
	public void executeMessage(Message msg) {
		super.executeMessage(msg);

		switch (msg.what) {
		case WHAT_REFRESH_COMPLETE:
			refreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	public void executeEvent(BaseEvent evt) {
		super.executeEvent(evt);

		// Events from the detail screen can change the user's collection, so that list is
		// reloaded.
		Location loc = evt.getFrom();

		if (loc.getUri().equals("com.dalvoza.activity.CommodityDetailActivity")) {
			// 当是我的收藏管理时的处理.
			action = getIntent().getAction();
			if (action.equals(ACTION_COMMODITY.my_collection.name())) { // 我的收藏
				// setRefreshing is posted to the view's queue so it runs on the UI thread. It only
				// shows the refresh header and calls no listener, so the list is reset and reloaded
				// here as on a pull-down.
				mPullToRefreshListView.post(new Runnable() {

					@Override
					public void run() {
						// Only shows the refresh header; the reset and reload below do what the
						// pull-down listener would do.
						mPullToRefreshListView.setRefreshing();
						pageNo = 1;
						adapter.clearItems();
						adapter.notifyDataSetChanged();
						loadCommodityList();
					}
				});

			}

		}

	}

}
