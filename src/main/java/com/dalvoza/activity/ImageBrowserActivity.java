/*
 * Full-screen pager for a list of FieldImages. createIntent packs the list as a Serializable extra
 * under "data"; onCreate reads it back and gives it to ImageBrowserAdapter, which feeds
 * MyViewPager.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.adapter.ImageBrowserAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.FieldImages;
import com.dalvoza.ui.MyViewPager;

import java.util.ArrayList;

public class ImageBrowserActivity extends NjlActivity {
	private MyViewPager mViewPager;
    ArrayList<FieldImages> imgUrls;

    /**
     * Launch this screen through this method. onCreate reads the "data" extra with no null check.
     */
    public static Intent createIntent(Context ctx, ArrayList<FieldImages> imgUrls) {
        Intent it = new Intent(ctx, ImageBrowserActivity.class);
        Bundle bd= new Bundle();
        bd.putSerializable("data", imgUrls);
        it.putExtras(bd);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = (MyViewPager) findViewById(R.id.view_pager);
        // Unchecked cast. The extra must be the ArrayList put in by createIntent, or the cast
        // fails.
        imgUrls = (ArrayList<FieldImages>) getIntent().getExtras().getSerializable("data");
        ImageBrowserAdapter adapter = new ImageBrowserAdapter(this, imgUrls);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_view_pager;
    }

    @Override
    protected ActionBarMenu onActionBarCreate() {
        return new ActionBarMenu(R.drawable.ic_arrow_go_back, "更多资料", "");
    }
}
