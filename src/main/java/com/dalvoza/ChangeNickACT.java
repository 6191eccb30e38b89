/*
 * Lets the current user edit their nickname. onCreate fills the input from the application's
 * current user, and the save button validates the trimmed text and runs UserChangeNickTask. On
 * success it shows a toast, posts a BaseEvent addressed to Location.any and finishes. A failure
 * shows the exception message, and onFinally closes the progress dialog opened before execute().
 */
package com.dalvoza;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.User;
import com.dalvoza.task.UserChangeNickTask;
import com.dalvoza.util.ToastUtil;

import roboguice.inject.InjectView;

public class ChangeNickACT extends NjlActivity implements OnClickListener{

	@InjectView(R.id.et_input_nick)
	EditText etNick;
	@InjectView(R.id.btn_save)
	Button btnSave;
	
	private User mUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NjlApplication mApp =(NjlApplication) this.getBaseApplication();
		mUser=mApp.getCurrentUser();
		// The field is filled only when the stored nickname is non-empty, so a null or empty
		// nickname leaves it untouched.
		if(!TextUtils.isEmpty(mUser.getNick_name()))
		etNick.setText(mUser.getNick_name());
		btnSave.setOnClickListener(this);
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_change_nick_act;
	}
	
	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "修改昵称", "");
	}
	
	
	@Override
	public void onClick(View v) {

		if(v==btnSave)
		{
			// Because of the trim, input made only of spaces counts as empty and is rejected with
			// a toast instead of being sent.
			final String nick= etNick.getText().toString().trim();
			if(TextUtils.isEmpty(nick))
			{
				ToastUtil.show(this, "请输入昵称");
			}else
			{
			showProgressDialog("保存中...");
			new UserChangeNickTask(this, nick){
				@Override
				protected void onSuccess(User t) throws Exception {
					super.onSuccess(t);
					ToastUtil.show(context, "昵称修改成功");
					// The event carries no data or what code, only the Location.any target.
					BaseEvent be = new BaseEvent(Location.any);
					ChangeNickACT.this.sendEvent(be);
					ChangeNickACT.this.finish();
				}
				
				@Override
				protected void onException(Exception e)
						throws RuntimeException {
					super.onException(e);
					ToastUtil.show(getContext(), e.getMessage());
				}
				
				@Override
				protected void onFinally() throws RuntimeException {
					ChangeNickACT.this.closeProgressDialog();
				}
				}.execute();
			
			}
			
		}
		
	}
}
