package com.dalvoza.util;

import android.content.Context;

public class PayUtils {
	
	public static void pay (Context context,String orderNo,String merid,PayCallBack mCallback) {
	}
	
	public interface PayCallBack {
		void onCallBack(String msg);
	}
	
	public static String getPayInfo(String orderNo, String merid) {
		return "{ORDERNO:"+orderNo+",MERID:"+merid+"}";
	}
}
