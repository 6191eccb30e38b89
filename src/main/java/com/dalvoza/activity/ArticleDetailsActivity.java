/*
 * Displays a web page in a WebView with JavaScript and built-in zoom enabled. Its URL and
 * action-bar title come from extras that createIntent stores. The Back key walks the page history
 * before leaving the activity, and onDestroy detaches and destroys the WebView.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;

import roboguice.inject.InjectView;

public class ArticleDetailsActivity extends NjlActivity{

	@InjectView(R.id.act_article_details_wv)
	WebView wv;
	
	@InjectView(R.id.root_view)
	LinearLayout rootView;
	
	
	public static Intent createIntent(Context ctx,String url,String title){
		Intent it = new Intent(ctx,ArticleDetailsActivity.class);
		Bundle bd = new Bundle();
		// Both strings are stored as Serializable and read back with getSerializable plus a String
		// cast: the title in onActionBarCreate and the URL in onCreate.
		bd.putSerializable("url", url);
		bd.putSerializable("title", title);
		it.putExtras(bd);
		return it;
	}
	
	
	
	@Override
	protected int getContentView() {
		return R.layout.act_article_details;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = (String) getIntent().getExtras().getSerializable("title");
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,title, "");
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setBuiltInZoomControls(true);
		
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		 String url = (String) getIntent().getExtras().getSerializable("url");
		 
		 wv.loadUrl(url);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
        // Returns true when Back only steps the WebView back, so the activity stays open. Other
        // keys, and Back with no history left, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
        	wv.goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	try{
		// Removes the WebView from its parent before destroying it; any exception along the way is
		// printed and ignored.
		rootView.removeView(wv);
		wv.removeAllViews();  
		wv.clearHistory();

		wv.clearCache(true);

		wv.destroyDrawingCache();  

		wv.destroy();



		System.gc();
	}catch(Exception e){
		e.printStackTrace();
	}
	}
}
