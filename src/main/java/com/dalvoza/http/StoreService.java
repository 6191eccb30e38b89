/*
 * Reads store data from the API: paged store lists, single stores, the stores carrying a product,
 * a store's stock of a product, and the discount store's id. Paged lists pass a null type and wrap
 * the raw HttpResponse in StoreListResponse. The other calls are parsed into models.
 */
package com.dalvoza.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.model.StockObject;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoreListResponse;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;

public class StoreService extends HttpService {

	private final Type RESULT_TYPE_DEFAULT = new TypeToken<List<Store>>() {
	}.getType();

	public StoreListResponse loadStores(int pageNo, int pageSize)
			throws Exception {
		String url = getGenerUrl("api/stores?page=" + pageNo + "&per_page="
				+ pageSize);

		// With a null type, get's result is the raw HttpResponse, which StoreListResponse reads.
		HttpResponse httpResponse = get(url, null);
		return new StoreListResponse(httpResponse);
	}

	public Store requestStoreByStoreId(String sid) throws Exception {
		String url = getGenerUrl("api/store/" + sid);
		return get(url, new TypeToken<Store>() {
		}.getType(), null);
	}

	public List<Store> getStoresByProductId(String productId, String cityId)
			throws Exception {
		String url = getGenerUrl("api/product/" + productId + "/stores");
		TempParam param = null;
		// The body is sent only for a non-empty city. A null or empty cityId posts a null body.
		if (!TextUtils.isEmpty(cityId)) {
			param = new TempParam();
			param.setCity(cityId);
		}
		return post(url, param, RESULT_TYPE_DEFAULT);
	}

	public StockObject getStoreStock(String productId, String storeId)
			throws Exception {
		String url = getGenerUrl("api/store/" + storeId + "/product/"
				+ productId + "/stock");
		return get(url, StockObject.class);
	}

	public String getDiscountStoreId() throws Exception {
		String url = getGenerUrl("api/stores/discount");
		return get(url, String.class, null);
	}

	public static class TempParam {

		private String city;

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

	}

}
