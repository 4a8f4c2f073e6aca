/*
 * Converts between paths relative to the gateway's external storage root and File objects under
 * that root, in both directions.
 */
package com.syvinia.iot.include.helper.gateway;

import com.syvinia.iot.gateway.api.interfaces.GatewayInfo;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;

import java.io.File;

/**
 * 文件获取工具类
 */
@Component
public class GatewayFile {

	@Requires
	private GatewayInfo gatewayInfo;

	/**
	 * 根据相对路径获取文件
	 * 
	 * @param path
	 * @return
	 */
	public File getFile(String path) {
		String root = gatewayInfo.getExternalStoragePath();
		path = gatewayInfo.getExternalStoragePath() + "/" + path;
		// 去重复斜杆或点
		path = path.replaceAll("([\\/])+", "/");
		// With root "/data", "a//b..txt" ends as "/data/a/b.txt"; a ".." segment becomes ".".
		path = path.replaceAll("([\\.])+", ".");
		File file = new File(path);
		// Falls back to the root itself when the parent directory's path does not begin with the
		// root string.
		return file.getParentFile().getAbsolutePath().startsWith(root) ? file : new File(root);

	}

	/**
	 * 获取文件路径
	 * 
	 * @param file
	 * @return
	 */
	public String getPath(File file) {
		return getPath(file.getAbsolutePath());
	}

	/**
	 * 获取文件路径
	 * 
	 * @param path 完整路径
	 * @return
	 */
	public String getPath(String path) {
		// Strips every literal occurrence of the root, then adds a leading slash: "/data/x/y.txt"
		// gives "/x/y.txt", and the root alone gives "/".
		path = path.replace(gatewayInfo.getExternalStoragePath(), "");
		if(!path.startsWith("/")) {
			path = "/"+path;
		}
		return path;
	}

}
