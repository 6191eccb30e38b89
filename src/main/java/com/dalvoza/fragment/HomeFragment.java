/*
 * Builds the home screen from three sections plus an action-bar search box. The sections are a
 * paged advert banner with one position dot per advert, a grid of eight fixed shortcut zones, and
 * a recommended-goods list with a header row. onViewCreated calls init to build the sections and
 * start their loads. It then finds the search field and button inside the action bar's first item
 * and attaches listeners. The grid and the list share one onItemClick, which tells them apart by
 * the parent view. Adverts can arrive from cache and again from a fresh load, and each delivery
 * refreshes the same adapter and rebuilds the dots.
 */
package com.dalvoza.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.ui.MyAutoCompleteTextView;
import com.core.sdk.ui.adapter.AdapterItem;
import com.core.sdk.ui.gridview.ScrollbarGridView;
import com.core.sdk.ui.listview.ScrollbarListView;
import com.core.sdk.ui.viewpager.AdvertViewPager;
import com.core.sdk.ui.viewpager.JazzyViewPager;
import com.core.sdk.utils.NetworkUtil;
import com.google.inject.Inject;
import com.dalvoza.R;
import com.dalvoza.activity.CommodityDetailActivity;
import com.dalvoza.activity.CommodityListAcitivity;
import com.dalvoza.activity.FuWu3LongActivity;
import com.dalvoza.activity.OrderListActivity;
import com.dalvoza.adapter.AdvertAdapter;
import com.dalvoza.adapter.AutoCompleteTextAdapter;
import com.dalvoza.adapter.CommodityAdapter;
import com.dalvoza.adapter.ZoneAdapter;
import com.dalvoza.base.NjlFragment;
import com.dalvoza.db.AdvertDao;
import com.dalvoza.hsyTask.cacheTask.HomeRecGoodsTask;
import com.dalvoza.model.Advert;
import com.dalvoza.model.Category;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.CommodityResponse;
import com.dalvoza.model.Zone;
import com.dalvoza.status.ZoneStatus;
import com.dalvoza.task.AdvertsLoadTask;
import com.dalvoza.util.LoginVerification;
import com.dalvoza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class HomeFragment extends NjlFragment implements
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.fg_home_lv)
    ScrollbarListView lv;
    @Inject
    NetworkUtil networkUtil;
    // ---------------------------------顶部广告-----------------------------------
    AdvertDao advertDao;
    /**
     * Stays null until AdvertsLoadTask delivers. While it is null or empty, initDotsView draws
     * nothing.
     */
    ArrayList<Advert> advertList = null;
    LayoutInflater inf = null;
    // ---------------广告栏-----------------------
    // 栏
    @InjectView(R.id.fg_home_advert_viewpager)
    AdvertViewPager advertViewPager = null;
    AdvertAdapter advertAdapter = null;
    // 点的容器
    @InjectView(R.id.fg_home_advert_dots)
    LinearLayout dotsLayout = null;
    // ----------------------------------功能区（home频道）-----------------------
    @InjectView(R.id.fg_home_grid_view)
    ScrollbarGridView zoneGridView = null;
    // adapter
    ZoneAdapter zoneAdapter = null;
    // ---------------------列表推荐商品--------------------------------------------
    // listview
    CommodityAdapter crAdapter = null;
    // -----------------------------actionbar------------------------------------
    // 输入框(MyAutoCompleteTextView)，搜索按钮
    MyAutoCompleteTextView keyEt = null;
    ImageView searchBtn = null;
    boolean hadInited = false;

    @Override
    protected int getContentView() {
        return R.layout.fg_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inf = LayoutInflater.from(getBaesActivity());
        init();
        getActionBarMenu().setOnActionBarItemSelectedListener(null);
        // Child item 0 is the EditText_Search item added in onActionBarCreate. Both lookups depend
        // on that item staying first.
        keyEt = (MyAutoCompleteTextView) getActionBarMenu().getChildItemView(0)
                .findViewById(R.id.layout_actionbar_search_edittext);
        searchBtn = (ImageView) getActionBarMenu().getChildItemView(0)
                .findViewById(R.id.layout_actionbar_search_iv);
        // The suggestion adapter starts with an empty list, so no suggestions appear until it
        // gains entries.
        requestHotSearchKey();

        // This must come after the lookups above, because it dereferences keyEt and searchBtn.
        addListener();
    }

    private void requestHotSearchKey() {
        AutoCompleteTextAdapter adapter = new AutoCompleteTextAdapter(
                getActivity(), 0, new ArrayList<String>());
        keyEt.setAdapter(adapter);
        keyEt.setThreshold(0);
    }

    private void requestRecommandGoods() {
        new HomeRecGoodsTask(getActivity(), true) {

            @Override
            public void onServiceOK(CommodityResponse response) {
                // Fresh results replace whatever is shown, including goods added earlier by
                // onCache. onCache appends without clearing.
                crAdapter.clearItems();
                List<Commodity> list = response.commodities;
                for (Commodity c : list) {
                    crAdapter.addItem(c, null);
                }
                crAdapter.notifyDataSetChanged();
                System.out.println("onSuccess");

            }

            @Override
            public void onCache(Object obj) {
                // The cached object is cast unchecked and must be a List of Commodity.
                List<Commodity> list = (List<Commodity>) obj;
                for (Commodity c : list) {
                    crAdapter.addItem(c, null);
                }
                crAdapter.notifyDataSetChanged();
                System.out.println("onCache");
            }

        };
    }

    private void addListener() {
        keyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 如果是软键盘上的 查询 按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey();
                }
                // Returning false leaves the editor's default action handling in place after the
                // search starts.
                return false;
            }
        });
        keyEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                searchKey();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchKey();
            }
        });
    }

    /**
     * 搜索
     */
    private void searchKey() {
        // Trimming means whitespace-only input counts as empty and shows the prompt toast instead
        // of searching.
        String keyword = keyEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(getActivity(), "请输入要搜索的关键字");
        } else {
            startActivity(CommodityListAcitivity.createIntent(getActivity(),
                    keyword));
        }
    }

    @Override
    protected ActionBarMenu onActionBarCreate() {
        // The bar has the app icon and one search item with id 1. onViewCreated relies on that
        // item being child 0.
        ActionBarMenu bar = new ActionBarMenu(R.drawable.icon_app, null, "");
        List<ActionBarMenu.Item> itemList = new ArrayList<ActionBarMenu.Item>();
        ActionBarMenu.Item item = new ActionBarMenu.Item(1, -1, ActionBarMenu.ItemType.EditText_Search);
        itemList.add(item);
        bar.setItems(itemList);
        return bar;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int pos) {
        // There is one dot per advert. With no dots there is nothing to update.
        int count = dotsLayout.getChildCount();
        if (count == 0)
            return;
        if (pos <= count - 1) {

        } else {
            // Pager positions beyond the last dot wrap around. For example, with 4 dots, page 6
            // selects dot 6 % 4 = 2.
            pos = pos % count;
        }
        for (int i = 0; i < count; i++) {
            // Exactly one dot is enabled, and its selector background shows it as current.
            dotsLayout.getChildAt(i).setEnabled(i == pos);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent == lv) {// 列表
            // Position 0 is the header added in initListView. Here parent.getAdapter() is the
            // header-wrapping adapter, so position indexes it without an offset.
            if (position == 0) {
                return;
            }
            // ! header实际对应0
            Commodity good = (Commodity) ((AdapterItem) parent.getAdapter()
                    .getItem(position)).getData();
            startActivity(CommodityDetailActivity.createIntent(getBaesActivity(),
                    good));
        } else if (parent == zoneGridView) {// 功能区
            procressZoneGridView(position);
        }

    }

    /**
     * Positions follow the insertion order in initZoneAdapterData. Positions 0 and 1 need a login,
     * 2 opens the service page, and 3 lists goods for the tapped zone. Positions 4 to 7 pick the
     * enum constant at pos - 4; for example, 5 gives SPBread with id 2296.
     */
    private void procressZoneGridView(int pos) {
        switch (pos) {
            case 0:// 收藏
                // The list screen opens only when verifyLogin returns true.
                if (LoginVerification.verifyLogin(getActivity(), null)) {
                    startActivity(CommodityListAcitivity.createIntent(getActivity()));

                }
                break;
            case 1:
                if (LoginVerification.verifyLogin(getActivity(), null)) {
                    startActivity(OrderListActivity.createIntent(getActivity(),
                            getString(R.string.order_my)));
                }
                break;
            case 2:
                startActivity(FuWu3LongActivity.createIntent(getActivity(),
                        FuWu3LongActivity.FuWuType.pub));
                break;
            case 3:
                // This changes the zone object held by the adapter, so its type id stays set for
                // later taps.
                Zone zone = zoneAdapter.getItem(pos).getData();
                zone.setTypeId(Zone.TYPE_ID_CX);
                startActivity(CommodityListAcitivity.createIntent(getActivity(),
                        zone));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                HomeRecommandCategory emcate = HomeRecommandCategory.values()[pos - 4];
                // A Category is built from the enum's name and id, with an empty second argument.
                Category cate = new Category(emcate.getName(), "", emcate.getId());
                Intent intent = CommodityListAcitivity.createIntent(getActivity(),
                        cate);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both adapters are created in onViewCreated, so they are released with the view.
        zoneAdapter.destory();
        crAdapter.destory();
    }

    private void init() {
        initViewPager();// 广播广告
        initGridView();// 标签功能区域
        initListView();// 列表推荐商品
    }

    private void initViewPager() {
        // advertList is still null here, and the task later supplies adverts through setAdverts.
        advertAdapter = new AdvertAdapter(getChildFragmentManager(),
                advertViewPager, advertList);
        advertViewPager.setAdapter(advertAdapter);
        advertViewPager.setOnPageChangeListener(this);
        // 设置过渡动画
        advertViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);

        // 按钮
        initDotsView();
        // task
        new AdvertsLoadTask(getActivity()) {
            @Override
            protected void onSuccess(List<Advert> t) throws Exception {
                // The task result must be an ArrayList for this cast. Both callbacks rebuild the
                // dots for the new count.
                advertList = (ArrayList<Advert>) t;
                advertAdapter.setAdverts(advertList);
                initDotsView();
            }

            @Override
            public void onCache(Object obj) {
                advertList = (ArrayList<Advert>) obj;
                advertAdapter.setAdverts(advertList);
                initDotsView();
            }
        }.execute();
    }

    private void initGridView() {
        zoneAdapter = new ZoneAdapter(getBaesActivity());
        initZoneAdapterData();
        zoneGridView.setAdapter(zoneAdapter);
        zoneGridView.setOnItemClickListener(this);
    }

    private void initListView() {
        View header = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.header_list_home_recommand_good, null);
        // The header is added before setAdapter, which older Android versions require.
        lv.addHeaderView(header);
        crAdapter = new CommodityAdapter(getActivity());
        lv.setAdapter(crAdapter);
        lv.setOnItemClickListener(this);
        requestRecommandGoods();
    }

    private final void initDotsView() {
        if (advertList == null || advertList.size() == 0) {
            return;
        }
        int c = advertList.size();

        // Removing the old dots stops a cache delivery followed by a fresh one from doubling them.
        if (dotsLayout.getChildCount() > 0) {
            dotsLayout.removeAllViews();
        }
        // The current page modulo the advert count picks the enabled dot. For example, page 5 with
        // 3 adverts enables dot 2.
        int curIndex = advertViewPager.getCurrentItem() % c;
        for (int i = 0; i < c; i++) {
            ImageView iv = new ImageView(getBaesActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 10-pixel margin on every side.
            lp.setMargins(10, 10, 10, 10);
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(R.drawable.sl_bg_advert_dots);
            dotsLayout.addView(iv);
            iv.setEnabled(curIndex == i);
        }
    }

    // --------------------------方法------------------
    private void initZoneAdapterData() {

        // The order of the addItem calls fixes the grid positions that procressZoneGridView
        // switches on. The last four labels match the HomeRecommandCategory names in the same
        // order.
        Zone z1 = new Zone(R.drawable.ic_zone_1, "我的收藏", null);
        Zone z2 = new Zone(R.drawable.ic_zone_2, "我的订单", null);
        z2.setTypeId(Zone.TYPE_ID_CX);
        Zone z3 = new Zone(R.drawable.ic_zone_3, "最新活动", null);
        Zone z4 = new Zone(R.drawable.ic_zone_4, "热卖排行", null);
        Zone z5 = new Zone(R.drawable.ic_home_cake, "常温蛋糕", null);
        Zone z6 = new Zone(R.drawable.ic_home_supi, "酥皮类", null);
        Zone z7 = new Zone(R.drawable.ic_home_sweet_bread, "甜面包", null);
        Zone z8 = new Zone(R.drawable.ic_home_ts_bread, "吐司面包", null);
        zoneAdapter.addItem(z1, new ZoneStatus());
        zoneAdapter.addItem(z2, new ZoneStatus());
        zoneAdapter.addItem(z3, new ZoneStatus());
        zoneAdapter.addItem(z4, new ZoneStatus());
        zoneAdapter.addItem(z5, new ZoneStatus());
        zoneAdapter.addItem(z6, new ZoneStatus());
        zoneAdapter.addItem(z7, new ZoneStatus());
        zoneAdapter.addItem(z8, new ZoneStatus());
    }

    private void initCategoryCommendAdapterData() {
    }

    /**
     * Constant order matters because procressZoneGridView indexes values() with pos - 4. Each id
     * becomes the id of the Category it builds.
     */
    enum HomeRecommandCategory {
        Cake("常温蛋糕", 2293), SPBread("酥皮类", 2296), SWBread("甜面包", 2046), TSBread(
                "吐司面包", 2044);

        private HomeRecommandCategory(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        private String name;
        private int id;
    }

}
