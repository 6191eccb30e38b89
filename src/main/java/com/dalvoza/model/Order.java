/*
 * Models one order, filled by Gson from JSON keys and marked Serializable, and derives display
 * values from its raw fields. Status is handled on two separate paths: getStatusText looks the
 * status key up in the bilingual StatusConstant table, while getStatusStrCH and getOrderAction
 * resolve it through the OrderStatus enum by constant name. getAreaSetting turns the flat
 * customerAddress fields into an AreaSetting made of District objects. The total and count methods
 * fold over line_items or priceComponents. Every derived method reads the current fields on each
 * call and caches nothing.
 */
package com.dalvoza.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable{

	/**
	 * Fixed version for Java serialization; changing it makes instances serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String userName;
	/**
	 * Read by getOrderTotalPrice, which takes the amount of the entry flagged as total instead of
	 * summing entries.
	 */
	private List<PriceComponent> priceComponents;
	private String shippingInformation;
	private PaymentInfo paymentInfo;
	/**
	 * Filled from the JSON key shipping_address rather than from the field name.
	 */
	@SerializedName("shipping_address")
	private ShippingAddress shippingAddress;
	/**
	 * Filled from the JSON key sales_address rather than from the field name.
	 */
	@SerializedName("sales_address")
	private SalesAddress salesAddress;
	private String storeName;
	private String storeUighurName;
	@SerializedName("store")
	private Store store;
	/**
	 * Iterated by getLineItemsTotal, getGoodTotalCount and hasTip.
	 */
	private ArrayList<LineItem> line_items;
	private String created;
	private String changed;
	/**
	 * Holds a status key such as checkout_review or completed. It is matched against the key
	 * column of StatusConstant and against OrderStatus constant names, and those two sets of keys
	 * are not the same.
	 */
	private String status;
	private String salesOrderNo;

	/**
	 * Rows of {group, status text, status detail, status key}; texts are Chinese followed by Uighur
	 */
	public static final String[][] StatusConstant={
		{"1",  "\u5f85\u4ed8\u6b3e\u067e\u06c7\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u0644\u0645\u0627\u0642\u0686\u0649","\u7b49\u5f85\u7ed3\u7b97\u0631\u0627\u0633\u0686\u0648\u062a \u0642\u0649\u0644\u0649\u0634\u0646\u0649 \u0643\u06c8\u062a\u06c8\u0634", "checkout_checkout"},
		{"1",  "\u5f85\u4ed8\u6b3e\u067e\u06c7\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u0644\u0645\u0627\u0642\u0686\u0649","\u7b49\u5f85\u7ed3\u7b97\u0631\u0627\u0633\u0686\u0648\u062a \u0642\u0649\u0644\u0649\u0634\u0646\u0649 \u0643\u06c8\u062a\u06c8\u0634", "checkout_shipping"},
		{"1",  "\u5f85\u4ed8\u6b3e\u067e\u06c7\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u0644\u0645\u0627\u0642\u0686\u0649","\u7b49\u5f85\u7ed3\u7b97\u0631\u0627\u0633\u0686\u0648\u062a \u0642\u0649\u0644\u0649\u0634\u0646\u0649 \u0643\u06c8\u062a\u06c8\u0634", "checkout_review"},
		{"1",  "\u5f85\u4ed8\u6b3e\u067e\u06c7\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u0644\u0645\u0627\u0642\u0686\u0649","\u7b49\u5f85\u7ed3\u7b97\u0631\u0627\u0633\u0686\u0648\u062a \u0642\u0649\u0644\u0649\u0634\u0646\u0649 \u0643\u06c8\u062a\u06c8\u0634", "checkout_payment"},
		{"1",  "\u5f85\u4ed8\u6b3e\u067e\u06c7\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u0644\u0645\u0627\u0642\u0686\u0649","\u7b49\u5f85\u7ed3\u7b97\u0631\u0627\u0633\u0686\u0648\u062a \u0642\u0649\u0644\u0649\u0634\u0646\u0649 \u0643\u06c8\u062a\u06c8\u0634", "checkout_complete"},
		{"2",  "\u5f85\u53d1\u8d27\u0645\u0627\u0644 \u064a\u0648\u0644\u0644\u0627\u0646\u0645\u0627\u0642\u0686\u0649","\u4ed8\u6b3e\u6210\u529f\u067e\u06c7\u0644 \u062a\u06c6\u0644\u06d5\u0634 \u0645\u06c7\u06cb\u0627\u067e\u067e\u0649\u0642\u0649\u064a\u06d5\u062a\u0644\u0649\u0643", "pending"},
		{"2",  "\u5f85\u53d1\u8d27\u0645\u0627\u0644 \u064a\u0648\u0644\u0644\u0627\u0646\u0645\u0627\u0642\u0686\u0649","\u6b63\u5728\u914d\u8d27\u0645\u0627\u0644\u0646\u0649 \u0633\u06d5\u067e\u0644\u0649\u0645\u06d5\u0643\u062a\u06d5","processing"},
		{"2",  "\u5f85\u53d1\u8d27\u0645\u0627\u0644 \u064a\u0648\u0644\u0644\u0627\u0646\u0645\u0627\u0642\u0686\u0649","\u6b63\u5728\u53d1\u8d27\u0645\u0627\u0644\u0646\u0649 \u0626\u06d5\u06cb\u06d5\u062a\u0645\u06d5\u0643\u062a\u06d5","shipping_waiting_delivery"},
		{"3",  "\u5f85\u6536\u8d27\u0645\u0627\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u06cb\u06d0\u0644\u0649\u0646\u0645\u0627\u0642\u0686\u0649", "\u7b49\u5f85\u6536\u8d27\u0645\u0627\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u06cb\u0649\u0644\u0649\u0634\u0646\u0649 \u0643\u06c8\u062a\u06c8\u0634","shipping_delivery"},
		{"3",  "\u5f85\u6536\u8d27\u0645\u0627\u0644 \u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u06cb\u06d0\u0644\u0649\u0646\u0645\u0627\u0642\u0686\u0649", "\u7b49\u5f85\u81ea\u63d0\u0626\u06c6\u0632\u0649 \u0626\u06d0\u0644\u0649\u0634\u0646\u0649 \u0643\u06c8\u062a\u06c8\u0634","shipping_waiting_self_delivery"},
		{"4",  "\u9000\u6b3e\u4e2d\u067e\u06c7\u0644 \u0642\u0627\u064a\u062a\u06c7\u0631\u06c7\u0644\u0645\u0627\u0642\u062a\u0627", "\u7b49\u5f85\u9000\u6b3e","canceling"},
		{"5",  "\u5df2\u53d6\u6d88\u0626\u06d5\u0645\u06d5\u0644\u062f\u0649\u0646 \u0642\u0627\u0644\u062f\u06c7\u0631\u06c7\u0644\u062f\u0649","\u5df2\u53d6\u6d88\u0626\u06d5\u0645\u06d5\u0644\u062f\u0649\u0646 \u0642\u0627\u0644\u062f\u06c7\u0631\u06c7\u0644\u062f\u0649", "canceled"},
		{"5",  "\u4ea4\u6613\u5b8c\u6210\u0633\u0648\u062f\u0649\u0646\u0649 \u062a\u0627\u0645\u0627\u0645\u0644\u0627\u0634","\u4ea4\u6613\u5b8c\u6210\u0633\u0648\u062f\u0649\u0646\u0649 \u062a\u0627\u0645\u0627\u0645\u0644\u0627\u0634", "completed"}
	};
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public ArrayList<LineItem> getLine_items() {
		return line_items;
	}

	public void setLine_items(ArrayList<LineItem> line_items) {
		this.line_items = line_items;
	}

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreUighurName() {
		return storeUighurName;
	}

	public void setStoreUighurName(String storeUighurName) {
		this.storeUighurName = storeUighurName;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public ShippingAddress getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(ShippingAddress shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public String getSalesOrderNo() {
		return salesOrderNo;
	}

	public void setSalesOrderNo(String salesOrderNo) {
		this.salesOrderNo = salesOrderNo;
	}

	public String getShippingInformation() {
		return shippingInformation;
	}

	public void setShippingInformation(String shippingInformation) {
		this.shippingInformation = shippingInformation;
	}

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public String getChanged() {
		return changed;
	}

	public void setChanged(String changed) {
		this.changed = changed;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<PriceComponent> getPriceComponents() {
		return priceComponents;
	}

	public void setPriceComponents(List<PriceComponent> priceComponents) {
		this.priceComponents = priceComponents;
	}
	
	

	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public SalesAddress getSalesAddress() {
		return salesAddress;
	}

	public void setSalesAddress(SalesAddress salesAddress) {
		this.salesAddress = salesAddress;
	}
	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	

	public CustomerAddress getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(CustomerAddress customerAddress) {
		this.customerAddress = customerAddress;
	}

	/**
	 * Returns null when there is no customerAddress. Otherwise it sets each of the four levels
	 * only when that level's name is non-empty, so a missing level stays unset and an address with
	 * no names yields an empty AreaSetting. Ids and Uighur names are copied as they are, even when
	 * empty.
	 */
	public AreaSetting getAreaSetting() {
		if(customerAddress==null){
			return null;
		}
		AreaSetting areaSetting = new AreaSetting();
		if(!TextUtils.isEmpty(customerAddress.administrativeAreaName)){
			areaSetting.setAdministrativeArea(getDistrict(customerAddress.administrativeAreaId, customerAddress.administrativeAreaName, customerAddress.administrativeAreaUighurName));
		}
		if(!TextUtils.isEmpty(customerAddress.localityName)){
			areaSetting.setLocality(getDistrict(customerAddress.localityId, customerAddress.localityName, customerAddress.localityUighurName));
		}
		if(!TextUtils.isEmpty(customerAddress.thoroughfareName)){
			areaSetting.setThoroughfare(getDistrict(customerAddress.thoroughfareId, customerAddress.thoroughfareName, customerAddress.thoroughfareUighurName));
		}
		if(!TextUtils.isEmpty(customerAddress.premiseName)){
			areaSetting.setPremise(getDistrict(customerAddress.premiseId, customerAddress.premiseName, customerAddress.premiseUighurName));
		}
		return areaSetting;
	}

	/**
	 * Copies the three values into a new District without checking them.
	 */
	private District getDistrict(String id,
			String name, String uighurName) {
		District district = new District();
		district.setId(id);
		district.setName(name);
		district.setUighurName(uighurName);
		return district;
	}

	/**
	 * Adds each item's total into a float and returns 0 for a null or empty list; e.g. totals 12.5
	 * and 7.5 give 20.0.
	 */
	public float getLineItemsTotal(){
		float totalPrice=0.00f;
		if(getLine_items()==null||getLine_items().size()==0){
			return totalPrice;
		}
		
		List<LineItem> itemList=getLine_items();
		for (LineItem lt:itemList) {
			totalPrice=totalPrice+lt.total;
		}
		return totalPrice;
	}
	
	/**
	 * Scans every component and keeps the amount of the last one whose is_total is 1, so when two
	 * are flagged the later one wins; it returns 0 when none is flagged.
	 */
	public float getOrderTotalPrice(){
		float total=0.00f;
		for(PriceComponent info :priceComponents) {
			if(info.getIs_total()==1){
				total=info.getAmount();
			}
		}
		return total;
	}

	/**
	 * Returns a copy of the StatusConstant row whose key column equals the status, as {group,
	 * text, detail, key}. A null or empty status, or a key absent from the table such as
	 * refunding, gives four nulls. All rows are scanned and a later match would overwrite an
	 * earlier one, but the table's keys are distinct.
	 */
	public String[] getStatusText() {
		
		String status=getStatus();
		// Allocated before the check so callers always get four slots and can read row[0] to
		// row[3] without checking the length.
		String[] row=new String[4];
		if(TextUtils.isEmpty(status)){
			return row;
		}else{
			for (int i = 0; i < StatusConstant.length; i++) {
				if(status.equals(StatusConstant[i][3])){
				row[0]=StatusConstant[i][0];
				row[1]=StatusConstant[i][1];
				row[2]=StatusConstant[i][2];
				row[3]=StatusConstant[i][3];
				}
			}
			return row;
		}
		
	}

	public String getExchange_code() {
		return exchange_code;
	}

	public void setExchange_code(String exchange_code) {
		this.exchange_code = exchange_code;
	}

	public String getExchange_status() {
		return exchange_status;
	}

	public void setExchange_status(String exchange_status) {
		this.exchange_status = exchange_status;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}



	/**
	 * valueOf throws NullPointerException for a null status. It throws IllegalArgumentException
	 * for any status that is not an OrderStatus constant name.
	 */
	public String getStatusStrCH() {
		return OrderStatus.valueOf(getStatus()).getStatusStrCH();
	}
	
	/**
	 * Resolves the status by enum name like getStatusStrCH and fails the same way. It returns null
	 * for constants built with one argument, such as completed, and the second argument otherwise,
	 * as for the checkout_ keys.
	 */
	public String getOrderAction() {
		return OrderStatus.valueOf(getStatus()).getActionStr();
	}
	
	/**
	 * Sums quantity across the items and returns 0 for a null or empty list; e.g. quantities 2 and
	 * 3 give 5.
	 */
	public int getGoodTotalCount(){
		List<LineItem> itemList=getLine_items();
		if (itemList==null||itemList.size()<=0) {
			return 0;
		}
		int count=0;
		for (LineItem item : itemList) {
			count=count+item.quantity;
		}
		return count;
	}

	/**
	 * Returns at the first item whose tips is 1. It iterates line_items directly, so the list must
	 * be set before this is called.
	 */
	public boolean hasTip(){
		for (LineItem item : line_items){
			if(item.tips ==1){
				return true;
			}
		}
		return false;
	}

	String statusStrCH;
	private String storeId;

	private CustomerAddress customerAddress;

	private Invoice invoice;
	private String exchange_code;
	private String exchange_status;

	private Coupon coupon;//优惠券
	private String phone;


	
	/**
	 * Maps each status key, by constant name, to a Chinese label and an optional action label.
	 * valueOf depends on these names matching the status strings exactly, including case.
	 * wait_refund, refunding and refunded exist only here and not in StatusConstant.
	 */
	enum OrderStatus{
		canceling("取消中"),
		canceled("已取消"),
		checkout_checkout("待付款","付款"),
		checkout_shipping("待付款","付款"),
		checkout_review("待付款","付款"),
		checkout_payment("待付款","付款"),
		checkout_complete("待付款","付款"),
		pending("未消费", "退款"),
		processing("待发货"),
		shipping_waiting_delivery("待发货"),
		shipping_delivery("待收货"),
		shipping_waiting_self_delivery("待收货"),
		completed("已完成"),
		wait_refund("退款中"),
		refunding("退款中"),
		refunded("已取消");
		
		private String statusStrCH;
		/**
		 * Stays null for every constant created through the one-argument constructor.
		 */
		private String actionStr=null;
		
		private OrderStatus(String statusStrCH) {
			this.statusStrCH = statusStrCH;
		}
		
		private OrderStatus(String statusStrCH,String actionStr) {
			this.statusStrCH = statusStrCH;
			this.actionStr=actionStr;
		}
		
		public String getStatusStrCH(){
			return statusStrCH;
		}
		
		public String getActionStr() {
			return actionStr;
		}
	}
}
