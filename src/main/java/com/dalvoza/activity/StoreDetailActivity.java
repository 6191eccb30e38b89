/*
 * Shows one store's name, address and phone number, and places the store on a Baidu map. The Store
 * arrives serialized in the intent under "data". onCreate reads it, zooms the map to level 14,
 * adds a marker at the store's coordinates and centres on it, then fills the text views and makes
 * the phone number tappable. If the store has an image URL, the image is loaded in the background
 * and shown in an info window at the marker. The MapView lifecycle is forwarded from onResume,
 * onPause and onDestroy.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.Store;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import roboguice.inject.InjectView;

public class StoreDetailActivity extends NjlActivity {

	@InjectView(R.id.item_store_address_zh)
	TextView storeAddressZh;

	@InjectView(R.id.item_store_name_zh)
	TextView storeNameZh;
	
	@InjectView(R.id.item_store_phone_number)
	TextView storePhoneNumber;

	MapView mMapView = null;
	
	Store store = null;

	/**
	 * Read from the "isPromoting" extra, and false when the extra is absent, as with the
	 * two-argument createIntent.
	 */
	boolean isPromoting = false;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	/**
	 * Built when the field is initialised, shared by the marker, and recycled in onDestroy.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_distance);
	private Marker mMarker;

	private BaiduMap mBaiduMap;

	/**
	 * The flag is stored through putSerializable as a boxed Boolean, which Bundle.getBoolean still
	 * reads back in initData.
	 */
	public static Intent createIntent(Context ctx, Store store, boolean isPromoting) {
		Intent it = new Intent(ctx, StoreDetailActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("data", store);
		bd.putSerializable("isPromoting", isPromoting);
		it.putExtras(bd);
		return it;

	}

	public static Intent createIntent(Context ctx, Store store) {
		Intent it = new Intent(ctx, StoreDetailActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("data", store);
		it.putExtras(bd);
		return it;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_store_detail;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "门店信息", title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMapView = (MapView) findViewById(R.id.bmapsView);

		// initData must run first, because initOverlay and updateStore both dereference store.
		// mBaiduMap must also be set before initOverlay adds the marker.
		initData();

		mBaiduMap = mMapView.getMap();

		// The zoom is applied first, and initOverlay then centres on the store, so the map opens
		// on the store at level 14.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		initOverlay();
		updateStore();
		addListener();

	}
	
	
	private void addListener() {
		storePhoneNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number comes from the text that updateStore filled from store.getTel(), and
				// an empty value makes no call. ACTION_CALL dials directly, which requires the
				// CALL_PHONE permission.
				String phoneNumber = storePhoneNumber.getText().toString().trim();
				if (!TextUtils.isEmpty(phoneNumber)) {
					Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
					startActivity(intentPhone);
				}
			}
		});

	}

	private void initData() {
		// Failed loads fall back to ic_reload and results are cached on disk. RGB_565 uses two
		// bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_reload)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(200))
				.build();
		// Assumes the intent carries extras; getExtras returns null otherwise, and this line would
		// then throw.
		store = (Store)getIntent().getExtras().getSerializable("data");
		isPromoting = getIntent().getExtras().getBoolean("isPromoting", false);
	}

	
	public void initOverlay() {
		LatLng ll = new LatLng(store.latitude, store.longitude);

		// The marker uses the shared markerIcon at z-index 9 and is kept in mMarker so the info
		// window can be anchored to its position.
		OverlayOptions markerOptions = new MarkerOptions().position(ll).icon(markerIcon).zIndex(9);
		mMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.setMapStatus(u);

		loadImage();

	}

	private void loadImage() {
		if (!TextUtils.isEmpty(store.getImageUrl())) {
			// Only a completed load has an effect; on a failure or cancellation the map stays
			// without an info window.
			imageLoader.loadImage(store.getImageUrl(), options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					showPopupView(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

	}

	/**
	 * Anchors the popup at the marker's position. A null bitmap leaves the ImageView with whatever
	 * the layout gives it.
	 */
	private void showPopupView(Bitmap bitmap) {
		
		LatLng ll = mMarker.getPosition();
		View popupView = getLayoutInflater().inflate(R.layout.layout_store_location, null);
		ImageView imageView = (ImageView)popupView.findViewById(R.id.image_view);
		
		if(bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		
		// create InfoWindow
		InfoWindow mInfoWindow = new InfoWindow(popupView, ll, null);
		mBaiduMap.showInfoWindow(mInfoWindow);

	}

	private void updateStore() {
		storeNameZh.setText(store.getName());
		storeAddressZh.setText(store.getAddress());
		storePhoneNumber.setText(store.getTel());
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The icon is recycled after the map view is destroyed, so the marker no longer draws from
		// it.
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		markerIcon.recycle();

	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
