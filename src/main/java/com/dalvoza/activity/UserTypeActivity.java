/*
 * Lets the user pick one UserType from a list the caller supplies and returns the pick as an
 * activity result. Both factories put the list under "data" and the current choice under
 * "selectId", and set different intent actions. onCreate reads the two extras back, gives selectId
 * to the adapter and fills it with the list. onItemClick sends the tapped item's data back with
 * RESULT_OK and closes the screen.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.adapter.UserTypeAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.UserType;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class UserTypeActivity extends NjlActivity implements AdapterView.OnItemClickListener {

	private static final String ACTION_USER_TYPE = "ACTION_USER_TYPE";
	private static final String ACTION_USER_Industries = "ACTION_USER_Industries";

	@InjectView(R.id.act_user_type_lv)
	ListView lv;

	UserTypeAdapter adapter = null;
	private String selectId;

	/** 创建意图 */
	public static Intent createIntentByUserType(Context ctx, ArrayList<UserType> typeList,String selectId) {
		Intent intent = new Intent(ctx, UserTypeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", typeList);
		bundle.putString("selectId", selectId);
		intent.putExtras(bundle);
		intent.setAction(ACTION_USER_TYPE);
		return intent;
	}
	
	/** 创建意图 */
	public static Intent createIntentByUserIndustries(Context ctx, ArrayList<UserType> typeList,String selectId) {
		Intent intent = new Intent(ctx, UserTypeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", typeList);
		bundle.putString("selectId", selectId);
		intent.putExtras(bundle);
		intent.setAction(ACTION_USER_Industries);
		return intent;
	}

	/** 获取当前Activity布局文件 */
	@Override
	protected int getContentView() {
		return R.layout.act_user_type;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "ئەزالار تىپى";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "会员类型", title);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras come from getExtras(), so this screen expects to be started through one of
		// the factories. The cast from Serializable is unchecked, which is why the warning is
		// suppressed.
		ArrayList<UserType> typeList = (ArrayList<UserType>)getIntent().getExtras().getSerializable("data");
		
		
		selectId= getIntent().getExtras().getString("selectId");
		lv.setOnItemClickListener(this);

		// The adapter gets selectId when it is built, before any item is added.
		adapter = new UserTypeAdapter(this,selectId);
		// 设置适配器
		lv.setAdapter(adapter);

		// 初始化数据
		if (typeList != null) {
			initData(typeList);
		}
	}

	/** 初始化数据 */
	private void initData(List<UserType> list) {

		// Items are added in list order, so a row position equals the index in the passed list.
		for (UserType userType : list) {
			adapter.addItem(userType, null);
		}
		// 更新适配器
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The result extra "data" carries the tapped item's getData() value, a Serializable
		// UserType. Callers read it back with
		// getSerializableExtra("data").
		intent.putExtra("data", adapter.getItem(position)
				.getData());
		// The result is set before finish() so that the caller's onActivityResult receives it.
		setResult(RESULT_OK, intent);
		finish();

	}

}
