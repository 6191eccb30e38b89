/*
 * Lists the stores of one city and returns the chosen store. The District comes in the intent
 * under "city". Its name becomes the action bar title, and its stores fill StoreSampleAdapter once
 * in onCreate. Tapping a row sends that Store back as "data" with RESULT_OK and finishes.
 */
package com.dalvoza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.adapter.StoreSampleAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.District;
import com.dalvoza.model.Store;
import com.dalvoza.util.FontManager;

import roboguice.inject.InjectView;

public class StoreSampleListActivity extends NjlActivity implements AdapterView.OnItemClickListener
{

    // 列表数据源
    StoreSampleAdapter adapter = null;
    String productId = null;// 产品ID
    @InjectView(R.id.act_fuwu_3long_lv)
    ListView lv;
    
    String cityId = null;// 城市ID

    public static Intent createIntent(Context ctx, District city)
    {
        Intent it = new Intent(ctx, StoreSampleListActivity.class);
        it.putExtra("city", city);
        return it;
    }

    @Override
    protected int getContentView()
    {
        return R.layout.act_fuwu_3long;
    }

    @Override
    protected ActionBarMenu onActionBarCreate()
    {
    	// Reads the city from the intent on its own, apart from loadStoresByProductId, so the
    	// "city" extra must be present when the action bar is built.
    	District city = (District) getIntent().getExtras().getSerializable("city");
        return new ActionBarMenu(R.drawable.ic_arrow_go_back, city.getName(), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        adapter = new StoreSampleAdapter(this);
        lv.setAdapter(adapter);
        
        lv.setOnItemClickListener(this);

        loadStoresByProductId();

    }

  


	View emptyView;
    /**
     * Inflates the empty layout only once, because of the null guard. It inserts that layout at
     * index 0 of the list's parent and registers it as the list's empty view.
     */
    private void setEmptyView()
    {
        if (emptyView == null)
        {
        	emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
    				R.layout.layout_empty, null);
        	TextView tv = (TextView) emptyView.findViewById(R.id.tv_text);
        	FontManager.setFonts(tv);
    		ViewGroup parentView = (ViewGroup) lv.getParent();
    		parentView.addView(emptyView, 0);
    		lv.setEmptyView(emptyView);
        }
    }

    

	// 加载城市下的所有门店
    private void loadStoresByProductId()
    {
    	District city = (District) getIntent().getExtras().getSerializable("city");
        // 门店
        for (Store store : city.getStores()) 
        {
            // Each store is added with a null second argument, and the list is refreshed once
            // after the loop rather than once per item.
            adapter.addItem(store, null);
        }
		adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int headerCount = lv.getHeaderViewsCount();
        // position counts header rows too, so the header count is subtracted to get the adapter
        // index. For example, with one header, tapping position 3 reads item 2.
        int pos = position - headerCount;
        Store data = adapter.getItem(pos).getData();
        
	    Intent it = new Intent();
	    it.putExtra("data", data);
	    setResult(Activity.RESULT_OK, it);
	    finish();
    }
    
    
    @Override
   	protected void onDestroy()
   	{
   		super.onDestroy();
   		// The adapter is released after the base class has finished its own teardown.
   		adapter.destory();
   	}
    
    
}
