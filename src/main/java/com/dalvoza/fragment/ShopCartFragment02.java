/*
 * Shows the shopping cart from the local database as an expandable list: each group is a
 * ShoppingCart and its children are the GoodsInfo rows loaded for it. initData reads both lists,
 * passes them to ShoppingCartAdapter, and refreshes the empty-cart layer and the total. The
 * fragment and the adapter share groupList and childList, so every deletion has to update the
 * database, remove the entry at the same index in both lists, and then notify the adapter. The
 * total and the pay button act only on the group the adapter reports as checked. Paying opens
 * order confirmation for that group's goods, and a RESULT_OK back from it removes that group from
 * the database and both lists.
 */
package com.dalvoza.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;
import com.core.sdk.core.UITask;
import com.core.sdk.utils.ScreenUtil;
import com.dalvoza.HSYOrderConfirmACT;
import com.dalvoza.R;
import com.dalvoza.activity.CommodityDetailActivity;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.adapter.ShoppingCartAdapter;
import com.dalvoza.base.NjlFragment;
import com.dalvoza.configs.Configs;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.db.pojo.ShoppingCart;
import com.dalvoza.db.utils.ShoppingCartDBUtils;
import com.dalvoza.model.AreaSetting;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.ProductAttribute;
import com.dalvoza.model.Store;
import com.dalvoza.task.CommodityQqueryTask;
import com.dalvoza.util.LoginVerification;
import com.dalvoza.util.ToastUtil;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 购物车
 */
public class ShopCartFragment02 extends NjlFragment {
    protected static final String TAG = ShopCartFragment02.class.getSimpleName();

    @InjectView(R.id.nothing_notice_layer)
    RelativeLayout nothingLayer;
    
    @InjectView(R.id.picking_goods_btn)
    Button pickingGoodsBtn;
    
    @InjectView(R.id.fg_shop_cart_expand_lv)
    ExpandableListView lv;

    @InjectView(R.id.total_price_tv)
    TextView tvTotalPrice;

    @InjectView(R.id.fg_shop_cart_btn_pay)
    Button btnPay;

    private Context mContext;
    private List<ShoppingCart> groupList;
    private List<List<GoodsInfo>> childList;
    ShoppingCartAdapter scAdapter = null;
    
    /**
     * Request codes that let onActivityResult tell a commodity-detail return from an
     * order-confirmation return.
     */
    private static final int CODE_COMMODITY_DETAIL = 100;
    private final int CREATE_ORDER = 101;

    @Override
    protected int getContentView() {
        return R.layout.fg_shop_cart;
    }

    @Override
    protected ActionBarMenu onActionBarCreate() {
        String title = "购物车";
        return new ActionBarMenu(title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        View v = new View(mContext);
        // The footer spacer scales with screen height, and the multiply comes before the divide so
        // integer maths keeps it: 1280 px gives 1280*15/960 = 20 px, 1920 px gives 30 px.
        int height = ScreenUtil.getDisplayMetrics(mContext).heightPixels *15/960;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        v.setLayoutParams(lp);

        v.setBackgroundColor(Color.TRANSPARENT);

        // The footer is added before initData calls setAdapter, which older ListView versions
        // require.
        lv.addFooterView(v);

        initData();
        addListener();
    }

    private void initData() {
        groupList = ShoppingCartDBUtils.getShoppingCarts(getActivity());
        // The child lists are built from groupList, so index i of childList belongs to group i,
        // and both must be changed together.
        childList = ShoppingCartDBUtils.getGoodsInfos(mContext, groupList);
        scAdapter = new ShoppingCartAdapter(mContext, groupList, childList);
        lv.setAdapter(scAdapter);

        setNoThingLayer();
        updateTotalPrice();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Expands every group, without animation, each time the screen resumes.
        if(scAdapter.getGroupCount() > 0) {
            for (int i = scAdapter.getGroupCount() - 1; i >= 0; i--) {
                lv.expandGroup(i, false);
            }
        }

    }

    private void addListener() {
        // Switches the host to tab 1, which assumes the host activity is a MainActivity.
        pickingGoodsBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setCurrentTab(1);
            }
        });        
        
        btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

        // Called when the adapter reports a change, so the total and the empty layer are
        // recomputed from its current contents.
        scAdapter.setOnDataChangedListener(new ShoppingCartAdapter.OnDataChangedListener() {

            @Override
            public void onDataChanged() {
                updateTotalPrice();
                setNoThingLayer();
            }
        });

        // A long press asks before deleting; a plain click does nothing.
        scAdapter.setOnClickListener(new ShoppingCartAdapter.OnClickListener() {

            @Override
            public void onLongClick(int groupPosition, int childPosition) {
                showDeleteGoodsInfoDialog(groupPosition, childPosition);
            }

            @Override
            public void onClick(int groupPosition, int childPosition) {
            }
        });
    }
    
    private void setNoThingLayer(){
        // The layer is hidden only when the adapter holds more than one group; with one or zero
        // groups it stays visible.
        nothingLayer.setVisibility(scAdapter.getGroupCount() > 1 ? View.GONE : View.VISIBLE);
    }

    protected void showDeleteGoodsInfoDialog(final int groupPosition, final int childPosition) {
        // The "否" button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setMessage("是否从购物车里删除该商品？").setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGoodsInfo(groupPosition, childPosition);
                    }
                }).show();
    }

    private void deleteGoodsInfo(int groupPosition, int childPosition) {
        // The item is removed from the database by id, then from its group's list by object.
        GoodsInfo info = (GoodsInfo) scAdapter.getChild(groupPosition, childPosition);
        ShoppingCartDBUtils.deleteGoodsInfo(mContext, info.id);
        childList.get(groupPosition).remove(info);

        List<GoodsInfo> infos = scAdapter.getChilds(groupPosition);
        // When a cart has no goods left, the cart row is deleted too. childList.remove(int)
        // removes by index, so the two lists stay aligned.
        if (infos == null || infos.size() == 0) {
            ShoppingCart sc = (ShoppingCart) scAdapter.getGroup(groupPosition);
            ShoppingCartDBUtils.deleteShoppingCart(mContext, sc.id);
            groupList.remove(sc);
            childList.remove(groupPosition);
        }

        scAdapter.notifyDataSetChanged();
    }

    private void updateTotalPrice() {
        float totalPrice = computeTotalPrice();
        // The total from computeTotalPrice is formatted with Configs.MONY_FORMAT after a yuan
        // sign.
        tvTotalPrice.setText(" ￥" + Configs.MONY_FORMAT.format(totalPrice));
    }

    private float computeTotalPrice() {
        // Only the checked group counts, and a null list gives 0. For example, items priced 12.5×2
        // and 3×1 sum to 28.0.
        List<GoodsInfo> goodsInfos = scAdapter.getChilds(scAdapter.getCheckedPosition());
        float totalPrice = 0;
        if (goodsInfos != null) {
            for (GoodsInfo info : goodsInfos) {
                totalPrice += info.price * info.countBuy;
            }
        }
        return totalPrice;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the cart untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_COMMODITY_DETAIL) {
                loadShopCart();
            }else if (requestCode == CREATE_ORDER) {
                //订单提交成功后，更新UI
                int checkedPosition = scAdapter.getCheckedPosition();
                List<GoodsInfo> info = scAdapter.getChilds(checkedPosition);
                ShoppingCart sc = (ShoppingCart) scAdapter.getGroup(checkedPosition);
                
                ShoppingCartDBUtils.deleteGoodsInfo(mContext, info);
                ShoppingCartDBUtils.deleteShoppingCart(mContext, sc.id);

                groupList.remove(sc);
                childList.remove(checkedPosition);
                
                scAdapter.notifyDataSetChanged();
            }

        }
    }

    private void loadShopCart() {
    }

    private void createOrder() {
        int checkedPosition = scAdapter.getCheckedPosition();
        // A negative position means no group is checked; the placeholder group has no goods list.
        if (checkedPosition >= 0 && scAdapter.getChilds(checkedPosition) != null) {
            ShoppingCart group = (ShoppingCart) scAdapter.getGroup(checkedPosition);
            List<GoodsInfo> info = scAdapter.getChilds(checkedPosition);
            // The loop only needs to know whether any countBuy is positive, so it stops at the
            // first one: counts 0, 0, 2 break on the third item with count 2.
            int count = 0;
            for (GoodsInfo goodsInfo : info) {
                count += goodsInfo.countBuy;
                if(count > 0){
                    break;
                }
            }
            if(count == 0){
                ToastUtil.show(getActivity(), "没有选择商品");
                return ;
            }
            
            // Order confirmation opens only when verifyLogin returns true.
            if(LoginVerification.verifyLogin(getActivity(), null)){
                info.get(0).getStore();
                // The whole goods list of the checked group is passed, including any item whose
                // countBuy is 0.
                Intent intent = HSYOrderConfirmACT.createIntent(getActivity(), info);
                // The result comes back to onActivityResult under CREATE_ORDER.
                startActivityForResult(intent, CREATE_ORDER);
            }
        } else {
            ToastUtil.show(getActivity(), "没有选择商品");
        }
        
    }

    /**
     * 根据商品ID得到商品详情
     */
    private void startCommodityDetailPage(String commodityId, final Store store, final AreaSetting areaSetting,
            final ProductAttribute productAttribute) {
        showProgressDialog("加载中...");
        new CommodityQqueryTask(getActivity(), commodityId) {

            @Override
            protected void onSuccess(List<Commodity> list) throws Exception {
                // Only the first commodity is used; a null or empty list opens nothing.
                if (list != null && list.size() > 0) {
                    Intent intent = CommodityDetailActivity.createIntent(ShopCartFragment02.this.getActivity(),
                            list.get(0), store, areaSetting, productAttribute);
                    // The result is handled in onActivityResult under CODE_COMMODITY_DETAIL.
                    ShopCartFragment02.this.startActivityForResult(intent, CODE_COMMODITY_DETAIL);
                }

            }

            @Override
            protected void onFinally() throws RuntimeException {
                ShopCartFragment02.this.closeProgressDialog();
            }
        }.execute();

    }

    @Override
    public void executeEvent(BaseEvent evt) {
        super.executeEvent(evt);

        Location loc = evt.getFrom();

        // Only events whose source URI equals this fully qualified CommodityDetailActivity name
        // trigger a reload.
        if (loc.getUri().equals("com.dalvoza.activity.CommodityDetailActivity")) {
            postRunOnUi(new UITask() {

                @Override
                public void run() {
                    // initData creates a new adapter, so addListener must run again to attach the
                    // data-change and click listeners to it.
                    initData();
                    addListener();
                }
            });
        }
    }
}
