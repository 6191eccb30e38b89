/*
 * Background task that fetches one page of the user's favourite commodities from UserService. The
 * user id and page number come from the constructor, while the page size is fixed at 50 for every
 * request. Getters expose all three query values.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.model.Commodity;

import java.util.List;

/**
 * 我的收藏
 * 
 */
public class CollectsMyTask extends BaseRoboAsyncTask<List<Commodity>> {

	@Inject
	UserService service;

	String userId;
	int pageNo = 1;
	final int pageSize = 50;
	public CollectsMyTask(Context context, String userId,int pageNo) {
		super(context);
		this.userId = userId;
		this.pageNo = pageNo;
	}
	
	@Override
	public List<Commodity> call() throws Exception {
		return service.myCollects(context, userId,pageNo,pageSize);
	}

	public String getUserId() {
		return userId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}
	
	@Override
	protected String getExceptionTitle() {
		return "我的订单";
	}

}
