/*
 * Main tabbed screen. It builds five fragment tabs, selects a tab encoded in the intent action,
 * and starts a version check through UpdateDialogUtil. While resumed, it listens for
 * download-complete broadcasts. When the download whose id matches the updater's finishes, the
 * receiver finds the local file and checks that it is larger than 10 bytes and signed like this
 * app. It then opens the package installer. Back must be pressed twice within 3.5 seconds to close
 * the screen and end the process.
 */
package com.dalvoza.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.core.sdk.ui.TabAcitivty;
import com.dalvoza.R;
import com.dalvoza.fragment.CategoryFragment;
import com.dalvoza.fragment.HomeFragment;
import com.dalvoza.fragment.NjlCenterFragment;
import com.dalvoza.fragment.ShopCartFragment02;
import com.dalvoza.fragment.UserFragment;
import com.dalvoza.util.ToastUtil;

import java.io.File;
import java.util.Arrays;

public class MainActivity extends TabAcitivty{
	UpdateDialogUtil mUpdateDialogUtil;
	DownloadCompleteReceiver mDownloadCompleteReceiver ;
    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, MainActivity.class);
    }
    /**
     * The tab index travels in the action as "TABINDEX#n". For example, tabIndex 3 gives
     * "TABINDEX#3", which onCreate or onNewIntent parses back to 3. CLEAR_TOP sends the intent to
     * an existing instance through onNewIntent.
     */
    public static Intent createIntent(Context ctx,int tabIndex) {
        Intent it = new Intent(ctx, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.setAction("TABINDEX#"+tabIndex);
        return it;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these calls fixes the tab indexes that setTabIndex and createIntent refer
        // to.
        addTab(getResources().getString(R.string.home), R.drawable.sl_bg_tab_home, -1, HomeFragment.class);
        addTab(getResources().getString(R.string.sort), R.drawable.sl_bg_tab_category, -1, CategoryFragment.class);
        addTab(getResources().getString(R.string.store), R.drawable.sl_bg_tab_njl, -1, NjlCenterFragment.class);
        addTab(getResources().getString(R.string.cart), R.drawable.sl_bg_tab_shop_cart, -1, ShopCartFragment02.class);
        addTab(getResources().getString(R.string.user), R.drawable.sl_bg_tab_user, -1, UserFragment.class);
        setDotsLayoutVisiable(true);
        initDotsView();
        String action = getIntent().getAction();
        // The action must be "TABINDEX#" followed by an integer, as createIntent builds it. Any
        // other text after the prefix makes parseInt throw.
        if(action!=null && action.startsWith("TABINDEX")){
        	setTabIndex(Integer.parseInt(action.substring("TABINDEX#".length())));
        }
        // The receiver is only registered between onResume and onPause, so a download that
        // finishes while this screen is paused is not handled here.
        mDownloadCompleteReceiver = new DownloadCompleteReceiver();
        mUpdateDialogUtil=new UpdateDialogUtil(this);
        // Created before any broadcast can arrive, because the receiver compares ids against this
        // object.
        mUpdateDialogUtil.checkVersion();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	String action = intent.getAction();
    	if(action!=null && action.startsWith("TABINDEX")){
    		String index = action.substring("TABINDEX#".length());
    		setTabIndex(Integer.parseInt(index));
    	}
    }
    public void setCurrentTab(int index){
    	setTabIndex(index);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void executeMessage(Message msg) {
        super.executeMessage(msg);
    }

	@Override
	protected int getDotsResourceId() {
		return R.drawable.sl_bg_tab_dots;
	}
	
	@Override
	protected int getTextColor() {
		return R.color.color_tc;
	}
	
	@Override
	protected ColorStateList getTextColorStateList() {
		return getResources().getColorStateList(R.color.tab_title_color);
	}
	  /**
	   * Time of the first back press in milliseconds; 0 means no press is pending.
	   */
	  private long lastTime = 0;
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean result = true;
	        // A repeat count of 0 ignores auto-repeat from a held key. For example, a press at
	        // 1000 ms shows the toast. A second press at 3000 ms (2000 ≤ 3500) exits. A second
	        // press at 6000 ms shows the toast again and restarts the window.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	            if (lastTime == 0 || System.currentTimeMillis() - lastTime > 3500) {
	                ToastUtil.show(this, "再按一次退出程序");
	                lastTime = System.currentTimeMillis();
	            } else {
	                lastTime = 0;
	                finish();
	                // After finish, System.exit ends the whole process.
	                System.exit(0);
	            }
	        } else {
	            result = super.onKeyDown(keyCode, event);
	        }
	        return result;
	    }
	    @Override
		protected void onResume() {
			// Registered on every resume and unregistered in onPause, so the registrations stay
			// paired.
			registerReceiver(mDownloadCompleteReceiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			super.onResume();
		}
	    
	    /**
	     * Opens the system installer for the file with the APK MIME type. NEW_TASK is set on the
	     * intent.
	     */
	    public void installPrograme(File f) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(f),
					"application/vnd.android.package-archive");
			startActivity(i);
		}

	    /**
	     * True only when the archive parses, carries at least one signature, has this app's
	     * package name, and its signature array equals the installed one element by element, in
	     * order. A NameNotFoundException gives false.
	     */
	    private boolean hasSameSignature(File f) {
			try {
				PackageManager pm = getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				return archive != null && archive.signatures != null && archive.signatures.length > 0
						&& getPackageName().equals(archive.packageName)
						&& Arrays.equals(archive.signatures, installed.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		public class DownloadCompleteReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
					long completeDownloadId = intent.getLongExtra(
							DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					// Ignores any download other than the updater's. A missing id extra gives -1.
					if (completeDownloadId == mUpdateDialogUtil.getDownloadId()) {
						String fileName="";
						DownloadManager downloadManager= (DownloadManager) context
								.getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Query query = new DownloadManager.Query();
		                query.setFilterById(completeDownloadId);
		                // Filtering by status means a failed download returns no row, which leaves
		                // fileName empty.
		                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		                Cursor c = downloadManager.query(query);
		                if (c != null) {
		                	try {
		                		if (c.moveToFirst()) {
		                			String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		                			if (localUri != null) {
		                				fileName = localUri;
		                			}
		                		}
		                	} finally {
		                		c.close();
		                	}
		                }
		                File f = new File(fileName.replace("file://", ""));
		                if(f.length()>10 && hasSameSignature(f)){
		                	ToastUtil.show(context, "下载完成！");
							installPrograme(f);
		                }else{
		                	ToastUtil.show(context, "下载失败！");
		                }
					}
				}
			}
		}
@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
        // Paired with the registration in onResume.
        unregisterReceiver(mDownloadCompleteReceiver);
	}
}
