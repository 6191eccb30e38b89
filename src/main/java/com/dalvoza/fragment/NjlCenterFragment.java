/*
 * Shows nearby stores in a pull-to-refresh list, sorted by distance from the device's current
 * position. A location client is set up on attach and asked for a position once the activity is
 * created. updateLocation stores the coordinates and address, stops the client and, if the view
 * has built its adapter, calls requestData. requestData asks StoreDataTask for stores around
 * lat/lon, replaces storeList with the result sorted by ascending distance, and ends the refresh
 * spinner through a delayed WHAT_REFRESH_COMPLETE message handled in executeMessage. Pulling down
 * resets paging and reloads, and tapping a row opens that store's detail screen.
 */
package com.dalvoza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.core.sdk.core.ActionBarMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvoza.R;
import com.dalvoza.activity.StoreDetailActivity;
import com.dalvoza.adapter.StoreAdapter;
import com.dalvoza.base.NjlFragment;
import com.dalvoza.model.District;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoreItem;
import com.dalvoza.model.StoresData;
import com.dalvoza.task.StoreDataListener;
import com.dalvoza.task.StoreDataTask;
import com.dalvoza.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 附近门店的Fragment
 */
public class NjlCenterFragment extends NjlFragment implements View.OnClickListener {

    @InjectView(R.id.fg_njl_lv)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.fg_njl_location)
    TextView tvLocation;
    
    @InjectView(R.id.fg_njl_refresh_location_iv)
    ImageView ivRefreshLocation;

    StoreAdapter adapter = null;
    /**
     * Backing list handed to the adapter; it is only changed in place (clear/addAll/sort) so the
     * adapter sees every change without being rebuilt.
     */
    List<StoreItem> storeList = null;
    /**
     * Starts at 1 and is reset to 1 on pull-down; showLoadingDialog shows the blocking dialog only
     * while it is 1, and each successful load increments it.
     */
    private volatile int pageNo = 1;
    /**
     * Set true after every successful load, because one response holds the whole store list;
     * pull-up then only shows a toast until a pull-down clears it.
     */
    private volatile boolean isLastPage = false;
    
    private LocationClient mLocationClient = null;
    private BDLocationListener mLocationListener = null;
    /**
     * Both stay 0.0 until the first location result arrives, so a pull-down before that sends
     * requestData a zero LatLng.
     */
    private volatile double lat = 0.0d;
    private volatile double lon = 0.0d;
    /**
     * Kept on the fragment rather than the view so onViewCreated can restore the last known
     * address after the view is rebuilt.
     */
    private volatile String address = "";

    @Override
    protected int getContentView() {
        return R.layout.fg_njl;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The client must exist before onActivityCreated calls resquestLocation and before
        // onDetach stops it.
        initBaiduLocation();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        
        // 停止定位并注销百度定位监听器
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient = null;
    }

    @Override
    protected ActionBarMenu onActionBarCreate() {
        String title = "附近门店";
        return new ActionBarMenu(title);
    }

    @Override
    public void onActionBarClick(View v, int itemId) {
        super.onActionBarClick(v, itemId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!TextUtils.isEmpty(address)){
            tvLocation.setText(address);
        }
        // A fresh list and adapter for every new view; pageNo goes back to 1 so the first load
        // shows the full loading dialog.
        storeList = new ArrayList<StoreItem>();
        adapter = new StoreAdapter(getActivity(), 0, storeList);
        pageNo = 1;
        mPullToRefreshListView.setAdapter(adapter);
        // Only the pull-down gesture is enabled.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        addListener();
        // Closed by cancelLoadingDialog, either when a location result comes back or when the
        // store load finishes.
        showProgressDialog("获取当前位置...");
    }

    private void addListener() {
        ivRefreshLocation.setOnClickListener(this);
        
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    // Paging state is reset and the list emptied at once, so old rows disappear
                    // while the new request runs.
                    pageNo = 1;
                    isLastPage = false;
                    storeList.clear();
                    adapter.notifyDataSetChanged();
                    requestData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if(!isLastPage){
                        requestData();
                    }else{
                        ToastUtil.show(getActivity(), "已加载到最后一页！");
                        cancelLoadingDialog();
                    }
                }
            }
        );
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //ListView里添加了HeaderView，所以position要减去HeaderView个数headCount
                int headCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                // Positions count header rows, so with one header a tap at position 3 maps to
                // storeList index 2.
                StoreItem item = storeList.get(position - headCount);
                Store store = item.store;
                startActivity(StoreDetailActivity.createIntent(getBaesActivity(), store, item.isPromoting));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 首次进入即请求定位
        resquestLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.clear();
    }

    /**
     * Message code that executeMessage routes to refreshComplete.
     */
    private final static int WHAT_REFRESH_COMPLETE = 10;

    @Override
    public void onClick(View v) {
        if(v == ivRefreshLocation){
            resquestLocation();
        }
    }

    private void showLoadingDialog() {
        if (pageNo == 1) {
            showProgressDialog("加载中...");
        }
    }

    private void cancelLoadingDialog() {
        closeProgressDialog();
        // refreshComplete runs 400 ms later through executeMessage, not directly here.
        sendEmptyMessageDelayed(WHAT_REFRESH_COMPLETE, 400);
    }

    public void refreshComplete() {
        // cancelLoadingDialog is also reached from the location path when no pull is in progress,
        // so the header is only reset if it is actually refreshing.
        if (mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void executeMessage(Message msg) {
        super.executeMessage(msg);
        switch (msg.what) {
            case WHAT_REFRESH_COMPLETE:
                refreshComplete();
                break;

            default:
                break;
        }
    }

    private void requestData() {
        showLoadingDialog();
        // The query is centred on whatever lat/lon hold right now.
        new StoreDataTask(getActivity()).getSortedStores(new LatLng(lat, lon), true, new StoreDataListener(){

            @Override
            public void onStoresSortOK(StoresData stores) {
                // storeList is cleared before adding, so repeated loads replace the rows instead
                // of appending a second copy.
                isLastPage = true;
                storeList.clear();
                storeList.addAll(stores.list);
                // Sorted ascending by distance: stores at 450 and 120 end up as 120 first, then
                // 450.
                Collections.sort(storeList,new ComparatorStoreDistance());
                adapter.notifyDataSetChanged();
                pageNo++;
                cancelLoadingDialog();
                
            }
            
            @Override
            public void onStoresDataOKK(List<District> cities) {}

            @Override
            public void onGetNearStoreOK(Store store) {}
        });
    }

    private void initBaiduLocation(){
        mLocationClient = new LocationClient(getBaesActivity().getApplicationContext());
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(0);
        option.setIsNeedAddress(true); // 设置需要地址信息
        option.setNeedDeviceDirect(true);
        // These options only take effect when resquestLocation starts the client.
        mLocationClient.setLocOption(option);
    }
    
    private void resquestLocation(){
        // The client is stopped after every result, so it is restarted here before each new
        // request.
        if(!mLocationClient.isStarted()){
            mLocationClient.start();
        }
        mLocationClient.requestLocation();
        
        //正在定位
        Animation anim = AnimationUtils.loadAnimation(getBaesActivity(), R.anim.refresh);
        ivRefreshLocation.startAnimation(anim);
    }
    
    private void updateLocation(BDLocation location){
        ivRefreshLocation.clearAnimation();
        // 定位失败（没有结果）：停下客户端，关掉对话框，保留上次的位置；点刷新图标可再定位
        if (location == null) {
            mLocationClient.stop();
            cancelLoadingDialog();
            return;
        }
        lat = location.getLatitude();
        lon = location.getLongitude();

        address = location.getAddrStr();
        tvLocation.setText(address);
        // Stopping after each result leaves the client idle until the refresh icon or the next
        // resquestLocation call.
        mLocationClient.stop();
        
        // The adapter is null until onViewCreated has run, so a result that arrives earlier only
        // records the position and address.
        if(adapter != null){
            requestData();
        }
    }
    
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each result is forwarded to updateLocation.
            updateLocation(location);
        }
    }
    
    class ComparatorStoreDistance implements Comparator<StoreItem>{

        @Override
        public int compare(StoreItem lhs, StoreItem rhs) {
            // Negative when lhs is nearer, giving ascending order by distance.
            return lhs.distance - rhs.distance;
        }
        
    }
}
