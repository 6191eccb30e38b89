/*
 * Collects a receiver's name, phone and detail address for a shipping address, and shows the area
 * read-only from an AreaSetting passed in. onCreate renders the area and prefills the fields from
 * values saved in SharedPreferences. onClick validates the fields, saves them back under the same
 * keys, and returns a ShippingAddress through setResult. The caller only receives the "data" extra
 * if it started this activity for a result.
 */
package com.dalvoza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.utils.VerifyUtil;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.db.SharedPreferencesUtil;
import com.dalvoza.model.AreaSetting;
import com.dalvoza.model.District;
import com.dalvoza.model.ShippingAddress;
import com.dalvoza.util.ToastUtil;

import roboguice.inject.InjectView;

public class AddressCreateActivity extends NjlActivity implements View.OnClickListener {
	
	AreaSetting areaSetting;
	
	@InjectView(R.id.act_address_create_username)
	EditText etName;
	
	@InjectView(R.id.act_address_create_phone_number)
	EditText etPhone;
	
	@InjectView(R.id.act_address_create_area_xj)
	TextView tvAddressXj;
	@InjectView(R.id.act_address_create_area_zh)
	TextView tvAddressZh;

	@InjectView(R.id.act_address_create_address_detail)
	EditText etAddressDetail;
	
	@InjectView(R.id.act_address_create_btn_submit)
	Button btnOK;
	
	/**
	 * detailAddress may be null or empty, in which case onCreate keeps the saved detail address.
	 */
	public static Intent createIntent(Context ctx,AreaSetting areaSetting,String detailAddress){
		Intent it = new Intent(ctx,AddressCreateActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("data", areaSetting);
		bd.putString("detail_address", detailAddress);
		it.putExtras(bd);
		return it;
	}
	@Override
	protected int getContentView() {
		return R.layout.act_address_create;
	}
	
	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "收货地址\n";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, title, "مال تاپشۇرۇۋىلىش ئادرىسى");
	}
	/**
	 * Builds two lines from the four area levels in this order: administrative area, locality,
	 * thoroughfare, premise, skipping any null level. getName parts are joined with no separator
	 * into the zh text. Each getUighurName part gets a trailing space, so levels A and B give "A B
	 * " with a trailing blank.
	 */
	private void updateAddress(){
		
		StringBuffer zhSb =  new StringBuffer();
		
		StringBuffer xjSb = new StringBuffer();
		
		if(areaSetting.getAdministrativeArea() != null){
			District dis =areaSetting.getAdministrativeArea() ;
			zhSb.append(dis.getName());
			xjSb.append(dis.getUighurName()).append(" ");
		}
		if(areaSetting.getLocality() != null){
			District dis =areaSetting.getLocality() ;
			zhSb.append(dis.getName());
			xjSb.append(dis.getUighurName()).append(" ");
		}
		if(areaSetting.getThoroughfare() != null){
			District dis =areaSetting.getThoroughfare() ;
			zhSb.append(dis.getName());
			xjSb.append(dis.getUighurName()).append(" ");
		}
		if(areaSetting.getPremise() != null){
			District dis =areaSetting.getPremise() ;
			zhSb.append(dis.getName());
			xjSb.append(dis.getUighurName()).append(" ");
		}
		
		tvAddressZh.setText(zhSb.toString());
		tvAddressXj.setText(xjSb.toString());
	}
	
	
	@Override
	public void onClick(View v) {
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String address = etAddressDetail.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			ToastUtil.show(this, "请输入收货人姓名\n"+"مال تاپشۇرۇۋالغۇچىنىڭ ئىسىم-فامىلىسىنى كىرگۈزۈڭ");
		}else if(TextUtils.isEmpty(phone) || !VerifyUtil.verifyPhone(phone)){
			ToastUtil.show(this, "请输入手机号\n"+"يانفۇن نومۇرنى كىرگۈزۈڭ");
		}else if(TextUtils.isEmpty(address)){
			ToastUtil.show(this, "请输入详细地址\n"+"تەپسىلى ئادرېسىنى كىرگۈزۈڭ");
		}else{
			ShippingAddress ads = new ShippingAddress();
			ads.setName(name);
			ads.setPhone(phone);
			ads.setAddress(address);
			// onCreate reads these same keys, so the next visit starts with this receiver
			// prefilled.
			SharedPreferencesUtil.putString(AddressCreateActivity.this, "receiver_phoneNumber", phone);
			SharedPreferencesUtil.putString(AddressCreateActivity.this, "receiver_name", name);
			SharedPreferencesUtil.putString(AddressCreateActivity.this, "receiver_address", address);
			Intent it = new Intent();
			it.putExtra("data", ads);
			// Only name, phone and address are set on the returned ShippingAddress.
			setResult(Activity.RESULT_OK, it);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		areaSetting= (AreaSetting) getIntent().getExtras().getSerializable("data");
		String detailAddress = getIntent().getExtras().getString("detail_address");
		// Reads areaSetting, so it must run after the extra is read on the line above.
		updateAddress();
		btnOK.setOnClickListener(this);
		
		String phoneNumber = SharedPreferencesUtil.getString(this, "receiver_phoneNumber","");
		String name = SharedPreferencesUtil.getString(this, "receiver_name", "");
		String address = SharedPreferencesUtil.getString(this, "receiver_address", "");
		
		etName.setText(name);
		etPhone.setText(phoneNumber);
		etAddressDetail.setText(address);
		
		
		// A non-empty detail address from the intent replaces the saved one set just above.
		if(!TextUtils.isEmpty(detailAddress)){
			etAddressDetail.setText(detailAddress);
		}
	}
}
