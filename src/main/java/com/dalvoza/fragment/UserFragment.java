/*
 * Shows the account page: a header with avatar, login name and greeting, a logout button, a
 * settings icon and a menu list whose rows open order, commodity, info and help screens. initUser
 * writes the shared user field and switches between the login layer and the user-info layer.
 * onActivityCreated loads the user once and keeps it as oldUser. onResume compares the
 * application's current user with oldUser and restarts MainActivity when the account is gone or
 * its name differs. While user is null, clicks on the login layer, the settings icon and list rows
 * start a user load instead of navigating.
 */
package com.dalvoza.fragment;

import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.LogUtil;
import com.core.sdk.ui.gridview.ScrollbarGridView;
import com.core.sdk.ui.listview.ScrollbarListView;
import com.dalvoza.R;
import com.dalvoza.activity.CommodityListAcitivity;
import com.dalvoza.activity.LoginActivity;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.activity.MyInfoActivity;
import com.dalvoza.activity.OrderListActivity;
import com.dalvoza.activity.SettingsActivity;
import com.dalvoza.activity.UserHelpActivity;
import com.dalvoza.adapter.ItemEntityHorizontalAdapter;
import com.dalvoza.adapter.UserOrderDescAdapter;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlFragment;
import com.dalvoza.model.ItemEntity;
import com.dalvoza.model.User;
import com.dalvoza.model.UserOrderDesc;
import com.dalvoza.task.UserLoadTask;
import com.dalvoza.task.UserLogoutTask;
import com.dalvoza.task.UserTask;
import com.dalvoza.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import roboguice.inject.InjectView;

public class UserFragment extends NjlFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	protected static final String TAG = UserFragment.class.getSimpleName();

	@InjectView(R.id.fg_user_integral)
	TextView tvNotLogoned;
	@InjectView(R.id.fg_user_lv)
	ScrollbarListView lv;
	/**
	 * Both adapters are created in onViewCreated and destroyed in onDestroyView; only itemAdapter
	 * is attached to lv.
	 */
	UserOrderDescAdapter orderAdapter = null;
	ItemEntityHorizontalAdapter itemAdapter = null;
	ScrollbarGridView gv;
	@InjectView(R.id.fg_user_head_iv)
	ImageView ivHeader;
	@InjectView(R.id.fg_user_name)
	TextView tvUserName;
	@InjectView(R.id.fg_user_login_name)
	TextView tvLoginName;
	@InjectView(R.id.fg_user_exit)
	TextView tvExit;

	@InjectView(R.id.login_layer)
	LinearLayout loginLayer;
	@InjectView(R.id.user_set)
	ImageView ivSet;
	@InjectView(R.id.user_info_layer)
	RelativeLayout userInfoLayer;
	DisplayImageOptions options;
	 private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Last user seen, either from the first UserTask result or from onResume; onResume uses it as
	 * the baseline for detecting a changed account.
	 */
	private User oldUser = null;

	@Override
	protected int getContentView() {
		return R.layout.fg_user;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return null;
	}
	
	/**
	 * Item id 1 is also reached from the settings icon through onClick. With no user it starts a
	 * login load; otherwise it opens settings.
	 */
	@Override
	public void onActionBarClick(View v, int itemId) {
		super.onActionBarClick(v, itemId);
		if (itemId == 1) {
			if (user == null) {
				loadUserTask();
			} else {
				startActivity(SettingsActivity.createIntent(getBaesActivity()));
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Html.fromHtml turns the underline and font-color markup into styled text, so the login
		// word appears as a blue underlined link.
		tvNotLogoned.setText(Html.fromHtml("您尚未<u><font color=blue>登录</font></u>"));
		orderAdapter = new UserOrderDescAdapter(getBaesActivity());
		itemAdapter = new ItemEntityHorizontalAdapter(getActivity());
		// Row order matters: procressListViewItemClick maps position 0 to the order list and
		// position 1 to the commodity list, matching the two entries added here.
		initCommodListAdapterData();
		lv.setAdapter(itemAdapter);
		lv.setOnItemClickListener(this);
		loginLayer.setOnClickListener(this);
		tvExit.setOnClickListener(this);
		ivSet.setOnClickListener(this);
		
		// Avatar options: the default user icon is shown while loading and on failure, the view is
		// cleared before each load, and results are cached on disk. RGB_565 stores two bytes per
		// pixel instead of four, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.ic_user_default)
		.showImageOnLoading(R.drawable.ic_user_default)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the host activity exists. A successful load records oldUser and fills the
		// header. Failures, including cancellation, are only logged.
		new UserTask(getBaesActivity()) {

			@Override
			protected void onSuccess(User u) throws Exception {
				LogUtil.d(TAG, "user:" + u);
				oldUser = u;
				initUser(u);
			}

			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				LogUtil.e(TAG, e.getLocalizedMessage(), e);
				if (e instanceof OperationCanceledException) {
				} else {
				}
			};
		}.execute();
	}

	@Override
	public void onClick(View v) {
		// Matches by view identity against the injected views; clicks on any other view are
		// ignored.
		if (v == loginLayer) {
			if (user == null) {
				loadUserTask();
			}
		} else if (v == tvExit) {
			handLogout();
		}else if(v == ivSet){
			// Reuses the action-bar path with id 1, so the settings icon behaves like that menu
			// item.
			onActionBarClick(v, 1);
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		NjlApplication app = (NjlApplication) getBaseApplication();
		User user = app.getCurrentUser();
		// Example: oldUser is named "a" and the current user is null or named "b", so MainActivity
		// is started and this activity finishes. If the current user is also "a", or oldUser is
		// null, that user is adopted and shown.
		if(oldUser != null && 
				(user==null || !user.getName().equals(oldUser.getName()))){
			startActivity(MainActivity.createIntent(getActivity()));
			getActivity().finish();
			// Returning here skips initUser, so the views of a finishing activity are not
			// refreshed.
			return;
		}else{
			oldUser = user;
			initUser(user);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks require a loaded user; without one, the click starts a login load and nothing
		// opens.
		if (user == null) {
			loadUserTask();
		} else {
			if (parent == lv) {
				procressListViewItemClick(position);
			} else if (parent == gv) {
				procressGridViewItemClick(position);
			}
		}
	}

	/**
	 * Positions 0 to 3 open the order list with the my-orders title, the commodity list, my info
	 * and help. Any other position does nothing.
	 */
	private void procressListViewItemClick(int pos) {
		if (pos == 0) { // 我的订单
			String title = getBaesActivity().getResources().getString(
					R.string.order_my);
			startActivity(OrderListActivity.createIntent(getBaesActivity(),
					title));
		}else if(pos == 1){
			startActivity(CommodityListAcitivity.createIntent(getBaesActivity()));
		}else if(pos == 2){
			startActivity(MyInfoActivity.createIntent(getBaesActivity()));
		}else if(pos == 3){
			startActivity(new Intent(getBaesActivity(),UserHelpActivity.class));
		}
	}

	private void procressGridViewItemClick(int pos) {
		String title = getBaesActivity().getResources().getString(
				R.string.order_my);
		// The default also covers positions outside 0 to 3. For example, pos 2 gives
		// "shipping_send", and pos 7 keeps "checkout_complete".
		String status = "checkout_complete";
		switch (pos) {
		case 0:
			status = "checkout_complete";
			break;
		case 1:
			status = "wait_shipping";
			break;
		case 2:
			status = "shipping_send";
			break;
		case 3:
			status = "refund";
			break;
		default:
			break;
		}
		startActivity(OrderListActivity.createIntent(getBaesActivity(),title,status));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		orderAdapter.destory();
		itemAdapter.destory();
		// Clearing user means a recreated view counts as logged out until initUser runs again.
		user = null;
	}

	/**
	 * Builds four order-status entries, each with an icon and two labels, in the same order as the
	 * statuses in procressGridViewItemClick.
	 */
	private void initGridViewAdapterData() {
		UserOrderDesc od1 = new UserOrderDesc(R.drawable.ic_order_1, "待付款",
				"پۇل تۆلەشنى كۈتۈش");
		UserOrderDesc od2 = new UserOrderDesc(R.drawable.ic_order_2, "待发货",
				"مال ئەۋەتىشنى كۈتۈش");
		UserOrderDesc od3 = new UserOrderDesc(R.drawable.ic_order_3, "待收货",
				"مال تاپشۇرۇۋىلىشىنى كۈتۈش");
		UserOrderDesc od4 = new UserOrderDesc(R.drawable.ic_order_4, "退款中",
				"پۇل قايتۇرۇلماقتا");
		orderAdapter.addItem(od1, null);
		orderAdapter.addItem(od2, null);
		orderAdapter.addItem(od3, null);
		orderAdapter.addItem(od4, null);
	}
	
	private void initCommodListAdapterData(){
		ItemEntity orderItem = new ItemEntity("我的订单", R.drawable.ic_user_order);
		ItemEntity bookmarkItem = new ItemEntity("我的收藏", R.drawable.ic_user_bookmark);
		itemAdapter.addItem(orderItem, null);
		itemAdapter.addItem(bookmarkItem, null);
	}
	
	/**
	 * On success it refreshes the header through initUser but, unlike the first load, leaves
	 * oldUser unchanged.
	 */
	private void loadUserTask() {
		new UserLoadTask(getBaesActivity()) {

			@Override
			protected void onSuccess(User u) throws Exception {
				LogUtil.d(TAG, "user:" + u);
				initUser(u);
			}

			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				LogUtil.e(TAG, e.getLocalizedMessage(), e);
				if (e instanceof OperationCanceledException) {
				} else {

				}
			};
		}.execute();
	}
	
	
	/**
	 * Set only through initUser and cleared in onDestroyView. Null means no user is logged in,
	 * which gates all click navigation.
	 */
	User user = null;
	
	private void initUser(User u){
		user = u;
		//load icon
		ivHeader.setImageResource(R.drawable.ic_user_default);
		if(user == null){
			tvLoginName.setText("");
			tvUserName.setText("");
			tvExit.setVisibility(View.INVISIBLE);
			loginLayer.setVisibility(View.VISIBLE);
			userInfoLayer.setVisibility(View.GONE);
		}else{
			tvUserName.setText(u.getName());
			String nick = u.getNick_name();
			if(TextUtils.isEmpty(nick)){
				// Greeting example: an empty nickname with name "abc" gives "会员 abc 您好". Otherwise
				// the nickname replaces the name.
				nick = "会员 "+u.getName()+" 您好";
			}else{
				nick = "会员 "+nick+" 您好";
			}
			tvLoginName.setText(nick);
			tvExit.setVisibility(View.VISIBLE);
			// The image is loaded only for a non-empty URL; otherwise the default icon set above
			// stays.
			if(!TextUtils.isEmpty(u.getAvatarUrl())){
				imageLoader.displayImage(u.getAvatarUrl(), ivHeader, options);
			}
			userInfoLayer.setVisibility(View.VISIBLE);
			loginLayer.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * On failure it shows a toast and stays on this page. On success it opens LoginActivity with
	 * action "RE_LOGIN" for a result under request code 1.
	 */
	private void handLogout(){
		new UserLogoutTask(getBaesActivity()){
			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				ToastUtil.show(getContext(), "退出登录失败");
			}
			@Override
			protected void onSuccess(Boolean t) throws Exception {
				super.onSuccess(t);
				Intent it = LoginActivity.createIntent(getContext());
				it.setAction("RE_LOGIN");
				UserFragment.this.startActivityForResult(it, 1);
			}
		}.execute();
	}
	
	@Override
	public void executeEvent(BaseEvent evt) {
		super.executeEvent(evt);
		// Only events from "com.dalvoza.ChangeNickACT" are handled. post() runs the update on the
		// view's UI thread, and it sets the bare nickname without the greeting format.
		if(evt.getFrom().getUri().equals("com.dalvoza.ChangeNickACT")){
			NjlApplication app = (NjlApplication) getBaseApplication();
			// Reads the user from the application when the event arrives; it is final so the
			// posted Runnable can use it.
			final User user = app.getCurrentUser();
			tvLoginName.post(new Runnable() {
				@Override
				public void run() {
					tvLoginName.setText(user.getNick_name());
				}
			});
			
		}
	}
}
