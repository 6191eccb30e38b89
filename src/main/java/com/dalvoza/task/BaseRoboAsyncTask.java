/*
 * Shared base for the app's RoboGuice background tasks that adds network-aware error handling.
 * When call throws, onException first checks connectivity through the injected NetworkUtil and, if
 * offline, shows a dialog offering network settings. When the network is up, a subclass returning
 * false from isOpened stops further handling. Otherwise a host connection failure gets an error
 * dialog, and any other exception is only logged.
 */
package com.dalvoza.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.core.sdk.core.LogUtil;
import com.core.sdk.ui.dialog.LightAlertDialog;
import com.core.sdk.ui.dialog.LightNetWorkSetDialog;
import com.core.sdk.utils.NetworkUtil;
import com.google.inject.Inject;

import java.util.concurrent.Executor;

import org.apache.http.conn.HttpHostConnectException;

import roboguice.util.RoboAsyncTask;

/** 基础 AsyncTask 类 */
public abstract class BaseRoboAsyncTask<ResultT> extends RoboAsyncTask<ResultT> {
    protected final String tag = this.getClass().getSimpleName();
    @Inject
    NetworkUtil networkUtil;

    public BaseRoboAsyncTask(Context context, Executor executor) {
        super(context, executor);
    }

    public BaseRoboAsyncTask(Context context, Handler handler, Executor executor) {
        super(context, handler, executor);
    }

    public BaseRoboAsyncTask(Context context, Handler handler) {
        super(context, handler);
    }

    public BaseRoboAsyncTask(Context context) {
        super(context);
    }

    /**
     * Holds at most one network dialog per task, because showNetWorkDialog dismisses the previous
     * one before creating another.
     */
    AlertDialog networkDialog = null;

    /** 显示网络设置窗口 */
    protected AlertDialog showNetWorkDialog(String title, String msg) {
        if (networkDialog != null) {
            closeNetWorkDialog();
        }
        networkDialog = LightNetWorkSetDialog.create(this.context, title, msg);
        networkDialog.show();
        return networkDialog;
    }

    /** 关闭网络设置窗口 */
    protected void closeNetWorkDialog() {
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        if (!networkUtil.isAvailable()) {
            showNetWorkDialog("网络已断开", "当前网络不可用!是否现在就设置?");
        } else {
            if (!isOpened()) {
                return;
            }
            if (e instanceof HttpHostConnectException) {
                showErrorDialog("连接主机失败!");
            } else {
                LogUtil.e(tag, e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Subclasses return false here to keep errors silent while the network is available.
     */
    protected boolean isOpened() {
        return true;
    }

    private void showErrorDialog(String errMsg) {
        AlertDialog errDialog = LightAlertDialog.create(getContext());
        errDialog.setTitle("错误提示");
        // With the default empty title the message reads ":连接主机失败!". With a title such as 获取区域列表失败
        // it reads "获取区域列表失败:连接主机失败!".
        errDialog.setMessage(getExceptionTitle() + ":" + errMsg);
        errDialog.setButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        errDialog.show();
    }

    protected String getExceptionTitle() {
        return "";
    }
}
