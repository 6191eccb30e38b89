/*
 * Robolectric tests that drive the app's screens the way a user would: they type into fields,
 * click views, and check toasts, finishing screens and the stored user. Screens that return a
 * result are run by hand: the test takes the started intent, builds the target activity from it,
 * and passes its result back to the caller. SystemAccountManager from AccountLoginTest is
 * installed as the AccountManager shadow, and the newUser and click helpers are shared from there.
 */
package com.dalvoza;

import static com.dalvoza.AccountLoginTest.click;
import static com.dalvoza.AccountLoginTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.activity.ChangePwdACT;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.activity.MyBalanceActivity;
import com.dalvoza.activity.MyInfoActivity;
import com.dalvoza.activity.TiXianActivity;
import com.dalvoza.activity.UserHelpActivity;
import com.dalvoza.activity.UserTypeActivity;
import com.dalvoza.activity.UserZzInfoActivity;
import com.dalvoza.model.User;
import com.dalvoza.task.UserRegistTask;

/** The account jobs that change what the user has: password, nickname, my info; and the balance screens. */
@Config(shadows = AccountLoginTest.SystemAccountManager.class)
public class AccountEditTest extends JobTest {

	/**
	 * Inflates the row through the adapter with no convertView, then reads the text of the view
	 * with the given id, so it checks what the adapter renders rather than what is on screen.
	 */
	static String row(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	/** Taps the row of my info, then the choice in the picker it opens, and hands the pick back. */
	static void pick(MyInfoActivity info, ListView rows, int row, int choice) throws Exception {
		// The picker is built from the very intent my info started, so it sees that intent's
		// extras, and its result code and intent are then delivered back through receiveResult.
		rows.performItemClick(null, row, row);
		Intent asked = started(info, UserTypeActivity.class);
		UserTypeActivity picker = Robolectric.buildActivity(UserTypeActivity.class, asked).setup().get();
		((ListView) picker.findViewById(R.id.act_user_type_lv)).performItemClick(null, choice, choice);
		assertTrue(picker.isFinishing());
		shadowOf(info).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void changePassword() throws Exception {
		newUser("13906000003", "old0603");
		ChangePwdACT act = Robolectric.buildActivity(ChangePwdACT.class).setup().get();
		type(act, R.id.act_new_pwd, "new0603");
		// The confirmation differs in its last digit, so the first save must be refused with the
		// mismatch toast.
		type(act, R.id.act_confirm_pwd, "new0604");
		click(act, R.id.changePwd_btn_save);
		assertEquals("密码不一致，请重新确认新密码", toast());
		type(act, R.id.act_confirm_pwd, "new0603");
		click(act, R.id.changePwd_btn_save);
		waitToast("修改密码成功！");
		assertTrue(act.isFinishing());
		// Clearing the held user makes logIn authenticate afresh, which shows that the new
		// password is the one now accepted.
		app().setUser(null);
		logIn("13906000003", "new0603");
	}

	@Test
	public void changeNicknameShowsOnTheUserTab() throws Exception {
		newUser("13906000004", "pw0604");
		AccountLoginTest.signIn("13906000004", "pw0604");
		MainActivity main = AccountLoginTest.userTab().get();
		final TextView greeting = (TextView) main.findViewById(R.id.fg_user_login_name);
		assertEquals("会员 13906000004 您好", greeting.getText().toString());
		ChangeNickACT nick = Robolectric.buildActivity(ChangeNickACT.class).setup().get();
		click(nick, R.id.btn_save);
		assertEquals("请输入昵称", toast());
		type(nick, R.id.et_input_nick, "面包迷");
		click(nick, R.id.btn_save);
		waitToast("昵称修改成功");
		assertTrue(nick.isFinishing());
		// The tab that is already open must pick up the new nickname, which arrives
		// asynchronously, so the test polls instead of asserting once.
		waitFor("nickname on the tab", new Callable<Boolean>() {
			public Boolean call() {
				return greeting.getText().toString().contains("面包迷");
			}
		});
		// A fresh nickname screen starts with the saved nickname, and saving it unchanged is
		// refused.
		nick = Robolectric.buildActivity(ChangeNickACT.class).setup().get();
		assertEquals("面包迷", text(nick, R.id.et_input_nick));
		click(nick, R.id.btn_save);
		waitToast("昵称没有改变！");
	}

	@Test
	public void myInfoBindsPhoneAndSetsType() throws Exception {
		final User[] email = new User[1];
		// The account is registered with an e-mail login name so that a phone can be bound later
		// in my info; onSuccess is overridden to capture the returned user.
		new UserRegistTask(app(), "u0605@shop.example", "pw0605") {
			protected void onSuccess(User u) {
				email[0] = u;
			}
		}.execute();
		waitFor("registered", new Callable<Boolean>() {
			public Boolean call() {
				return email[0] != null;
			}
		});
		logIn("u0605@shop.example", "pw0605");
		final MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// A five-digit number must be refused before any code is requested.
		type(info, R.id.act_my_info_phone, "12345");
		click(info, R.id.act_my_info_get_code);
		assertEquals(info.getString(R.string.please_input_phonenumber), toast());
		type(info, R.id.act_my_info_phone, "13906000005");
		click(info, R.id.act_my_info_get_code);
		waitToast("验证码已发送");
		type(info, R.id.act_my_info_code, server.smsCode("13906000005"));

		ListView rows = (ListView) info.findViewById(R.id.act_my_info_lv);
		// Row 0 picks choice 1 and row 1 picks choice 2, and each row then shows the name of its
		// pick.
		pick(info, rows, 0, 1);
		pick(info, rows, 1, 2);
		assertEquals("企业", row(rows, 0, R.id.item_cr_tv_zh));
		assertEquals("其他", row(rows, 1, R.id.item_cr_tv_zh));

		click(info, R.id.act_my_info_btn_ok);
		waitToast("修改成功");
		// After the server confirms, the current user must hold the bound phone and both picked
		// names.
		User u = app().getCurrentUser();
		assertEquals("13906000005", u.getPhone());
		assertEquals("企业", u.getType());
		assertEquals("其他", u.getIndustry());
	}

	@Test
	public void plantingInfoAndHelp() throws Exception {
		final UserZzInfoActivity zz = Robolectric.buildActivity(UserZzInfoActivity.class).setup().get();
		final ListView lv = (ListView) zz.findViewById(R.id.act_zz_info_lv);
		waitFor("planting rows", new Callable<Boolean>() {
			public Boolean call() {
				// The list fills asynchronously, so the count is polled until both rows of the
				// test data have arrived.
				return lv.getAdapter().getCount() == 2;
			}
		});
		assertEquals("小麦", row(lv, 0, R.id.item_zz_info_tv));

		UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
		((ListView) help.findViewById(R.id.act_zz_info_lv)).performItemClick(null, 0, 0);
		Intent view = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.shop.example/app/payment", view.getDataString());
	}

	@Test
	public void balanceAndWithdrawal() throws Exception {
		MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
		ListView lv = (ListView) balance.findViewById(R.id.act_my_balance_list_lv);
		// The first balance row is a withdrawal of 3500, shown with the float's default
		// formatting.
		assertEquals("提现", row(lv, 0, R.id.item_balance_detail_op_zh));
		assertEquals("3500.0", row(lv, 0, R.id.item_balance_detail_op_price));
		click(balance, R.id.act_my_balance_bnt_request_ti_xiang);
		next(balance, TiXianActivity.class);
	}
}
