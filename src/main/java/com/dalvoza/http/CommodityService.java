/*
 * Builds product-related API requests and passes them to the shared HttpService helpers. Plain
 * list endpoints are parsed straight into model lists through the Gson TypeToken types held in
 * fields. Paged product endpoints pass a null type and wrap the returned HttpResponse in a
 * CommodityResponse. Bookmark calls use one path with GET, POST or DELETE to query, add or remove
 * a bookmark. They attach the token cached by UserService, so a user must be set or stored there
 * first.
 */
package com.dalvoza.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.http.resp.RespStatusBean;
import com.dalvoza.model.Article;
import com.dalvoza.model.Category;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.CommodityResponse;
import com.dalvoza.model.CommoditySort;
import com.dalvoza.model.HotKeyword;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;

public class CommodityService extends HttpService {

	private final Type RESULT_TYPE_DEFAULT = new TypeToken<List<Commodity>>() {
	}.getType();

	/**
	 * The paged calls pass this as the result type. Whatever get returns for it is taken as the
	 * raw HttpResponse and handed unparsed to CommodityResponse.
	 */
	private final Type RESULT_TYPE_HTTPRESPONSE = null;

	private final Type RESULT_TYPE_ARTICLE = new TypeToken<List<Article>>() {
	}.getType();

	private final Type RESULT_TYPE_SORT = new TypeToken<List<CommoditySort>>() {
	}.getType();

	public List<Category> getTaxonomies() throws Exception {

		String url = getGenerUrl("api/taxonomies");

		return get(url, new TypeToken<List<Category>>() {
		}.getType());
	}

	public CommodityResponse search(String queryStr, int pageNo, int pageSize)
			throws Exception {
		// The keyword is URL-encoded as UTF-8 so that spaces and non-ASCII text survive in the
		// query string. The page numbers are appended without any range check.
		String url = getGenerUrl("api/product/search?keyword=" + URLEncoder.encode(queryStr, "UTF-8")
				+ "&page=" + pageNo + "&per_page=" + pageSize);

		HttpResponse httpResponse = get(url, RESULT_TYPE_HTTPRESPONSE);
		return new CommodityResponse(httpResponse);
	}

	public List<Commodity> loadTuiJianByProductId(String cid) throws Exception {
		String url = getGenerUrl("api/product/" + cid + "/related");
		return get(url, RESULT_TYPE_DEFAULT);

	}

	public List<HotKeyword> getHotKeywords() throws Exception {
		String url = getGenerUrl("api/search/hotkeywords");

		return get(url, new TypeToken<List<HotKeyword>>() {
		}.getType());
	}

	public CommodityResponse loadMJH(int pageNo, int pageSize) throws Exception {
		String url = getGenerUrl("api/mjh/products?page=" + pageNo
				+ "&per_page=" + pageSize);

		HttpResponse httpResponse = get(url, RESULT_TYPE_HTTPRESPONSE);
		return new CommodityResponse(httpResponse);
	}

	public CommodityResponse loadCX(int pageNo, int pageSize) throws Exception {
		String url = getGenerUrl("api/sales/top?page=" + pageNo + "&per_page="
				+ pageSize);

		HttpResponse httpResponse = get(url, RESULT_TYPE_HTTPRESPONSE);
		return new CommodityResponse(httpResponse);
	}

	public List<Article> serice3long(int pageNo, int pageSize) throws Exception {
		String url = getGenerUrl("api/topics?page=" + pageNo + "&per_page="
				+ pageSize);
		return get(url, RESULT_TYPE_ARTICLE);
	}

	public List<Article> wzpub(int pageNo, int pageSize)
			throws Exception {
		String url = getGenerUrl("api/announcements?page=" + pageNo
				+ "&per_page=" + pageSize);
		return get(url, RESULT_TYPE_ARTICLE);
	}

	public CommodityResponse loadByCategory(String cid, int pageNo,
			int pageSize, String queryStr) throws Exception {

		// queryStr is appended raw after per_page, so it must already be encoded and start with
		// '&'. For example, "&a=b" gives "...per_page=20&a=b", and an empty string adds nothing. A
		// null value would be appended as the text null.
		String url = getGenerUrl("api/taxonomy/" + cid + "/products?page="
				+ pageNo + "&per_page=" + pageSize + queryStr);

		HttpResponse httpResponse = get(url, RESULT_TYPE_HTTPRESPONSE);
		return new CommodityResponse(httpResponse);
	}

	public CommodityResponse getRecommandGoods(int pageNo, int pageSize)
			throws Exception {
		String url = getGenerUrl("api/sales/fine?page=" + pageNo + "&per_page="
				+ pageSize);

		HttpResponse httpResponse = get(url, RESULT_TYPE_HTTPRESPONSE);
		return new CommodityResponse(httpResponse);
	}

	public CommodityResponse loadByCategoryRecommend(String cid, int pageNo,
			int pageSize) throws Exception {
		String url = getGenerUrl("api/taxonomy/" + cid
				+ "/promote/products?page=" + pageNo + "&per_page=" + pageSize);
		HttpResponse httpResponse = get(url, RESULT_TYPE_HTTPRESPONSE);
		return new CommodityResponse(httpResponse);
	}

	public boolean queryCollectStatus(Context context, String commodityId)
			throws Exception {
		String url = getGenerUrl("api/product/" + commodityId + "/bookmark");
		// The cached token is sent as the Authorization header. The bookmark state is read from
		// RespStatusBean.isCollected rather than from a status string.
		RespStatusBean result = get(url, RespStatusBean.class,
				UserService.getToken(context));
		return result.isCollected();
	}

	/**
	 * 收藏
	 * 
	 * @param commodityId
	 * @return
	 * @throws Exception
	 */
	public boolean collect(Context context, String commodityId)
			throws Exception {
		String url = getGenerUrl("api/product/" + commodityId + "/bookmark");
		// A POST with no body to the bookmark path adds the bookmark. Only a status of "success",
		// in any letter case, counts as done.
		RespStatusBean statusBean = post(url, null, RespStatusBean.class,
				UserService.getToken(context));
		return "success".equalsIgnoreCase(statusBean.getStatus());
	}

	public boolean unCollect(Context context, String commodityId)
			throws Exception {
		String url = getGenerUrl("api/product/" + commodityId + "/bookmark");
		// A DELETE on the same bookmark path removes the bookmark, judged by the same
		// case-insensitive "success" check as collect.
		RespStatusBean respStatusBean = delete(url, RespStatusBean.class,
				UserService.getToken(context));
		return "success".equalsIgnoreCase(respStatusBean.getStatus());
	}

	public List<Commodity> queryCommoditysByIds(String ids) throws Exception {
		// ids goes into the nids parameter unencoded, so the caller must give it in the exact form
		// the server expects.
		String url = getGenerUrl("api/products?nids=" + ids);
		return get(url, RESULT_TYPE_DEFAULT);
	}

	public List<CommoditySort> queryComponentsSort(String termID)
			throws Exception {
		String url = getGenerUrl("api/taxonomy/" + termID + "/components");
		return get(url, RESULT_TYPE_SORT);
	}

	public List<CommoditySort> queryBrandsSort(String termID) throws Exception {
		String url = getGenerUrl("api/taxonomy/" + termID + "/brands");
		return get(url, RESULT_TYPE_SORT);
	}

}
