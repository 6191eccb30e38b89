/*
 * Lists all commodity categories under the title "类目" and opens a category's listing when a row is
 * tapped. onViewCreated creates the adapter, then starts an asynchronous load that fills it. A
 * progress dialog covers the load and is closed in the task's onFinally.
 */
package com.dalvoza.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.activity.CategoryListAcitivty;
import com.dalvoza.adapter.CategoryChildAdapter;
import com.dalvoza.base.NjlFragment;
import com.dalvoza.model.Category;
import com.dalvoza.task.CommodityCategoryListLoadTask;

import java.util.Iterator;
import java.util.List;

import roboguice.inject.InjectView;

public class CategoryFragment extends NjlFragment implements
        AdapterView.OnItemClickListener {
    @InjectView(R.id.fg_category_lv)
    ListView lv;
    CategoryChildAdapter crAdapter = null;

    @Override
    protected int getContentView() {
        return R.layout.fg_category;
    }

    @Override
    protected ActionBarMenu onActionBarCreate() {
        String title = "类目";
        return new ActionBarMenu(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist and be attached before loadCategoryList runs, because onSuccess
        // adds rows to it.
        crAdapter = new CategoryChildAdapter(getBaesActivity());

        lv.setAdapter(crAdapter);
        // 查询所有分类
        loadCategoryList();

        lv.setOnItemClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created in onViewCreated but released here, in onDestroy.
        crAdapter.destory();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list has no header, so the click position indexes the adapter directly.
        Category ca = crAdapter.getItem(position).getData();
        startActivity(CategoryListAcitivty.createIntent(getBaesActivity(), ca));
    }

    /**
     * 查询所有分类
     */
    private void loadCategoryList() {
        showProgressDialog("正在加载...");
        new CommodityCategoryListLoadTask(getActivity()) {
            @Override
            protected void onSuccess(List<Category> list) throws Exception {
                // A null or empty result leaves the list empty. The dialog is still closed in
                // onFinally, not here.
                if (list == null || list.size() == 0) {
                    return;
                }
                Iterator<Category> it = list.iterator();
                while (it.hasNext()) {
                    Category c = it.next();
                    // Each category is added with a null status. Only one notifyDataSetChanged is
                    // issued, after the loop.
                    crAdapter.addItem(c, null);
                }
                crAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFinally() throws RuntimeException {
                CategoryFragment.this.closeProgressDialog();
            }
        }.execute();
    }
}
