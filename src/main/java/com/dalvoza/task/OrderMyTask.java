/*
 * Loads one page of a user's orders, 30 per page: either all orders, or only those with a given
 * status. The getters expose the user, page and page size this task requested.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.model.OrderListResponse;

public class OrderMyTask extends BaseRoboAsyncTask<OrderListResponse> {
	@Inject 
	UserService service;
	final static int PAGE_SIZE = 30;
	int pageNo = 1;
	String userId;
	String status = null;
	public OrderMyTask(Context context,String userId, int pageNo,String status){
		super(context);
		this.userId = userId;
		this.pageNo = pageNo;
		this.status=status;
	}
	@Override
	public OrderListResponse call() throws Exception {
		// A null status selects myOrder; any non-null status goes to queryOrderByStatus with the
		// same user, page and size.
		return status == null ? service
				.myOrder(context, userId, pageNo, PAGE_SIZE)
				: service.queryOrderByStatus(context, userId, pageNo,
						PAGE_SIZE, status);
	}
	
	public String getUserId() {
		return userId;
	}
	
	public int getPageNo() {
		return pageNo;
	}
	
	public int getPageSize(){
		return PAGE_SIZE;
	}
	@Override
	protected String getExceptionTitle() {
		return "我的订单";
	}

}
