/*
 * Phone helpers that check numbers against regular expressions, dial a number with an ACTION_CALL
 * intent, and format the current local time. phoneVerify accepts only the mobile pattern, while
 * callVerify also accepts the long-distance, local and 400 patterns. Both can show a toast when
 * the check fails.
 */
package com.dalvoza.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.Toast;

public class ToolUtils {
	/**
	 * Eleven digits: a 13x, 15x other than 154, 17x, 180 or 185–189 prefix, then eight digits, for
	 * example 13812345678.
	 */
	private static final String PHONE_NUM_PATTERN = "^((17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
	/**
	 * A leading 0, then two or three digits from 1 to 9, then 5 to 10 more digits.
	 */
	private static final String Country_Call_Num_Pattern = "^[0][1-9]{2,3}[0-9]{5,10}$";
	private static final String Local_Call_Num_Pattern = "^[1-9]{1}[0-9]{5,8}$";
	/**
	 * 400 followed by two groups of 3 or 4 digits, so 6 to 8 digits in all, for example
	 * 4001234567.
	 */
	private static final String Call_Number_400_Pattern = "^400(\\d{3,4}){2}$";

	public static void callPhone(Context context,String phone){
		// trim runs before the empty check, so a null phone throws instead of being skipped.
		String phoneNumber = phone.trim();
		if(!TextUtils.isEmpty(phoneNumber)){
		  Intent intentPhone = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
		  // NEW_TASK lets the call start from a non-activity context.
		  intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		  context.startActivity(intentPhone); 
		}
	}
	public static boolean phoneVerify(Context context,String phoneNum,boolean isShowToast){
		boolean isPhone = false;
		if(!TextUtils.isEmpty(phoneNum)){
			if(phoneNum.matches(PHONE_NUM_PATTERN)){
				isPhone = true;
			}
		}
		if(!isPhone&&isShowToast){
			Toast.makeText(context, "请填入正确的手机号码", Toast.LENGTH_SHORT).show();;
		}
		return isPhone;
	}
	
	public static boolean callVerify(Context context,String phoneNum,boolean isShowToast){
		boolean isPhone = false;
		if(!TextUtils.isEmpty(phoneNum)){
			if(phoneNum.matches(PHONE_NUM_PATTERN)){
				isPhone = true;
			}else if(phoneNum.matches(Country_Call_Num_Pattern)){
				isPhone = true;
			}else if(phoneNum.matches(Local_Call_Num_Pattern)){
				isPhone = true;
			}else if(phoneNum.matches(Call_Number_400_Pattern)){
				isPhone = true;
			}
		}
		if(!isPhone&&isShowToast){
			Toast.makeText(context, "请填入正确的手机号码", Toast.LENGTH_SHORT).show();;
		}
		return isPhone;
	}
	
	public static String getCurrDateTimeStrCH(){
		Time t=new Time();
		t.setToNow(); 
		// Time.month is zero-based, hence the +1. No field is zero-padded, so minute 5 prints as
		// 5, not 05.
		return t.year+"-"+(t.month+1)+"-"+t.monthDay+" "+t.hour+":"+t.minute+":"+t.second;
	}

}
