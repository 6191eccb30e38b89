/*
 * Gives fragments the same skeleton as BaseActivity and keeps them registered with BaseApplication
 * from onCreate until onDestroy. Unlike the activity, onCreateView always returns a view, even
 * when there is no bar and no layout. The application is stored in a field during onCreate, so
 * getBaseApplication and sendEvent work only after onCreate has run.
 */
package com.core.sdk.core;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.sdk.ui.dialog.LightProgressDialog;

import roboguice.fragment.RoboFragment;

/**
 * Fragment twin of BaseActivity: onCreateView builds the action bar from onActionBarCreate() above
 * the layout from getContentView(); messages, events, UITasks and the progress dialog work the
 * same way.
 */
public abstract class BaseFragment extends RoboFragment implements MessageSendListener,
		OnActionBarItemSelectedListener, BaseApplication.EventReceiver {

	protected String tag = getClass().getSimpleName();

	/**
	 * The handler is bound to the main looper, so executeMessage and posted UITasks run on the
	 * main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			executeMessage(msg);
		}
	};

	private ActionBarMenu actionBarMenu = null;
	private ViewGroup globalView = null;
	private AlertDialog progressDialog = null;
	private BaseApplication app = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This needs the fragment to be attached; the application is kept so that onDestroy and
		// sendEvent reach it without going through getActivity().
		app = (BaseApplication) getActivity().getApplication();
		app.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		actionBarMenu = onActionBarCreate();
		// Builds the same bar-plus-content stack as BaseActivity; with no bar and layout 0 it
		// returns an empty LinearLayout, not null.
		globalView = BaseActivity.createGlobalView(getActivity(), inflater, getContentView(), actionBarMenu,
				this);
		return globalView;
	}

	@Override
	public void onDestroy() {
		// Unregistration happens in onDestroy rather than onDestroyView, so events can still
		// arrive while the view is gone, and executeEvent must not assume a view exists.
		app.unregister(this);
		handler.removeCallbacksAndMessages(null);
		closeProgressDialog();
		super.onDestroy();
	}

	/**
	 * The layout shown below the action bar; 0 means none.
	 */
	protected abstract int getContentView();

	/**
	 * The action bar of this fragment; null (the default) means none.
	 */
	protected ActionBarMenu onActionBarCreate() {
		return null;
	}

	public ActionBarMenu getActionBarMenu() {
		return actionBarMenu;
	}

	/**
	 * Empty, unlike BaseActivity: the left icon does nothing here unless a subclass overrides this
	 * method.
	 */
	@Override
	public void onActionBarClick(View v, int id) {
	}

	public ViewGroup getGlobalView() {
		// Null before onCreateView; after the view is destroyed this still returns the old view,
		// because the field is never cleared.
		return globalView;
	}

	public FragmentActivity getBaesActivity() {
		// Returns the hosting activity, which is null while the fragment is not attached.
		return getActivity();
	}

	public BaseApplication getBaseApplication() {
		return app;
	}

	public Location getLocation() {
		return new Location(getClass().getName());
	}

	/**
	 * Sends the event to its target; an event without a sender gets this fragment as from.
	 */
	@Override
	public void sendEvent(BaseEvent evt) {
		if (evt.getFrom() == null) {
			evt.setFrom(getLocation());
		}
		// The application posts delivery, so receivers run on the main thread even when this
		// method is called from another thread.
		app.dispatchEvent(evt);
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
		if (progressDialog == null) {
			// Uses the host activity as the context, so the first call needs the fragment to be
			// attached.
			progressDialog = LightProgressDialog.create(getActivity(), msg);
		} else {
			progressDialog.setMessage(msg);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
