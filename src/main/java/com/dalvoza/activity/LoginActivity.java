/*
 * Login screen that also serves as an account authenticator. It reads an optional user name, token
 * type and confirm flag from the launching intent, checks the typed credentials and runs
 * UserLoginTask. After the task's call succeeds, it stores the credentials in AccountManager and
 * the name in shared preferences. On success, the result goes back to the account framework and
 * the screen closes. Registration and password recovery are separate screens started for a result.
 * When either returns OK with a name and password, those are filled in and a login click is
 * simulated.
 */
package com.dalvoza.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.sdk.ui.dialog.LightProgressDialog;
import com.core.sdk.utils.ScreenUtil;
import com.core.sdk.utils.VerifyUtil;
import com.google.inject.Key;
import com.dalvoza.R;
import com.dalvoza.model.User;
import com.dalvoza.task.UserLoginTask;
import com.dalvoza.task.UserRegistTask;
import com.dalvoza.util.FontManager;
import com.dalvoza.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import roboguice.util.RoboContext;

/**
 * Activity which displays login screen to the user.
 */
public class LoginActivity extends AccountAuthenticatorActivity implements
        View.OnClickListener, RoboContext {
	
    protected static final String tag = LoginActivity.class.getSimpleName();
    
    public static final String RE_LOGIN = "RE_LOGIN";
    /**
     * Returned from getScopedObjectMap to satisfy RoboContext.
     */
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();
    /** The Intent flag to confirm credentials. */
    private static final String PARAM_CONFIRMCREDENTIALS = "confirmCredentials";
    /** The Intent extra to store username. */
    public static final String PARAM_USERNAME = "username";
    /** The Intent extra to store the auth token type. */
    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
    TextView tvUserName;
    TextView tvPassword;
    Button btnLogin;
    TextView btnReg;
    TextView tvForgetPwd;
    public static final String master_pwd ="a";
    ImageView backBtn;
    /**
     * Request codes for the child screens. onActivityResult reacts only to these two.
     */
    private static final int ACTION_REGISTER = 1;//注册
    private static final int ACTION_FIND_PWD = 2;//findPwd
    private SharedPreferences mSharedPreferences;
    
    private boolean confirmCredentials = false;
    private String username = null;
    private String password = null;
    private String authTokenType = null;
    private AccountManager accountManager = null;
    /**
     * was the original caller asking for an entirely new account?
     */
    private boolean requestNewAccount = false;
    /**
     * A single progress dialog is reused: showDialog creates it lazily and destoryDialog dismisses
     * and clears it.
     */
    private volatile AlertDialog dialog = null;
    //----------------------------------------------------------------------------------------------------
    public static Intent createIntent(Context ctx) {
        Intent it = new Intent(ctx, LoginActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // This preferences file keeps the last logged-in name under PARAM_USERNAME. initViews
        // reads it, so it must be assigned before initViews runs.
        mSharedPreferences = getSharedPreferences("com.dalvoza", Context.MODE_APPEND);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
        FontManager.changeFonts(rootView, getApplicationContext());
        initViews();
        // Get an AccountManager instance
        accountManager = AccountManager.get(this);
        Intent it = getIntent();
        username = it.getStringExtra(PARAM_USERNAME);
        authTokenType = it.getStringExtra(PARAM_AUTHTOKEN_TYPE);
        confirmCredentials = it.getBooleanExtra(PARAM_CONFIRMCREDENTIALS,
                false);
        // Only a missing extra counts as a new account. An empty string makes this false, but the
        // check below then leaves the name field editable.
        requestNewAccount = (username == null);
        // A name passed in the intent overrides the saved name that initViews filled in, and the
        // field is locked so it cannot be changed.
        if (!TextUtils.isEmpty(username)) {
            tvUserName.setText(username);
            tvUserName.setEnabled(false);
            tvUserName.setFocusable(false);
        }
    }

    /**
     * view initialization
     */
    private void initViews() {
        tvUserName = (TextView) findViewById(R.id.act_exit_login_name);
        tvPassword = (TextView) findViewById(R.id.act_exit_login_pwd);
		// Prefills the last successful login name, if any; the default "" leaves the field blank.
		String userName=mSharedPreferences.getString(PARAM_USERNAME, "");
		if (!TextUtils.isEmpty(userName)) {
			tvUserName.setText(userName);
		}
		backBtn = (ImageView) findViewById(R.id.action_bar_icon_left);
		if (backBtn != null) {
			// The 10 dp padding is converted to pixels and applied only while the icon is visible.
			if (backBtn.getVisibility() == View.VISIBLE) {
				int px = ScreenUtil.dip2px(this, 10);
				backBtn.setPadding(0, px, px, px);
			}
		}
        btnLogin = (Button) findViewById(R.id.act_exit_login_btn_login);
		
        btnReg = (TextView) findViewById(R.id.act_exit_login_btn_reg);
        tvForgetPwd = (TextView) findViewById(R.id.act_exit_login_forgot_pwd);
        btnLogin.setOnClickListener(this);
        btnReg.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

	@Override
    public void onClick(View v) {
        // The forgot-password, back and register views are handled first and return early. Every
        // other click reads the fields.
        if (v == tvForgetPwd) {
            forgetPasswd();
            return;
        }else if(v == backBtn){
        	finish();
        	return;
        }else if(v== btnReg){
        	Intent intent = new Intent(this,RegistActivity.class);
        	startActivityForResult(intent, ACTION_REGISTER);
        	return;
        }
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected by
        // the checks below.
        username = tvUserName.getText().toString().trim();
        password = tvPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(LoginActivity.this, "请输入用户名");
            return;
        }
        // Only the login button goes on past the name check; any other view stops here.
        if (v == btnLogin) {
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(LoginActivity.this, "请输入密码");
                return;
            } else {
                handLogin(username, password);
            }
        } 
    }
    /**
     * Shows the dialog, then runs the login. In call(), the account and preferences are written
     * only after super.call() returns without throwing, so a failed login stores nothing.
     * onFinally dismisses the dialog on both success and failure.
     */
    private void handLogin(String u, String p) {
    	showDialog("正在登录...");
    	new UserLoginTask(this,u,p){
    		@Override
    		public User call() throws Exception {
    			User user = super.call();
    			// Uses the name and password the task was built with, not the activity's fields.
    			saveUserToAccount(getLoginName(),getLoginPwd());
				// save userName
    			SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString(PARAM_USERNAME, getLoginName());
				editor.commit();
    			return user;
    		}
    		@Override
    		protected void onSuccess(User u) throws Exception {
    			super.onSuccess(u);
    			onAuthenticationResult(true);
    		}
    		@Override
    		protected void onFinally() throws RuntimeException {
    			destoryDialog();
    		}
    		@Override
    		protected void onException(Exception e) throws RuntimeException {
    			super.onException(e);
    			String msg = e.getMessage();
    			// Only this exact server message is replaced with a localized one; any other
    			// message is shown unchanged.
    			if("The user name or password error".equals(msg)){
    				msg ="用户名或密码错误";
    			}
    			ToastUtil.show(context, msg);
    		}
    	}.execute();
    }

    private void forgetPasswd() {
        Intent intent = new Intent(this, FindPasswdActivity.class);
        startActivityForResult(intent,ACTION_FIND_PWD);
    }
    
    /**
     * If the dialog is already showing, only its text changes, so repeated calls never stack
     * dialogs.
     */
    private void showDialog(String msg) {
		if (dialog == null) {
			dialog = LightProgressDialog.create(this, msg);
		} else {
			dialog.setMessage(msg);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void destoryDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared so the next showDialog builds a new dialog.
		dialog = null;
	}
	/**
	 * A null user ends the flow with a notice that the initial password was sent by SMS. Otherwise
	 * it logs in at once, reusing the open dialog. When the name passes the phone-number check,
	 * the password from the returned user replaces the typed one.
	 */
	private void handRegister(String u,String p){
		showDialog("正在注册...");
		 new UserRegistTask(this,u,p){
			@Override
			protected void onSuccess(User t) throws Exception {
				if(t==null){
					ToastUtil.show(context, "初始密码短信已发送");
					destoryDialog();
				}else{
					String pwd = getLoginPwd();
					if(VerifyUtil.verifyPhone(getLoginName())){
						pwd = t.getPassword();
					}
					handLogin(getLoginName(),pwd);
				}
			}
			@Override
			protected void onException(Exception e)
					throws RuntimeException {
				super.onException(e);
				destoryDialog();
				String errorMessage = e.getMessage();
				 Toast toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
				 toast.show();
			}
		}.execute();
	}
	
	/**
	 * With confirmCredentials false, it returns the new account to the caller using the username
	 * and password fields set in onClick. Otherwise it only confirms. The false branch picks its
	 * message from requestNewAccount.
	 */
	private void onAuthenticationResult(boolean result) {
        if (result) {
            if (!confirmCredentials) {
                // create a user account on the device
                finishLogin(username, password);
            } else {
                // for confirm credentials no need to create user account, just finish the activity
                finishConfirmCredentials(true);
            }
        } else {
            if (requestNewAccount) {
                ToastUtil.show(this, "请输入正确的登录名和密码。");
            } else {
                ToastUtil.show(this, "请输入正确的密码。");
            }
        }
    }
	
	private void saveUserToAccount(String userName,String pwd){
		// The account type must match getAccountType, which finishLogin and
		// finishConfirmCredentials also use.
		Account account = new Account(userName, "com.dalvoza");
		if (requestNewAccount) {
            // 设备上已有该账户时 addAccountExplicitly 返回 false，此时只更新它的密码
            if (!accountManager.addAccountExplicitly(account, pwd, null)) {
                accountManager.setPassword(account, pwd);
            }
        } else {
            // For an existing account, only the stored password is updated.
            accountManager.setPassword(account, pwd);
        }
	}

    /**
     * Hands the account name and type to the account framework, then closes. The password is added
     * as the auth token only when the requested token type equals the account type. For example, a
     * null authTokenType fails equals, so no token is added.
     */
    private void finishLogin(String username, String password) {
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, username);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
        if (this.getAccountType().equals(authTokenType)) {
            intent.putExtra(AccountManager.KEY_AUTHTOKEN, password);
        }
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Confirming credentials updates the stored password of the existing account and reports only
     * a boolean result.
     */
    private void finishConfirmCredentials(boolean result) {
        Account account = new Account(username, getAccountType());
        accountManager.setPassword(account, password);
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, result);
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }

    private String getAccountType() {
        return "com.dalvoza";
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }
    @Override
    public void finish() {
    	super.finish();
    	// The fade-in and right-out animation runs on every finish, including after a successful
    	// login.
    	overridePendingTransition(R.anim.fade_in, R.anim.right_out);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens return the name under KEY_ACCOUNT_NAME and the password under
		// "password". performClick sends this through onClick, so the same empty-field checks
		// apply before handLogin runs.
		if (resultCode == RESULT_OK&&(requestCode == ACTION_FIND_PWD||requestCode== ACTION_REGISTER)) {
			String user = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			String pwd = data.getStringExtra("password");
			tvUserName.setText(user);
			tvPassword.setText(pwd);
			btnLogin.performClick();
		}
	}
}
