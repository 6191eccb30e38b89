/*
 * Edits the current user's profile. onCreate takes the user from the application and chooses which
 * phone, code and email views to show. It then seeds a two-row list for member type and industry
 * and starts two background loads. Each load fills its option list and preselects the row whose
 * name matches the user's stored value. Tapping a row opens a picker, and onActivityResult writes
 * the chosen id and name back. The OK button sends only the changed fields through MyInfoTask, and
 * the code button requests a verification code for the entered number.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.ui.listview.ScrollbarListView;
import com.dalvoza.R;
import com.dalvoza.adapter.ItemEntityHorizontalAdapter;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.http.resp.RespStatusBean;
import com.dalvoza.model.ItemEntity;
import com.dalvoza.model.User;
import com.dalvoza.model.UserType;
import com.dalvoza.task.MyInfoTask;
import com.dalvoza.task.PhoneCodeTask;
import com.dalvoza.task.UserIndustriesLoadTask;
import com.dalvoza.task.UserTypeLoadTask;
import com.dalvoza.util.AppInfo;
import com.dalvoza.util.ToastUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 我的资料
 * 
 */
public class MyInfoActivity extends NjlActivity implements AdapterView.OnItemClickListener {
	@InjectView(R.id.act_my_info_lv)
	ScrollbarListView lv;

	@InjectView(R.id.act_my_info_code)
	EditText etCode;

	@InjectView(R.id.act_my_info_phone)
	TextView etPhoneNumber;

	@InjectView(R.id.act_my_info_email)
	TextView etEmail;

	@InjectView(R.id.act_my_info_btn_ok)
	Button btnOK;

	@InjectView(R.id.act_my_info_get_code)
	Button btnGetCode;

	@InjectView(R.id.act_my_phonenumber)
	TextView tvMyPhoneNumber;

	@InjectView(R.id.act_my_info_get_code_tips)
	TextView tvGetCodeTips;

	@InjectView(R.id.act_bind_tips)
	TextView tvBindTips;

	ItemEntityHorizontalAdapter itemAdapter = null;

	/**
	 * Both lists are filled by the background loads and handed to the picker. They stay empty
	 * until a load succeeds.
	 */
	ArrayList<UserType> userTypeList = new ArrayList<UserType>();
	ArrayList<UserType> indusList = new ArrayList<UserType>();

	/**
	 * Request codes that let onActivityResult tell the type picker's reply apart from the industry
	 * picker's.
	 */
	private final static int REQUEST_CODE_USER_TYPE = 1;
	private final static int REQUEST_CODE_USER_INDUS = 2;

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, MyInfoActivity.class);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dalvoza.base.NjlActivity#getContentView()
	 */
	@Override
	protected int getContentView() {
		return R.layout.act_my_info;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dalvoza.base.NjlActivity#onActionBarCreate()
	 */
	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "\u0645\u06d0\u0646\u0649\u06ad \u0645\u0627\u062a\u06d0\u0631\u0649\u064a\u0627\u0644\u0649\u0645";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "我的资料", title);
	}

	/**
	 * Set in onCreate. Its type, industry, phone and email decide which views show, which row is
	 * preselected and which fields tempSubmitInfo sends.
	 */
	User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemAdapter = new ItemEntityHorizontalAdapter(this);
		lv.setAdapter(itemAdapter);
		lv.setOnItemClickListener(this);
		mUser = ((NjlApplication) getBaseApplication()).getCurrentUser();
		// A phone-based account hides every phone and code view and shows email instead. Otherwise
		// email is hidden. A bound phone ("1" from getPhoneBind) is shown as read-only text. An
		// unbound one leaves the number and code inputs at their layout visibility.
		boolean isPhone = mUser.isPhone();
		if (isPhone) {
			btnGetCode.setVisibility(View.GONE);
			tvGetCodeTips.setVisibility(View.GONE);
			etCode.setVisibility(View.GONE);
			etPhoneNumber.setVisibility(View.GONE);
			tvMyPhoneNumber.setVisibility(View.GONE);
			tvBindTips.setVisibility(View.GONE);
			etEmail.setText(mUser.getEmail());
			etEmail.setVisibility(View.VISIBLE);
		} else {
			etEmail.setVisibility(View.GONE);
			if ("1".equals(mUser.getPhoneBind())) {
				// 隐藏手机号输入框
				btnGetCode.setVisibility(View.GONE);
				tvGetCodeTips.setVisibility(View.GONE);
				etCode.setVisibility(View.GONE);
				etPhoneNumber.setVisibility(View.GONE);
				tvMyPhoneNumber.setVisibility(View.VISIBLE);
				tvBindTips.setVisibility(View.VISIBLE);
				tvMyPhoneNumber.setText("手机号码يانفۇن نومۇرى:" + mUser.getPhone());
			} else {
				tvMyPhoneNumber.setVisibility(View.GONE);
				tvBindTips.setVisibility(View.GONE);
			}
		}
		// initCommodListAdapterData runs before the loads start, because their success handlers
		// call setUserType, which reads adapter rows 0 and 1.
		updateInfo(mUser);
		initCommodListAdapterData();
		loadUserTypeList();
		loadUserIndusList();
		addListener();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order in initCommodListAdapterData: 0 is type and 1 is industry.
		// The current id goes along with the list and stays null until a load match or a pick sets
		// it.
		if (position == 0) {
			startActivityForResult(UserTypeActivity.createIntentByUserType(this, userTypeList, userTypeId),
					REQUEST_CODE_USER_TYPE);
		} else if (position == 1) {
			startActivityForResult(UserTypeActivity.createIntentByUserIndustries(this, indusList, industryId),
					REQUEST_CODE_USER_INDUS);
		} else if (position == 2) {
			startActivity(UserZzInfoActivity.createIntent(this));
		}

	}

	/**
	 * 添加Listener
	 */
	public void addListener() {
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempSubmitInfo();
			}
		});

		btnGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tempRequestPhoneCode();
			}
		});
	}

	/**
	 * Builds a table of only what the user changed. Phone and code go in only when both are typed
	 * and the user has no phone yet. Email goes in only when the user had none and one was typed,
	 * and the ids go in only when set. For example, a user who already has an email sends no email
	 * even after editing the field. With nothing qualifying, an empty table is still submitted.
	 */
	protected void tempSubmitInfo() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		String code = etCode.getText().toString().trim();
		String phoneNumber = etPhoneNumber.getText().toString().trim();
		if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(mUser.getPhone())) {
			params.put("code", code);
			params.put("phone", phoneNumber);
		}

		String email = etEmail.getText().toString().trim();
		if (TextUtils.isEmpty(mUser.getEmail()) && !TextUtils.isEmpty(email))
			params.put("email", email);
		if (!TextUtils.isEmpty(userTypeId))
			params.put("type_id", userTypeId);
		if (!TextUtils.isEmpty(industryId))
			params.put("industrie_id", industryId);

		submitInfo(params);
	}

	private void submitInfo(Hashtable<String, String> params) {
		// Closed in onFinally on both the success and the exception path.
		showProgressDialog("加载中...");
		new MyInfoTask(this, mUser, params) {

			@Override
			protected void onSuccess(User t) throws Exception {
				// A null result shows no toast, but the dialog still closes in onFinally.
				if (t != null) {
					ToastUtil.show(context, "修改成功");
				}
			}

			@Override
			protected void onFinally() throws RuntimeException {
				MyInfoActivity.this.closeProgressDialog();
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				ToastUtil.show(context, e.getMessage());
			}

		}.execute();
	}

	private void tempRequestPhoneCode() {
		String phoneNum = etPhoneNumber.getText().toString().trim();
		// An empty or malformed number stops here with a toast, so no dialog opens and no request
		// is sent.
		if (TextUtils.isEmpty(phoneNum) || !AppInfo.isPhoneNum(phoneNum)) {
			ToastUtil.show(this, R.string.please_input_phonenumber);
			return;
		}
		requestPhoneCode(phoneNum);
	}

	private void requestPhoneCode(String phoneNum) {
		showProgressDialog("加载中...");
		new PhoneCodeTask(this, phoneNum) {

			@Override
			protected void onSuccess(RespStatusBean t) throws Exception {
				// The status is compared with "success" ignoring case. Any other status shows the
				// server's own message instead.
				String s = "success".equalsIgnoreCase(t.getStatus()) ? "验证码已发送" : t.getMessage();
				ToastUtil.show(context, s);
			}

			@Override
			protected void onFinally() throws RuntimeException {
				MyInfoActivity.this.closeProgressDialog();
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				ToastUtil.show(context, e.getMessage());
			}

		}.execute();
	}

	/**
	 * 更新
	 * 
	 * @param user
	 */
	private void updateInfo(User user) {
		// Null fields leave the views' existing text in place.
		if (user.getEmail() != null) {
			etEmail.setText(user.getEmail());
		}
		if (user.getPhone() != null) {
			etPhoneNumber.setText(user.getPhone());
		}
	}

	/**
	 * 初始化
	 */
	private void initCommodListAdapterData() {
		ItemEntity typeItem = new ItemEntity("会员类型", "ئەزالار تىپى");
		ItemEntity industryItem = new ItemEntity("会员行业", "ئەزالار كەسپى");
		itemAdapter.addItem(typeItem, null);
		itemAdapter.addItem(industryItem, null);
	}

	/**
	 * 查询会员类型
	 */
	private void loadUserTypeList() {
		showProgressDialog("加载中。。。");
		new UserTypeLoadTask(this) {

			@Override
			protected void onSuccess(List<UserType> list) throws Exception {
				userTypeList.clear();
				userTypeList.addAll(list);
				// 选中用户类型
				for (UserType userType : list) {
					// Matches by name against the user's stored type. The first match labels row 0
					// and sets userTypeId, and with no match both stay unchanged.
					if (userType.getName().equals(mUser.getType())) {
						setUserType(userType, 0);
						userTypeId = userType.getId() + "";
						break;
					}
				}
			}

			@Override
			protected void onFinally() throws RuntimeException {
				MyInfoActivity.this.closeProgressDialog();
			}
		}.execute();
	}

	/**
	 * 查询会员行业
	 */
	private void loadUserIndusList() {
		showProgressDialog("加载中。。。");
		new UserIndustriesLoadTask(this) {

			@Override
			protected void onSuccess(List<UserType> list) throws Exception {
				indusList.clear();
				indusList.addAll(list);
				// 选中用户行业
				for (UserType userType : list) {
					// Same matching as for type, but against the stored industry. It labels row 1
					// and sets industryId.
					if (userType.getName().equals(mUser.getIndustry())) {
						setUserType(userType, 1);
						industryId = userType.getId() + "";
						break;
					}
				}
			}

			@Override
			protected void onFinally() throws RuntimeException {
				MyInfoActivity.this.closeProgressDialog();
			}
		}.execute();
	}

	/**
	 * Puts the chosen name into the row's first label and blanks the second label, then notifies
	 * the adapter so the list redraws. position must be 0 or 1, the only rows
	 * initCommodListAdapterData adds.
	 */
	private void setUserType(UserType value, int position) {
		itemAdapter.getItem(position).getData().setNameZh(value.getName());
		itemAdapter.getItem(position).getData().setNameXj("");
		itemAdapter.notifyDataSetChanged();
	}

	/**
	 * Ids are kept as strings built with id + "", so id 5 becomes "5". tempSubmitInfo sends them
	 * as type_id and industrie_id only when non-empty.
	 */
	String userTypeId;
	String industryId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the ids and labels as they were. A picker that returns OK
		// delivers its choice as a UserType in the "data" extra.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_USER_TYPE) {
				// 会员类型
				UserType selUserType = (UserType) data.getSerializableExtra("data");
				userTypeId = selUserType.getId() + "";
				setUserType(selUserType, 0);

			} else if (requestCode == REQUEST_CODE_USER_INDUS) {
				// 会员行业
				UserType selUserIndus = (UserType) data.getSerializableExtra("data");
				industryId = selUserIndus.getId() + "";
				setUserType(selUserIndus, 1);
			}
		}
	}
}
