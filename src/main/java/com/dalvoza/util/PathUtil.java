/*
 * Builds file paths under a folder on external storage. The static initializer sets the base
 * folder and its pic subfolder once, on first use of the class, and creates both. Every getter
 * then appends a fixed name to the pic folder, so the data files live there too, not only the
 * images.
 */
package com.dalvoza.util;

import com.core.sdk.utils.IOUtil;
import com.dalvoza.model.Advert;

public class PathUtil {
	static private String basePath = null;
	static private String picPath = null;
	static {
		// The order matters, because initPicPath builds on basePath.
		initBaseAppPath();
		initPicPath();
	}

	private static void initBaseAppPath() {
		try {
			String rootPath = IOUtil.getExternalStoragePath();
			basePath = rootPath + "mhdg/";
			IOUtil.mkDir(basePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void initPicPath() {
		picPath = basePath + "pic/";
		IOUtil.mkDir(picPath);
	}
	
	public static String getAdvertPicPath(Advert adv) {
		return picPath + "adv_"+ adv.getId() + ".jpg";
	}
	
	/***
	 * 从服务器下载的图片存放到本地的路径
	 * @param commodityId
	 * @param descrId
	 * @return
	 */
	public static String getCommodityPicPath(String commodityId,String descrId) {
		// Commodity 12 with description 3 gives pic/commodity_descrId12_3.jpg under the base
		// folder.
		return picPath + "commodity_" + "descrId" +  commodityId + "_" + descrId + ".jpg";
	}

	public static String getProductPicPath(String commodityId,String proCode) {
		return picPath + "commodity_" + "productId" + commodityId + "_" + proCode + ".jpg";
	}

	
	
	public static String getTempPath() {
		return picPath + "tmp.txt";
	}
	
	public static String getStartAdvertImagePath() {
		return picPath + "start_image.jpg";
	}
	
	public static String getCitiesPath() {
		return picPath + "cities1.dat";
	}
	
	public static String getShopCartPath() {
		return picPath + "shopcart.dat";
	}
	
	public static String getLastSelectDistrictPath() {
		return picPath + "last_select_district.dat";
	}
	

	
}
