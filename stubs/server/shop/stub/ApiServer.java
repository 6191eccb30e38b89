/*
 * Stand-in for the app's API server http://api.shop.example/ (and the web host www.shop.example), which can't be
 * had. Written from the client's calls (com.dalvoza.http.*Service): JSON bodies, one Link header on paged lists,
 * 422 {"message": ..} on bad input, Basic auth. Its state lives in memory, seeded from stubs/server/data.json.
 * SMS codes are printed on System.out in place of an SMS gateway; tests read them with smsCode(phone).
 */
package shop.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String WWW = "http://www.shop.example/";
	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
	private static final String CHECKOUT = " checkout_checkout checkout_shipping checkout_review checkout_payment checkout_complete ";
	/** Order list filter words the client sends (UserFragment grid, OrderListActivity tab) → order statuses. */
	private static final Map<String, String> FILTERS = new HashMap<String, String>();
	static {
		FILTERS.put("checkout_complete", CHECKOUT);
		FILTERS.put("wait_shipping", " pending ");
		FILTERS.put("shipping_send", " ");
		FILTERS.put("refund", " canceling wait_refund refunding ");
		FILTERS.put("progress", CHECKOUT + "pending canceling wait_refund refunding ");
	}

	private static ApiServer instance;

	private final JsonObject data;
	private final Map<String, JsonObject> products = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> categories = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> districts = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> stores = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Set<String>> bookmarks = new HashMap<String, Set<String>>();
	private final Map<String, Integer> stock = new HashMap<String, Integer>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int nextUserId;
	private int nextOrderId = 1001;

	/** An error answer: the status code and the message sent as {"message": ..}. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Starts the server once per JVM on api.shop.example:80 and returns it. */
	public static synchronized ApiServer start() throws IOException {
		if (instance == null) {
			InputStream in = new FileInputStream("stubs/server/data.json");
			ApiServer s;
			try {
				s = new ApiServer(JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject());
			} finally {
				in.close();
			}
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.shop.example"), 80), 0);
			server.createContext("/", s);
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
			instance = s;
		}
		return instance;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("API stand-in listening on " + InetAddress.getByName("api.shop.example") + ":80");
	}

	/** Sets the version GET api/android/version answers (the app's own, "1", by default). */
	public synchronized void setVersion(String version) {
		data.getAsJsonObject("version").addProperty("version", version);
	}

	/** The last SMS code sent to the phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A copy of the order as the client gets it, or null. */
	public synchronized JsonObject order(String id) {
		JsonObject o = orders.get(id);
		return o == null ? null : o.deepCopy();
	}

	/** Stands for the payment vendor's notice that the order is paid: it becomes pending (to pick up). */
	public synchronized void pay(String orderId) {
		JsonObject o = orders.get(orderId);
		if (o != null && CHECKOUT.contains(" " + str(o, "status") + " ")) {
			status(o, "pending", "未提货");
		}
	}

	ApiServer(JsonObject data) {
		this.data = data;
		for (JsonElement e : data.getAsJsonArray("categories")) {
			indexCategory(e.getAsJsonObject(), "0");
		}
		for (JsonElement e : data.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			String id = str(p, "product_id"), img = "p" + id;
			p.addProperty("id", id);
			if (!p.has("sku")) {
				p.addProperty("sku", "SKU-" + id);
			}
			if (!p.has("description")) {
				p.addProperty("description", str(p, "name") + "，每日新鲜烘焙。");
			}
			if (!p.has("brand")) {
				p.addProperty("brand", "面包坊");
				p.addProperty("factory", "面包坊中心厨房");
			}
			if (!p.has("tips")) {
				p.addProperty("tips", 0);
			}
			p.add("field_images", images(img + "a", img + "b"));
			p.add("description_images", images(img + "d"));
			JsonObject attr = new JsonObject();
			attr.addProperty("product_id", id);
			attr.add("sku", p.get("sku"));
			attr.add("price", p.get("price"));
			attr.add("spec", p.get("spec"));
			attr.add("field_images", p.get("field_images"));
			attr.add("component_content", p.get("params"));
			JsonArray attrs = new JsonArray();
			attrs.add(attr);
			p.add("products", attrs);
			products.put(id, p);
		}
		for (JsonElement e : data.getAsJsonArray("cities")) {
			indexDistrict(e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			users.put(str(u, "name"), u);
			nextUserId = Math.max(nextUserId, u.get("id").getAsInt());
		}
		nextUserId++;
		for (Map.Entry<String, JsonElement> s : data.getAsJsonObject("stock").entrySet()) {
			for (Map.Entry<String, JsonElement> p : s.getValue().getAsJsonObject().entrySet()) {
				stock.put(s.getKey() + "/" + p.getKey(), p.getValue().getAsInt());
			}
		}
	}

	private void indexCategory(JsonObject c, String parent) {
		categories.put(str(c, "id"), c);
		c.addProperty("parent_tid", parent);
		if (!c.has("children")) {
			c.add("children", new JsonArray());
		}
		for (JsonElement e : c.getAsJsonArray("children")) {
			indexCategory(e.getAsJsonObject(), str(c, "id"));
		}
	}

	private void indexDistrict(JsonObject d) {
		districts.put(str(d, "id"), d);
		for (String k : new String[] { "children", "stores" }) {
			if (!d.has(k)) {
				d.add(k, new JsonArray());
			}
		}
		for (JsonElement e : d.getAsJsonArray("stores")) {
			JsonObject s = e.getAsJsonObject();
			s.addProperty("image_url", WWW + "img/store" + str(s, "id") + ".png");
			stores.put(str(s, "id"), s);
		}
		for (JsonElement e : d.getAsJsonArray("children")) {
			indexDistrict(e.getAsJsonObject());
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] out;
		try {
			synchronized (this) {
				Object r = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath());
				out = r instanceof byte[] ? (byte[]) r : r.toString().getBytes(UTF8);
			}
		} catch (Fail f) {
			code = f.code;
			out = message(f.getMessage()).getBytes(UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = message(String.valueOf(e)).getBytes(UTF8);
		}
		if (code != 200 || !ex.getResponseHeaders().containsKey("Content-Type")) {
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object route(HttpExchange ex, String m, String path) throws IOException {
		if (path.startsWith("/img/") && path.endsWith(".png")) {
			return png(ex, path.substring(5, path.length() - 4));
		}
		if (path.startsWith("/app/") && path.endsWith(".apk")) {
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			return ("PK\003\004 stand-in APK " + path).getBytes(UTF8);
		}
		if (path.equals("/app/payment")) {
			return html(ex, "支付帮助", "订单提交后可在线支付。");
		}
		if (path.startsWith("/article/")) {
			for (String list : new String[] { "announcements", "topics" }) {
				for (JsonElement e : data.getAsJsonArray(list)) {
					JsonObject a = e.getAsJsonObject();
					if (path.equals("/article/" + str(a, "id") + ".html")) {
						return html(ex, str(a, "name"), str(a, "content"));
					}
				}
			}
		}
		if (!path.startsWith("/api/")) {
			throw new Fail(404, "Not Found");
		}
		// The key is the method and the path with its numeric segments as #, e.g. "GET taxonomy/#/products".
		List<String> ids = new ArrayList<String>();
		StringBuilder k = new StringBuilder(m).append(' ');
		for (String s : path.substring(5).split("/")) {
			if (s.matches("\\d+")) {
				ids.add(s);
				s = "#";
			}
			k.append(s).append('/');
		}
		String key = k.substring(0, k.length() - 1);
		String a = ids.isEmpty() ? null : ids.get(0), b = ids.size() > 1 ? ids.get(1) : null;
		Map<String, String> q = query(ex);

		// users
		if (key.equals("GET android/version")) {
			return data.get("version");
		} else if (key.equals("POST phone/validate")) {
			String phone = str(body(ex), "phone");
			checkPhone(phone);
			if (userByPhone(phone) != null) {
				throw new Fail(422, "该手机号已注册");
			}
			sendSms(phone);
			return status("success", "验证码已发送");
		} else if (key.equals("POST user/register")) {
			JsonObject p = body(ex);
			String name = str(p, "name");
			checkPhone(name);
			checkCode(name, str(p, "code"));
			return out(newUser(name, str(p, "password"), "", name));
		} else if (key.equals("POST email/register")) {
			JsonObject p = body(ex);
			String name = str(p, "name");
			if (!name.matches(EMAIL)) {
				throw new Fail(422, "请输入正确的邮箱");
			}
			return out(newUser(name, str(p, "password"), name, ""));
		} else if (key.equals("POST user")) {
			JsonObject p = body(ex);
			JsonObject u = users.get(str(p, "name"));
			if (u == null || !str(u, "password").equals(str(p, "password"))) {
				throw new Fail(422, "The user name or password error");
			}
			return out(u);
		} else if (key.equals("POST reset/pwd")) {
			JsonObject u = users.get(str(body(ex), "name"));
			if (u == null) {
				throw new Fail(422, "用户不存在");
			}
			if (str(u, "phone").length() == 0) {
				throw new Fail(422, "该账号未绑定手机");
			}
			sendSms(str(u, "phone"));
			return status("success", "验证码已发送");
		} else if (key.equals("PUT reset/pwd")) {
			JsonObject p = body(ex);
			JsonObject u = users.get(str(p, "name"));
			if (u == null) {
				throw new Fail(422, "用户不存在");
			}
			String pwd = password(p);
			checkCode(str(u, "phone"), str(p, "code"));
			u.addProperty("password", pwd);
			return out(u);
		} else if (key.equals("POST user/edit_nickname")) {
			JsonObject u = auth(ex);
			String nick = str(body(ex), "nick_name").trim();
			if (nick.length() == 0) {
				throw new Fail(422, "请输入昵称");
			}
			u.addProperty("nick_name", nick);
			return out(u);
		} else if (key.equals("POST user/edit_password")) {
			JsonObject u = auth(ex);
			u.addProperty("password", password(body(ex)));
			return out(u);
		} else if (key.equals("GET user/#/orders")) {
			JsonObject u = owner(ex, a);
			String s = q.get("status"), set = s == null ? null : FILTERS.containsKey(s) ? FILTERS.get(s) : " " + s + " ";
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : orders.values()) {
				if (str(o, "uid").equals(str(u, "id")) && (set == null || set.contains(" " + str(o, "status") + " "))) {
					list.add(0, o);
				}
			}
			return page(ex, q, list);
		} else if (key.equals("GET order/#") || key.equals("POST order/#")) {
			return order(ex, a);
		} else if (key.equals("GET user/#/bookmarks")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String id : bookmarks(owner(ex, a))) {
				list.add(products.get(id));
			}
			return page(ex, q, list);
		} else if (key.equals("GET user/#/info")) {
			return out(owner(ex, a));
		} else if (key.equals("GET user/types")) {
			return data.get("user_types");
		} else if (key.equals("GET user/industries")) {
			return data.get("industries");
		} else if (key.equals("GET user/sown")) {
			return data.get("sown");
		} else if (key.equals("POST phone/bind")) {
			bindPhone(auth(ex), body(ex));
			return status("success", "绑定成功");
		} else if (key.equals("POST user/edit")) {
			JsonObject u = auth(ex), p = body(ex);
			String email = str(p, "email"), type = name("user_types", str(p, "type_id")),
					industry = name("industries", str(p, "industrie_id"));
			if (p.has("phone") || p.has("code")) {
				bindPhone(u, p);
			}
			if (email.length() > 0) {
				if (!email.matches(EMAIL)) {
					throw new Fail(422, "请输入正确的邮箱");
				}
				u.addProperty("email", email);
			}
			if (type != null) {
				u.addProperty("type", type);
			}
			if (industry != null) {
				u.addProperty("industry", industry);
			}
			return out(u);
		}

		// catalogue
		if (key.equals("GET taxonomies")) {
			return data.get("categories");
		} else if (key.equals("GET taxonomy/#/products")) {
			return page(ex, q, sort(inCategory(a, false), q.get("order_by"), q.get("order_sort")));
		} else if (key.equals("GET taxonomy/#/promote/products")) {
			return page(ex, q, inCategory(a, true));
		} else if (key.equals("GET product/search")) {
			String kw = q.containsKey("keyword") ? q.get("keyword").trim().toLowerCase() : "";
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : products.values()) {
				// names only
				if (kw.length() > 0 && (str(p, "name") + " " + str(p, "uighur_name")).toLowerCase().contains(kw)) {
					list.add(p);
				}
			}
			return page(ex, q, list);
		} else if (key.equals("GET product/#/related")) {
			JsonObject p = product(a);
			JsonArray r = new JsonArray();
			for (JsonObject o : products.values()) {
				if (o != p && str(o, "tid").equals(str(p, "tid"))) {
					r.add(o);
				}
			}
			return r;
		} else if (key.equals("GET search/hotkeywords")) {
			JsonArray r = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("hotkeywords")) {
				JsonObject o = new JsonObject();
				o.add("name", e);
				r.add(o);
			}
			return r;
		} else if (key.equals("GET sales/fine")) {
			return page(ex, q, inCategory(null, true));
		} else if (key.equals("GET sales/top")) {
			return page(ex, q, sort(inCategory(null, false), "sale", "DESC"));
		} else if (key.equals("GET mjh/products")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : products.values()) {
				if (p.get("price").getAsDouble() < p.get("price_origin").getAsDouble()) {
					list.add(p);
				}
			}
			return page(ex, q, list);
		} else if (key.equals("GET announcements") || key.equals("GET topics")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray(key.substring(4))) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.addProperty("content_url", WWW + "article/" + str(o, "id") + ".html");
				list.add(o);
			}
			return page(ex, q, list);
		} else if (key.equals("GET product/#/bookmark")) {
			product(a);
			boolean in = bookmarks(auth(ex)).contains(a);
			JsonObject r = status("success", in ? "已收藏" : "未收藏");
			r.addProperty("collected", in);
			r.addProperty("is_collected", in);
			return r;
		} else if (key.equals("POST product/#/bookmark")) {
			JsonObject u = auth(ex);
			product(a);
			bookmarks(u).add(a);
			return status("success", "收藏成功");
		} else if (key.equals("DELETE product/#/bookmark")) {
			JsonObject u = auth(ex);
			product(a);
			bookmarks(u).remove(a);
			return status("success", "已取消收藏");
		} else if (key.equals("GET products")) {
			JsonArray r = new JsonArray();
			for (String id : (q.containsKey("nids") ? q.get("nids") : "").split("[^0-9]+")) {
				if (products.containsKey(id)) {
					r.add(products.get(id));
				}
			}
			return r;
		} else if (key.equals("GET taxonomy/#/brands") || key.equals("GET taxonomy/#/components")) {
			String field = key.endsWith("brands") ? "brand" : "spec";
			Set<String> names = new LinkedHashSet<String>();
			for (JsonObject p : inCategory(a, false)) {
				names.add(str(p, field));
			}
			JsonArray r = new JsonArray();
			for (String n : names) {
				JsonObject o = new JsonObject();
				o.addProperty("id", n);
				o.addProperty("name", n);
				r.add(o);
			}
			return r;
		} else if (key.equals("GET advs") || key.equals("GET start/adv")) {
			JsonArray r = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("adverts")) {
				JsonObject ad = e.getAsJsonObject(), o = new JsonObject();
				o.add("name", ad.get("name"));
				o.addProperty("image_source", WWW + "img/" + str(ad, "image") + ".png");
				o.add("type", ad.get("type"));
				if (key.equals("GET start/adv")) {
					return o; // read as a raw String by the client: kept short and without products
				}
				JsonArray ps = new JsonArray();
				for (JsonElement id : ad.getAsJsonArray("products")) {
					ps.add(products.get(id.getAsString()));
				}
				o.add("products", ps);
				r.add(o);
			}
			return r;
		}

		// districts and stores
		if (key.equals("GET cities")) {
			return data.get("cities");
		} else if (key.equals("GET store/#/product/#/stock")) {
			store(a);
			product(b);
			JsonObject r = new JsonObject();
			r.addProperty("stock", stock(a, b));
			return r;
		} else if (key.equals("GET store/#")) {
			return store(a);
		} else if (key.equals("GET stores")) {
			return page(ex, q, new ArrayList<JsonObject>(stores.values()));
		} else if (key.equals("GET stores/discount")) {
			JsonArray r = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("discount_stores")) {
				JsonObject o = new JsonObject();
				o.add("id", e);
				r.add(o);
			}
			return r;
		} else if (key.equals("POST product/#/stores")) {
			product(a);
			String city = str(body(ex), "city");
			if (city.length() > 0 && !districts.containsKey(city)) {
				throw new Fail(422, "城市不存在");
			}
			List<JsonObject> in = new ArrayList<JsonObject>();
			storesIn(city.length() > 0 ? districts.get(city) : null, in);
			JsonArray r = new JsonArray();
			for (JsonObject s : in) {
				if (stock(str(s, "id"), a) > 0) {
					r.add(s);
				}
			}
			return r;
		}

		// orders and payment
		if (key.equals("POST create/order")) {
			return createOrder(auth(ex), body(ex));
		} else if (key.equals("POST order/#/refund")) {
			JsonObject o = order(ex, a);
			if (!"pending".equals(str(o, "status"))) {
				throw new Fail(422, "该订单不能退款");
			}
			for (JsonElement e : o.getAsJsonArray("line_items")) {
				JsonObject li = e.getAsJsonObject();
				if ("product".equals(str(li, "type"))) {
					String sid = str(o, "store_id"), pid = str(li, "product_id");
					stock.put(sid + "/" + pid, stock(sid, pid) + li.get("quantity").getAsInt());
				}
			}
			status(o, "wait_refund", "退款中");
			return o;
		} else if (key.equals("POST commerce/#/payment/alipay")) {
			JsonObject o = payable(ex, a);
			String s = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + a
					+ "\"&subject=\"订单" + a + "\"&total_fee=\"" + money(total(o)) + "\"";
			JsonObject r = new JsonObject();
			// The sign is a keyless SHA-1 digest of the order string in Base64, though sign_type
			// says RSA; a real Alipay order string carries an RSA signature made with the
			// merchant's private key.
			String sign = Base64.getEncoder().encodeToString(digest("SHA-1", s));
			r.addProperty("data", s + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
			r.addProperty("sign", sign);
			return r;
		} else if (key.equals("POST commerce/#/payment/tenpay")) {
			payable(ex, a);
			JsonObject r = new JsonObject();
			r.addProperty("appid", "YOUR_WX_APP_ID");
			r.addProperty("partnerid", "1900000109");
			// The prepay id is built from the order id and the time; in WeChat Pay it is issued by
			// WeChat's unified order API.
			r.addProperty("prepayid", "wx" + a + System.currentTimeMillis());
			r.addProperty("package", "Sign=WXPay");
			r.addProperty("wxpackage", "Sign=WXPay");
			r.addProperty("noncestr", Long.toHexString(random.nextLong()));
			r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// WeChat Pay signs the fields sorted as key=value pairs with the merchant API key
			// appended; here the MD5 is of the JSON text alone.
			r.addProperty("sign", hex(digest("MD5", r.toString())).toUpperCase());
			return r;
		} else if (key.equals("GET commerce_eciticpay/#") || key.equals("POST commerce/#/payment")) {
			JsonObject o = payable(ex, a);
			String method = m.equals("GET") ? "eciticpay" : str(body(ex), "method");
			JsonObject r = new JsonObject();
			if (method.startsWith("eciticpay")) {
				String xml = "<?xml version=\"1.0\" encoding=\"GB2312\"?><stream><ORDERNO>" + a + "</ORDERNO><MERJNLNO>"
						+ str(o, "sales_order_no") + "</MERJNLNO><ORDERAMT>" + money(total(o))
						+ "</ORDERAMT><MERID>302010000000001</MERID><MERSHORTNM>面包坊</MERSHORTNM><SUPPTCARDTYPE>01"
						+ "</SUPPTCARDTYPE><MERNOTE>订单" + a + "</MERNOTE><RISKLEVEL>1</RISKLEVEL><REQRESERVED></REQRESERVED>"
						+ "<ORDERBNF>面包坊</ORDERBNF><SYSRESERVED></SYSRESERVED></stream>";
				r.addProperty("token", Base64.getEncoder().encodeToString(xml.getBytes("GB2312")));
			} else if (method.startsWith("unionpaymobile")) {
				// The token is the sales order number without its SO prefix; a UnionPay
				// transaction number comes from UnionPay's servers.
				r.addProperty("token", str(o, "sales_order_no").substring(2));
			} else {
				throw new Fail(422, "不支持的支付方式");
			}
			return r;
		} else if (key.equals("POST order/#/shippings")) {
			order(ex, a);
			return data.get("shippings");
		} else if (key.equals("POST order/#/coupon")) {
			JsonObject o = order(ex, a);
			String c = str(body(ex), "coupon").trim();
			o.remove("coupon");
			if (c.length() > 0) {
				if (!data.getAsJsonObject("coupons").has(c)) {
					throw new Fail(422, "优惠券无效");
				}
				JsonObject coupon = new JsonObject();
				coupon.addProperty("coupon_code", c);
				o.add("coupon", coupon);
			}
			reprice(o);
			return o.get("price_components");
		} else if (key.equals("POST checkout/order/#")) {
			return checkout(order(ex, a), body(ex));
		}
		throw new Fail(404, "Not Found");
	}

	// ---- users

	private JsonObject auth(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Authorization");
		if (h != null && h.startsWith("Basic ")) {
			try {
				String s = new String(Base64.getDecoder().decode(h.substring(6).trim()), UTF8);
				int i = s.indexOf(':');
				JsonObject u = i < 0 ? null : users.get(s.substring(0, i));
				if (u != null && str(u, "password").equals(s.substring(i + 1))) {
					return u;
				}
			} catch (IllegalArgumentException e) {
				// not base64: refused below
			}
		}
		throw new Fail(401, "请先登录");
	}

	private JsonObject owner(HttpExchange ex, String uid) {
		JsonObject u = auth(ex);
		if (!str(u, "id").equals(uid)) {
			throw new Fail(403, "无权访问");
		}
		return u;
	}

	private JsonObject newUser(String name, String password, String email, String phone) {
		if (users.containsKey(name) || (phone.length() > 0 && userByPhone(phone) != null)) {
			throw new Fail(422, "该用户已注册");
		}
		JsonObject u = new JsonObject();
		u.addProperty("id", nextUserId++);
		u.addProperty("name", name);
		u.addProperty("password", password(password));
		u.addProperty("nick_name", "");
		u.addProperty("email", email);
		u.addProperty("phone", phone);
		u.addProperty("phone_bind", phone.length() > 0 ? "1" : "0");
		u.addProperty("is_phone", phone.length() > 0);
		u.addProperty("type", "");
		u.addProperty("industry", "");
		u.addProperty("avatar_url", WWW + "img/avatar.png");
		users.put(name, u);
		return u;
	}

	private JsonObject userByPhone(String phone) {
		for (JsonObject u : users.values()) {
			if (phone.equals(str(u, "name")) || phone.equals(str(u, "phone"))) {
				return u;
			}
		}
		return null;
	}

	/** The user as the client gets it: without the password. */
	private static JsonObject out(JsonObject u) {
		JsonObject c = u.deepCopy();
		c.remove("password");
		return c;
	}

	private static String password(String p) {
		if (p.length() == 0) {
			throw new Fail(422, "请输入密码");
		}
		return p;
	}

	private static String password(JsonObject body) {
		return password(str(body, "password"));
	}

	private static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(422, "请输入正确手机号码");
		}
	}

	private void sendSms(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		System.out.println("[SMS] to " + phone + ": 验证码 " + code);
	}

	private void checkCode(String phone, String code) {
		if (code.length() == 0 || !code.equals(smsCodes.get(phone))) {
			throw new Fail(422, "验证码错误");
		}
		smsCodes.remove(phone);
	}

	private void bindPhone(JsonObject u, JsonObject p) {
		String phone = str(p, "phone");
		checkPhone(phone);
		JsonObject other = userByPhone(phone);
		if (other != null && other != u) {
			throw new Fail(422, "该手机号已注册");
		}
		checkCode(phone, str(p, "code"));
		u.addProperty("phone", phone);
		u.addProperty("phone_bind", "1");
	}

	/** The name of the user type or industry with that id, null for no id. */
	private String name(String list, String id) {
		if (id.length() == 0) {
			return null;
		}
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return str(e.getAsJsonObject(), "name");
			}
		}
		throw new Fail(422, "选项无效");
	}

	private Set<String> bookmarks(JsonObject u) {
		Set<String> s = bookmarks.get(str(u, "id"));
		if (s == null) {
			s = new LinkedHashSet<String>();
			bookmarks.put(str(u, "id"), s);
		}
		return s;
	}

	// ---- catalogue and stores

	private JsonObject product(String id) {
		JsonObject p = products.get(id);
		if (p == null) {
			throw new Fail(404, "商品不存在");
		}
		return p;
	}

	private JsonObject store(String id) {
		JsonObject s = stores.get(id);
		if (s == null) {
			throw new Fail(404, "门店不存在");
		}
		return s;
	}

	private int stock(String storeId, String productId) {
		Integer n = stock.get(storeId + "/" + productId);
		return n == null ? data.get("default_stock").getAsInt() : n;
	}

	/** Products of the category and its descendants (all for a null id), only promoted ones if asked. */
	private List<JsonObject> inCategory(String cid, boolean promoted) {
		Set<String> ids = new LinkedHashSet<String>();
		if (cid != null) {
			if (!categories.containsKey(cid)) {
				throw new Fail(404, "分类不存在");
			}
			List<JsonObject> todo = new ArrayList<JsonObject>();
			todo.add(categories.get(cid));
			while (!todo.isEmpty()) {
				JsonObject c = todo.remove(0);
				ids.add(str(c, "id"));
				for (JsonElement e : c.getAsJsonArray("children")) {
					todo.add(e.getAsJsonObject());
				}
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : products.values()) {
			if ((cid == null || ids.contains(str(p, "tid"))) && (!promoted || p.has("promote"))) {
				list.add(p);
			}
		}
		return list;
	}

	/** Sorts by order_by sale|created|price, descending unless order_sort is ASC; no order_by keeps the list. */
	private static List<JsonObject> sort(List<JsonObject> list, String by, String dir) {
		if (by != null) {
			final String field = by.equals("price") ? "price" : by.equals("created") ? "created" : "sales";
			final int sign = "ASC".equalsIgnoreCase(dir) ? 1 : -1;
			Collections.sort(list, new Comparator<JsonObject>() {
				public int compare(JsonObject x, JsonObject y) {
					return sign * (field.equals("created") ? str(x, field).compareTo(str(y, field))
							: Double.compare(x.get(field).getAsDouble(), y.get(field).getAsDouble()));
				}
			});
		}
		return list;
	}

	/** Fills the CustomerAddress levels (region, city, district) with the areas down to the store's; false if none holds it. */
	private static boolean area(JsonArray list, String sid, JsonObject address, int level) {
		String key = new String[] { "administrative_area", "locality", "thoroughfare", "premise" }[level];
		for (JsonElement e : list) {
			JsonObject d = e.getAsJsonObject();
			boolean here = false;
			for (JsonElement s : d.getAsJsonArray("stores")) {
				here |= str(s.getAsJsonObject(), "id").equals(sid);
			}
			if (here || area(d.getAsJsonArray("children"), sid, address, level + 1)) {
				address.add(key + "_id", d.get("id"));
				address.add(key + "_name", d.get("name"));
				address.add(key + "_uighur_name", d.get("uighur_name"));
				return true;
			}
		}
		return false;
	}

	private void storesIn(JsonObject d, List<JsonObject> out) {
		if (d == null) {
			for (JsonElement e : data.getAsJsonArray("cities")) {
				storesIn(e.getAsJsonObject(), out);
			}
			return;
		}
		for (JsonElement e : d.getAsJsonArray("stores")) {
			out.add(e.getAsJsonObject());
		}
		for (JsonElement e : d.getAsJsonArray("children")) {
			storesIn(e.getAsJsonObject(), out);
		}
	}

	// ---- orders

	private JsonObject order(HttpExchange ex, String id) {
		JsonObject u = auth(ex), o = orders.get(id);
		if (o == null || !str(o, "uid").equals(str(u, "id"))) {
			throw new Fail(404, "订单不存在");
		}
		return o;
	}

	private JsonObject payable(HttpExchange ex, String id) {
		JsonObject o = order(ex, id);
		if (!CHECKOUT.contains(" " + str(o, "status") + " ")) {
			throw new Fail(422, "该订单不能付款");
		}
		return o;
	}

	private JsonObject createOrder(JsonObject u, JsonObject p) {
		JsonObject store = stores.get(str(p, "store_id"));
		if (store == null) {
			throw new Fail(422, "请选择门店");
		}
		String sid = str(store, "id"), phone = str(p, "phone");
		checkPhone(phone);
		Map<String, Integer> want = new LinkedHashMap<String, Integer>();
		JsonArray items = p.has("products") && p.get("products").isJsonArray() ? p.getAsJsonArray("products") : new JsonArray();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject(), c = products.get(str(item, "id"));
			int n;
			try {
				n = Integer.parseInt(str(item, "quantity"));
			} catch (NumberFormatException x) {
				n = 0;
			}
			if (c == null) {
				throw new Fail(422, "商品不存在");
			}
			if (n < 1) {
				throw new Fail(422, "商品数量错误");
			}
			String pid = str(c, "product_id");
			n += want.containsKey(pid) ? want.get(pid) : 0;
			if (stock(sid, pid) < n) {
				throw new Fail(422, str(c, "name") + "库存不足");
			}
			want.put(pid, n);
		}
		if (want.isEmpty()) {
			throw new Fail(422, "请选择商品");
		}
		JsonArray lines = new JsonArray();
		for (Map.Entry<String, Integer> w : want.entrySet()) {
			JsonObject c = products.get(w.getKey());
			int n = w.getValue();
			double price = c.get("price").getAsDouble();
			JsonObject li = new JsonObject();
			li.addProperty("line_item_id", String.valueOf(lines.size() + 1));
			li.addProperty("product_id", w.getKey());
			li.add("sku", c.get("sku"));
			li.add("title", c.get("name"));
			li.add("uighur_title", c.get("uighur_name"));
			li.add("spec", c.get("spec"));
			li.addProperty("quantity", n);
			li.addProperty("unit_price", price);
			li.addProperty("total", round(price * n));
			li.add("image_url", c.getAsJsonArray("field_images").get(0).getAsJsonObject().get("src"));
			li.addProperty("type", "product");
			li.add("tips", c.get("tips"));
			lines.add(li);
			stock.put(sid + "/" + w.getKey(), stock(sid, w.getKey()) - n);
		}
		String id = String.valueOf(nextOrderId++);
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.add("uid", u.get("id"));
		o.add("user_name", u.get("name"));
		o.addProperty("phone", phone);
		o.addProperty("sales_order_no", "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
		o.addProperty("shipping_information", "到店自提");
		o.add("store", store.deepCopy());
		o.addProperty("store_id", sid);
		o.add("store_name", store.get("name"));
		o.add("store_uighur_name", store.get("uighur_name"));
		o.add("line_items", lines);
		JsonObject address = new JsonObject();
		area(data.getAsJsonArray("cities"), sid, address, 0);
		address.addProperty("phone", phone);
		o.add("customer_address", address);
		o.addProperty("exchange_code", String.valueOf(10000000 + random.nextInt(90000000)));
		o.addProperty("created", now());
		status(o, "checkout_checkout", "待付款");
		reprice(o);
		orders.put(id, o);
		return o;
	}

	/** Old checkout (OrderCalcParam): shipping service, invoice and address, then the totals again. */
	private JsonObject checkout(JsonObject o, JsonObject p) {
		if (!CHECKOUT.contains(" " + str(o, "status") + " ")) {
			throw new Fail(422, "该订单不能结算");
		}
		if (p.has("shipping_service")) {
			JsonObject want = p.getAsJsonObject("shipping_service"), found = null;
			for (JsonElement e : data.getAsJsonArray("shippings")) {
				JsonObject s = e.getAsJsonObject();
				if (str(s, "id").equals(str(want, "id")) || str(s, "title").equals(str(want, "title"))) {
					found = s;
				}
			}
			if (found == null) {
				throw new Fail(422, "配送方式无效");
			}
			JsonArray lines = new JsonArray();
			for (JsonElement e : o.getAsJsonArray("line_items")) {
				if (!"shipping".equals(str(e.getAsJsonObject(), "type"))) {
					lines.add(e);
				}
			}
			JsonObject li = new JsonObject();
			li.addProperty("line_item_id", "shipping");
			li.add("title", found.get("title"));
			li.addProperty("quantity", 1);
			li.add("unit_price", found.get("amount"));
			li.add("total", found.get("amount"));
			li.addProperty("type", "shipping");
			lines.add(li);
			o.add("line_items", lines);
			o.add("shipping_information", found.get("title"));
		}
		for (String k : new String[] { "invoice", "shipping_address" }) {
			if (p.has(k)) {
				o.add(k, p.get(k));
			}
		}
		status(o, "checkout_review", "待付款");
		reprice(o);
		return o;
	}

	/**
	 * price_components from the line items and coupon: goods, shipping, discount, and the total (is_total 1). The
	 * applied coupon stands as a line item of its own (type coupon, a negative total), so the line items sum to the
	 * total.
	 */
	private void reprice(JsonObject o) {
		double goods = 0, shipping = 0, discount = 0;
		JsonArray lines = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("line_items")) {
			JsonObject li = e.getAsJsonObject();
			if ("coupon".equals(str(li, "type"))) {
				continue;
			} else if ("shipping".equals(str(li, "type"))) {
				shipping += li.get("total").getAsDouble();
			} else {
				goods += li.get("total").getAsDouble();
			}
			lines.add(li);
		}
		if (o.has("coupon")) {
			String code = str(o.getAsJsonObject("coupon"), "coupon_code");
			discount = Math.min(goods + shipping, data.getAsJsonObject("coupons").get(code).getAsDouble());
			JsonObject li = new JsonObject();
			li.addProperty("line_item_id", "coupon");
			li.addProperty("title", "优惠券 " + code);
			li.addProperty("unit_price", round(-discount));
			li.addProperty("total", round(-discount));
			li.addProperty("type", "coupon");
			lines.add(li);
		}
		o.add("line_items", lines);
		JsonArray pc = new JsonArray();
		pc.add(component("商品总额", goods, 0));
		if (shipping > 0) {
			pc.add(component("运费", shipping, 0));
		}
		if (discount > 0) {
			pc.add(component("优惠", -discount, 0));
		}
		pc.add(component("应付总额", goods + shipping - discount, 1));
		o.add("price_components", pc);
	}

	private static JsonObject component(String title, double amount, int isTotal) {
		JsonObject c = new JsonObject();
		c.addProperty("title", title);
		c.addProperty("amount", round(amount));
		c.addProperty("is_total", isTotal);
		return c;
	}

	private static double total(JsonObject o) {
		double t = 0;
		for (JsonElement e : o.getAsJsonArray("price_components")) {
			if (e.getAsJsonObject().get("is_total").getAsInt() == 1) {
				t = e.getAsJsonObject().get("amount").getAsDouble();
			}
		}
		return t;
	}

	private static void status(JsonObject o, String status, String exchangeStatus) {
		o.addProperty("status", status);
		o.addProperty("exchange_status", exchangeStatus);
		o.addProperty("changed", now());
	}

	// ---- HTTP helpers

	/** One page of the list, with ONE Link header: rel="next" while more pages follow, else rel="first" only. */
	private static JsonArray page(HttpExchange ex, Map<String, String> q, List<JsonObject> all) throws IOException {
		long page = Math.max(1, number(q.get("page"), 1)), per = Math.max(1, number(q.get("per_page"), 30));
		long last = Math.max(1, (all.size() + per - 1) / per);
		JsonArray r = new JsonArray();
		for (long i = (page - 1) * per; i < all.size() && i < page * per; i++) {
			r.add(all.get((int) i));
		}
		StringBuilder rest = new StringBuilder();
		for (Map.Entry<String, String> e : q.entrySet()) {
			if (!e.getKey().equals("page")) {
				rest.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		String url = "<http://api.shop.example" + ex.getRequestURI().getPath() + "?page=";
		ex.getResponseHeaders().set("Link", page < last ? url + (page + 1) + rest + ">; rel=\"next\", " + url + last + rest
				+ ">; rel=\"last\"" : url + 1 + rest + ">; rel=\"first\"");
		return r;
	}

	private static long number(String s, long dflt) {
		try {
			return s == null ? dflt : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** The query (HttpClient sends the client's unencoded non-ASCII text percent-encoded as UTF-8). */
	private static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				try {
					q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
							i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				} catch (IllegalArgumentException e) {
					q.put(kv.substring(0, Math.max(i, 0)), kv.substring(i + 1));
				}
			}
		}
		return q;
	}

	/** The JSON body (sent as application/octet-stream); the body null, or none, is an empty object. */
	private static JsonObject body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		JsonElement e;
		try {
			e = JsonParser.parseString(new String(b.toByteArray(), UTF8));
		} catch (JsonParseException x) {
			throw new Fail(422, "请求格式错误");
		}
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	private static JsonObject status(String status, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		r.addProperty("message", message);
		return r;
	}

	private static String message(String m) {
		JsonObject r = new JsonObject();
		r.addProperty("message", m);
		return r.toString();
	}

	private static JsonArray images(String... names) {
		JsonArray r = new JsonArray();
		for (String n : names) {
			JsonObject o = new JsonObject();
			o.addProperty("src", WWW + "img/" + n + ".png");
			r.add(o);
		}
		return r;
	}

	/**
	 * A PNG shaded diagonally in a colour taken from the name; the shading keeps it over the 1 KB below which the app
	 * takes a start advert image for broken (GuideActivity, ImageAdvertTask).
	 */
	private byte[] png(HttpExchange ex, String name) throws IOException {
		byte[] b = images.get(name);
		if (b == null) {
			BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
			float hue = (name.hashCode() & 0xff) / 255f;
			for (int y = 0; y < 240; y++) {
				for (int x = 0; x < 320; x++) {
					img.setRGB(x, y, Color.HSBtoRGB(hue, 0.2f + 0.3f * (x + y) / 560f, 0.95f));
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
			images.put(name, b);
		}
		ex.getResponseHeaders().set("Content-Type", "image/png");
		return b;
	}

	private static byte[] html(HttpExchange ex, String title, String text) {
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>").getBytes(UTF8);
	}

	private static byte[] digest(String algorithm, String s) {
		try {
			return MessageDigest.getInstance(algorithm).digest(s.getBytes(UTF8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
