/*
 * Creates an order either from a shopping cart and its goods, or from a store id, phone and
 * ready-made product list, depending on the constructor used. call fills an OrderCreateParam
 * lazily: getStoreId and getProductParams prefer the explicit fields, fall back to the cart and
 * goods, and cache what they derive. The phone is set only by the second constructor, so
 * cart-based orders send a null phone.
 */
package com.dalvoza.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.db.pojo.ShoppingCart;
import com.dalvoza.http.OrderService;
import com.dalvoza.model.AreaSetting;
import com.dalvoza.model.District;
import com.dalvoza.model.Order;
import com.dalvoza.model.OrderCreateParam;
import com.dalvoza.model.ProductAttribute;
import com.dalvoza.model.ProductParam;
import com.dalvoza.model.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

public class OrderCreateTask02 extends BaseRoboAsyncTask<Order> {
	@Inject
	OrderService service;

	List<GoodsInfo> goodsInfos = null;
	ShoppingCart sc = null;
	List<ProductParam> productParams;
	String storeId; // 商家id
	AreaSetting mAreaSetting;
	/**
	 * Cart form: the store id comes from sc.storeId and the products from goodsInfos, both when
	 * call runs.
	 */
	public OrderCreateTask02(Context context, ShoppingCart sc,
			List<GoodsInfo> goodsInfos) {
		super(context);
		this.goodsInfos = goodsInfos;
		this.sc = sc;
	}

	/**
	 * Direct form: the product list is used exactly as given, even if empty, because
	 * getProductParams derives a list only when this one is null.
	 */
	public OrderCreateTask02(Context context, String storeId,
			String phone, List<ProductParam> productParams
			, AreaSetting areaSetting) {
		super(context);
		this.productParams = productParams;
		this.storeId = storeId;
		this.mAreaSetting = areaSetting;
		this.phone = phone;
	}

	String phone;

	@Override
	public Order call() throws Exception {
		OrderCreateParam pm = new OrderCreateParam();
		pm.setStoreId(getStoreId());
		pm.setProducts(getProductParams());
		pm.setPhone(phone);
		return service.createOrder(context, pm);
	}

	private String getStoreId() {
		// A null or empty storeId falls back to the cart's, and the result is written back so
		// later calls skip the lookup. Without a cart, storeId stays as it was, possibly null.
		if (TextUtils.isEmpty(storeId)) {
			if (sc != null) {
				storeId = sc.storeId;
			}
		}
		return storeId;
	}

	private List<ProductParam> getProductParams() {
		// A list is derived only when none was given. A null or empty goods list leaves
		// productParams null, and null is then sent as is.
		if (productParams == null) {
			if (goodsInfos != null && goodsInfos.size() > 0) {
				productParams = getProductParams(goodsInfos);
			}
		}
		return productParams;
	}

	/**
	 * Copies the name of each non-null district level of areaSetting into a new ShippingAddress; a
	 * missing level leaves that field unset.
	 */
	private ShippingAddress generateShippingAddress(
			AreaSetting areaSetting) {
		ShippingAddress sa = new ShippingAddress();
		District administrativeArea = areaSetting.getAdministrativeArea();
		if (administrativeArea != null) {
			sa.setAdministrativeArea(administrativeArea.getName());
		}
		District locality = areaSetting.getLocality();
		if (locality != null) {
			sa.setLocality(locality.getName());
		}
		District thoroughfare = areaSetting.getThoroughfare();
		if (thoroughfare != null) {
			sa.setThoroughfare(thoroughfare.getName());
		}
		District premise = areaSetting.getPremise();
		if (premise != null) {
			sa.setPremise(premise.getName());
		}
		return sa;
	}

	@Override
	protected String getExceptionTitle() {
		return "购物车结算失败";
	}

	/**
	 * Builds one ProductParam per goods item, taking the product id and sku from its
	 * ProductAttribute and the quantity from countBuy.
	 */
	private List<ProductParam> getProductParams(List<GoodsInfo> list) {
		List<ProductParam> productParams = new ArrayList<ProductParam>();
		for (GoodsInfo info : list) {
			// Items with countBuy of 0 or below are skipped. For example, goods with counts 2, 0
			// and 1 yield two params, with quantities 2 and 1.
			if (info.countBuy > 0) {
				ProductParam param = new ProductParam();
				ProductAttribute product = info.getProduct();
				param.setId(product.productId);
				param.setSku(product.sku);
				param.setQuantity(info.countBuy);
				productParams.add(param);
			}
		}
		return productParams;
	}

}
