/*
 * Handles account requests: version check, phone and email registration, login, password reset and
 * change, profile edits, order and bookmark lists, and phone binding. It also owns the session
 * token that every authenticated call in these services sends. setUser builds the token from the
 * user's name and password, keeps it in a static field and saves it in shared preferences under
 * "stoken". getToken reloads it from there whenever the field is empty. Until a user has been set,
 * getToken returns an empty string.
 */
package com.dalvoza.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.db.SharedPreferencesUtil;
import com.dalvoza.http.resp.FindPasswordHandler;
import com.dalvoza.http.resp.RespStatusBean;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.Order;
import com.dalvoza.model.OrderListResponse;
import com.dalvoza.model.User;
import com.dalvoza.model.UserType;
import com.dalvoza.model.VersionData;
import com.dalvoza.model.ZhongZhiInfo;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;

public class UserService extends HttpService {

	private final Type RESULT_TYPE_DEFAULT = new TypeToken<User>() {
	}.getType();
	private final Type RESULT_TYPE_ORDER = new TypeToken<List<Order>>() {
	}.getType();
	private final Type RESULT_TYPE_ORDER_SINGLE = new TypeToken<Order>() {
	}.getType();
	private final Type RESULT_TYPE_USERTYPE = new TypeToken<List<UserType>>() {
	}.getType();

	private final Type RESULT_TYPE_VERSION = new TypeToken<VersionData>() {
	}.getType();

	public VersionData getNewAppVersion() throws Exception {
		String url = getGenerUrl("api/android/version");
		return get(url, RESULT_TYPE_VERSION);
	}

	/**
	 * Sends only the phone to the validation endpoint and returns the raw reply as a string.
	 * getValidateCode posts the same body to the same path but parses a RespStatusBean.
	 */
	public String register(String phone) throws Exception {
		String url = getGenerUrl("api/phone/validate");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("phone", phone);
		return this.<String> post(url, params, String.class);
	}

	public User register(String phone, String code, String password)
			throws Exception {
		String url = getGenerUrl("api/user/register");
		Hashtable<String, String> params = new Hashtable<String, String>();
		// The phone number is sent as the account name.
		params.put("name", phone);
		params.put("code", code);
		params.put("password", password);
		return post(url, params, RESULT_TYPE_DEFAULT);
	}

	public User register(String username, String password) throws Exception {
		String url = getGenerUrl("api/email/register");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("name", username);
		params.put("password", password);
		return post(url, params, RESULT_TYPE_DEFAULT);
	}
	
	public User login(String username, String password) throws Exception {
		String url = getGenerUrl("api/user");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("name", username);
		params.put("password", password);
		return post(url, params, RESULT_TYPE_DEFAULT);
	}

	public String findPwd(String name) throws Exception {
		String url = getGenerUrl("api/reset/pwd");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("name", name);
		FindPasswordHandler handler = new FindPasswordHandler();
		// Posts the name with no token, using a FindPasswordHandler in place of DefaultHandler,
		// and returns what that handler yields as a String.
		return this.<String> post(url, params, String.class, null, handler);
	}

	public User editPasswd(String name, String indentifyingCode,
			String newPassword) throws Exception {
		String url = getGenerUrl("api/reset/pwd");

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("name", name);
		params.put("code", indentifyingCode);
		params.put("password", newPassword);

		// Uses the same path as findPwd, but as a PUT carrying the code and the new password, with
		// no token and the default handler.
		return this.<User> put(url, params, User.class, null, null);
	}

	public User editNick(Context context, String nickname) throws Exception {
		String url = getGenerUrl("api/user/edit_nickname");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("nick_name", nickname);
		return post(url, params, User.class, getToken(context));
	}

	public User editPasswd(Context context, String newPassword)
			throws Exception {
		String url = getGenerUrl("api/user/edit_password");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("password", newPassword);
		return post(url, params, User.class, getToken(context));
	}

	public OrderListResponse myOrder(Context context, String uid, int pageNo,
			int pageSize) throws Exception {
		String url = getGenerUrl("api/user/" + uid + "/orders?page=" + pageNo
				+ "&per_page=" + pageSize);

		// With a null type, get's return value is the raw HttpResponse, which OrderListResponse
		// reads.
		HttpResponse httpResponse = get(url, null, getToken(context));

		return new OrderListResponse(httpResponse);
	}

	/**
	 * 按照某种状态查询订单
	 * 
	 * @throws Exception
	 */
	public OrderListResponse queryOrderByStatus(Context context, String uid,
			int pageNo, int pageSize, String status) throws Exception {
		// status goes into the query unencoded, so it must already be a valid query value. A null
		// status would be sent as the text null.
		String url = getGenerUrl("api/user/" + uid + "/orders?page=" + pageNo
				+ "&per_page=" + pageSize + "&status=" + status);
		HttpResponse httpResponse = get(url, null, getToken(context));
		return new OrderListResponse(httpResponse);
	}

	/**
	 * 按照orderId查询订单
	 * 
	 * @throws Exception
	 */
	public Order queryOrderByOrderId(Context context, String oid)
			throws Exception {
		// getGenerUrl's trim removes the leading space in this path.
		String url = getGenerUrl(" api/order/" + oid);
		return get(url, RESULT_TYPE_ORDER_SINGLE, getToken(context));
	}

	public List<Commodity> myCollects(Context context, String uid, int pageNo,
			int pageSize) throws Exception {
		String url = getGenerUrl("api/user/" + uid + "/bookmarks?page="
				+ pageNo + "&per_page=" + pageSize);
		return get(url, new TypeToken<List<Commodity>>() {
		}.getType(), getToken(context));
	}

	public User myInfo(Context context, String uid) throws Exception {
		String url = getGenerUrl("api/user/" + uid + "/info");
		return get(url, RESULT_TYPE_DEFAULT, getToken(context));
	}

	public List<UserType> getUserTypes() throws Exception {
		String url = getGenerUrl("api/user/types");

		return get(url, RESULT_TYPE_USERTYPE);
	}

	public List<UserType> getUserIndustries() throws Exception {
		String url = getGenerUrl("api/user/industries");

		return get(url, RESULT_TYPE_USERTYPE);
	}

	public List<ZhongZhiInfo> getZhongZhiInfos() throws Exception {
		String url = getGenerUrl("api/user/sown");

		return get(url, new TypeToken<List<ZhongZhiInfo>>() {
		}.getType());
	}

	public RespStatusBean getValidateCode(String phoneNo) throws Exception {
		String url = getGenerUrl("api/phone/validate");

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("phone", phoneNo);
		return post(url, params, RespStatusBean.class);
	}

	public RespStatusBean bindToPhone(Context context, String phoneNo,
			String checkCode) throws Exception {
		String url = getGenerUrl("api/phone/bind");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("phone", phoneNo);
		params.put("code", checkCode);
		return post(url, params, RespStatusBean.class,
				getToken(context));
	}

	public User editUser(Context context, Hashtable<String, String> params)
			throws Exception {
		String url = getGenerUrl("api/user/edit");
		return post(url, params, RESULT_TYPE_DEFAULT, getToken(context));
	}

	/**
	 * Being static, one token is shared by every UserService instance and by the other services
	 * that call getToken. A null or empty value means it has not been loaded yet.
	 */
	private static String token = null;

	/**
	 * Loads from preferences only while the cached value is empty, so once non-empty it is never
	 * reread and changes must go through setToken. If nothing is saved, the default "" is returned
	 * and the next call reads preferences again.
	 */
	public static String getToken(Context context) {
		if (TextUtils.isEmpty(token)) {
			token = SharedPreferencesUtil.getString(context, "stoken", "");
		}
		return token;
	}

	/**
	 * Updates memory and preferences together, so a later process start sees the same token.
	 */
	private void setToken(Context context, String token) {
		UserService.token = token;
		// 保存到sp
		SharedPreferencesUtil.putString(context, "stoken", token);
	}

	public void setUser(Context context, User user) {
		if (user != null) {
			// The token is a fixed prefix built from these bytes, followed by the Base64 of
			// "name:password". NO_WRAP keeps line breaks out of the header value. For example,
			// name a and password b give the encoded part "YTpi".
			String tokenStr = new String(new byte[] { 66, 97, 115, 105, 99, 32 });// B,a,s,i,c,空格
			String val = user.getName() + ":" + user.getPassword();
			val = Base64.encodeToString(val.getBytes(), Base64.NO_WRAP);
			tokenStr += val;
			setToken(context, tokenStr);
		} else {
			// A null user clears the token in memory and preferences. Later calls then still send
			// an Authorization header, but with an empty value.
			setToken(context, "");
		}
	}

}
