/*
 * Checks for a newer app version and offers to download it. checkVersion runs UpDateVersionTask,
 * stores the returned VersionData, and calls show. show compares that version with the installed
 * one and opens a confirm dialog when they differ and the activity is not finishing. Confirming
 * calls download, which ensures a folder named after the package exists on external storage. It
 * then either passes an existing file to MainActivity.installPrograme or queues the apk with
 * DownloadManager, keeping the id for getDownloadId.
 */
package com.dalvoza.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.dalvoza.model.VersionData;
import com.dalvoza.task.UpDateVersionTask;
import com.dalvoza.util.AppInfo;

import java.io.File;

public class UpdateDialogUtil
{
	private AlertDialog updateDialog;
	private VersionData mVersionData;
	MainActivity act;
	/**
	 * Stays 0 until downloadApp enqueues a request, and then holds the DownloadManager id of that
	 * request.
	 */
	private long downloadId;

	public UpdateDialogUtil(MainActivity act)
	{
		this.act = act;
	}

	public void checkVersion()
	{
		new UpDateVersionTask(act)
		{
			@Override
			protected void onSuccess(VersionData versionData) throws Exception
			{
			
				Log.e("test",versionData.toString());
				mVersionData = versionData;
				UpdateDialogUtil.this.show();
			}
		}.execute();
	}
     
	public long getDownloadId(){
		return downloadId;
	}
	private void show()
	{
		String oldVersion = AppInfo.getVersionCode(act);
		// Any difference counts as an update, because only string equality is tested. For example,
		// installed "12" against server "13" opens the dialog, and equal strings return at once.
		if (oldVersion.equals(mVersionData.version))//已经是新版本
			return;

		if (!act.isFinishing())
		{
			// generateUpDataDialog already calls show() while building the dialog, so the first
			// time through isShowing is true and the dialog is not shown twice.
			if (updateDialog == null)
				generateUpDataDialog();

			if (!updateDialog.isShowing())
			{
				updateDialog.show();
			}
		}

	}

	/**
	 * 下载新版本
	 * 
	 * @param url
	 *            下载路径
	 * @param newVersion
	 *            新版本名称
	 */
	public void download(final String url, String newVersion)
	{
		String packageName = AppInfo.getPackage(act);
		if (verifyFile(packageName))
		{
			// For example, version "2.1" gives "hsy_2.1.apk" under the package folder.
			String fileName = "hsy_" + newVersion + ".apk";
			String filePath = getFilePath(packageName, fileName);
			File f = new File(filePath);
			if (f.exists())
			{
				act.installPrograme(f);
			} else
			{
				downloadApp(url, fileName); // 开始下载apk文件
			}
		}
	}

	/**
	 * 验证目录在磁盘中存在，不存在则创建
	 * 
	 * @param fileName
	 *            目录名
	 * @return 目录是否存在
	 */
	private boolean verifyFile(String fileName)
	{
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
		File folder = new File(filePath);
		if (!folder.exists())
		{

			folder.mkdirs();

		}
		// Returns true when the path is an existing directory; otherwise it tries mkdirs again and
		// returns that result.
		return folder.exists() && folder.isDirectory() ? true : folder.mkdirs();
	}

	/**
	 * 获取文件路径，同时删除重名文件
	 * 
	 * @param packageName
	 *            android包名
	 * @param fileName
	 *            文件名
	 * @return 文件路径
	 */
	private String getFilePath(String packageName, String fileName)
	{
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageName + "/"
				+ fileName;

		File folder = new File(filePath);
		if (folder.exists())
		{
			// A file already at this path is deleted before the path is returned.
			folder.delete();
		}
		return filePath;
	}

	/**
	 * 生成升级请示框
	 */
	private void generateUpDataDialog()
	{
		System.out.println(mVersionData.toString());
		updateDialog = new AlertDialog.Builder(act).setTitle("版本更新").setMessage("确定下载更新吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						if (mVersionData != null)
						{
							download(mVersionData.url, mVersionData.version);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 下载新版本应用
	 * 
	 * @param url
	 *            下载路径
	 * @param fileName
	 *            文件名称
	 */
	private void downloadApp(String url, String fileName)
	{
		DownloadManager manager = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Allows both mobile data and Wi-Fi, and the download is listed in the system downloads
		// UI.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(true);
		// 文件保存路径
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AppInfo.getPackage(act) + "/" + fileName);
		// 下载
		 downloadId = manager.enqueue(request);
	}

}
