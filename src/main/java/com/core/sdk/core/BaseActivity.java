/*
 * Gives every screen a shared skeleton and connects it to the application's event routing and
 * main-thread messaging. onCreate registers the screen with BaseApplication before it builds the
 * view. onDestroy unregisters it, drops pending messages and closes the progress dialog.
 * createGlobalView is shared with BaseFragment, which stacks the same action bar above the same
 * kind of content. Subclasses change the behaviour by overriding getContentView,
 * onActionBarCreate, onGoBack, executeEvent and executeMessage.
 */
package com.core.sdk.core;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.core.sdk.R;
import com.core.sdk.ui.dialog.LightProgressDialog;

import roboguice.activity.RoboFragmentActivity;

/**
 * Base screen. onCreate sets the content: the action bar from onActionBarCreate() (if any) above
 * the layout from getContentView() (0 = none). The action bar icon calls onGoBack(). Messages sent
 * with sendEmptyMessageDelayed arrive in executeMessage, events addressed to getLocation() arrive
 * in executeEvent, both on the main thread.
 */
public abstract class BaseActivity extends RoboFragmentActivity implements MessageSendListener,
		OnActionBarItemSelectedListener, BaseApplication.EventReceiver {

	/**
	 * Holds the simple name of the concrete subclass, which makes it usable as a log tag with
	 * LogUtil.
	 */
	protected String tag = getClass().getSimpleName();

	/**
	 * The handler is bound to the main looper, so executeMessage and posted UITasks run on the
	 * main thread whichever thread queued them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			executeMessage(msg);
		}
	};

	private ActionBarMenu actionBarMenu = null;
	private AlertDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is registered before anything else, so it is addressable from the start;
		// onDestroy undoes this.
		getBaseApplication().register(this);
		actionBarMenu = onActionBarCreate();
		int layout = getContentView();
		// When there is neither a bar nor a layout, no content is set here, which leaves the
		// subclass free to call setContentView itself, as TabAcitivty does.
		if (layout != 0 || actionBarMenu != null) {
			setContentView(createGlobalView(this, getLayoutInflater(), layout, actionBarMenu, this));
		}
	}

	@Override
	protected void onDestroy() {
		getBaseApplication().unregister(this);
		// The null token removes every queued message and posted UITask of this screen, so none of
		// them runs on a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		// The dialog is closed before super.onDestroy so it is not left showing over a finished
		// screen.
		closeProgressDialog();
		super.onDestroy();
	}

	/**
	 * The layout shown below the action bar; 0 means none.
	 */
	protected abstract int getContentView();

	/**
	 * The action bar of this screen; null (the default) means none.
	 */
	protected ActionBarMenu onActionBarCreate() {
		return null;
	}

	/**
	 * A vertical LinearLayout holding the action bar (bound to the listener) and the content
	 * layout, which takes the remaining height.
	 */
	static ViewGroup createGlobalView(Context ctx, LayoutInflater inf, int layout,
			ActionBarMenu bar, OnActionBarItemSelectedListener listener) {
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (bar != null) {
			// The bar is inflated with root as its parent but not attached, so the layout params
			// from its XML apply; it is added on the next line.
			View barView = inf.inflate(R.layout.layout_actionbar, root, false);
			root.addView(barView);
			// Hands the bar its inflated view and the listener that receives its clicks, which is
			// the screen or fragment itself.
			bar.setViewAndListener(barView, listener);
		}
		if (layout != 0) {
			View content = inf.inflate(layout, root, false);
			// Height 0 with weight 1 gives the content exactly the height left below the bar; for
			// example, an 800 px root with a 120 px bar leaves 680 px.
			root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		return root;
	}

	public ActionBarMenu getActionBarMenu() {
		return actionBarMenu;
	}

	@Override
	public void onActionBarClick(View v, int id) {
		// Only the left icon is handled here; an override that does not call super loses this back
		// behaviour.
		if (id == R.id.action_bar_icon_left) {
			onGoBack();
		}
	}

	protected void onGoBack() {
		finish();
	}

	/**
	 * The root of this screen's content.
	 */
	public ViewGroup getGlobalView() {
		// android.R.id.content is the frame that setContentView fills, so this also works when
		// onCreate set no content.
		return (ViewGroup) findViewById(android.R.id.content);
	}

	public BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}

	public Location getLocation() {
		// Builds a new Location from the class name on each call, so every open instance of the
		// same screen class receives events addressed to that class.
		return new Location(getClass().getName());
	}

	/**
	 * Sends the event to its target; an event without a sender gets this screen as from.
	 */
	@Override
	public void sendEvent(BaseEvent evt) {
		if (evt.getFrom() == null) {
			evt.setFrom(getLocation());
		}
		getBaseApplication().dispatchEvent(evt);
	}

	@Override
	public void executeEvent(BaseEvent evt) {
	}

	public void sendEmptyMessageDelayed(int what, long delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void executeMessage(Message msg) {
	}

	public void postRunOnUi(UITask task) {
		handler.post(task);
	}

	public void showProgressDialog(String msg) {
		// One dialog per screen is reused: a later call only replaces the message, and shows the
		// dialog again if it was dismissed.
		if (progressDialog == null) {
			progressDialog = LightProgressDialog.create(this, msg);
		} else {
			progressDialog.setMessage(msg);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void closeProgressDialog() {
		// Does nothing when no dialog was ever created or it is already closed; the dialog object
		// is kept for reuse by showProgressDialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
