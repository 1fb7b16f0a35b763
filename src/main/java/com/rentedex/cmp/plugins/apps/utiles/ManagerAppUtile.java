/*
 * Prepares the built-in apps. Each bundled zip is copied from assets into a preset directory,
 * extracted through a temporary cache directory into a module directory named with a base-36 MD5
 * key, and then recorded as an AppInfo read from its manifest. loginAppInit runs this in a
 * CMPAsyncTask and reports a page path or an error to the listener. It skips installing when
 * checkIsUpdateInitZip is true for the cmp, commons and login zips and a stored login app has a
 * readable manifest.
 */
package com.rentedex.cmp.plugins.apps.utiles;

import android.content.Context;
import android.net.Uri;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.SpeechApp;
import com.ralvevik.cmp.entity.AppBean;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.plugins.apps.utiles.CMPTaskListener;
import com.ralvevik.cmp.manager.updateapp.CMPCheckUpdateManager;
import com.ralvevik.cmp.plugins.apps.entity.AppInfo;
import com.ralvevik.cmp.plugins.manifest.ManifestUtile;
import com.ralvevik.cmp.task.CMPAsyncTask;
import com.ralvevik.cmp.utiles.CacheUtil;
import com.ralvevik.cmp.utiles.FilePathUtils;
import com.ralvevik.cmp.utiles.LogUtils;
import com.ralvevik.cmp.utiles.StringUtils;
import com.ralvevik.cmp.utiles.TimeUtil;
import com.ralvevik.cmp.utiles.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jalnedex.engine.MAppManager;
import org.json.JSONObject;

/**
 * 管理App相关的工具类
 */

public class ManagerAppUtile {

	/**
	 * app文件包名的MD5：对 应用名 + 域 + 服务器ID（无服务器信息时为 "def"）取MD5，转为36进制字符串
	 * 
	 * @throws NoSuchAlgorithmException 
	 * @throws UnsupportedEncodingException 
	 */
	public static String getAppFileNameMD5(String appModulName, String appDomain) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String uniqueString = "";
		
		ServerInfo serverInfo = ServerInfoManager.getServerInfo();
		
		// Without server info the key uses the server part "def", the same value installApps
		// passes to the three-argument overload, so preset bundles get matching names.
		if (serverInfo != null) {
			uniqueString = serverInfo.getServerID();			
		} else {
			uniqueString = "def";
		}
		
		String mString = appModulName+appDomain+uniqueString;
		
		byte[] md5 = getMD5(mString.getBytes("utf-8"));
		// The 16 digest bytes are read as a signed number, unlike the unsigned form in getFileMD5,
		// and leading zeros are dropped, so the length varies.
		BigInteger bi = new BigInteger(md5);
		// 取绝对值避免负数，得到字母加数字的36进制MD5
		return bi.abs().toString(36);
	}
	
	/**
	 * Same key as the two-argument overload but with the server part given; e.g. ("login", "m3",
	 * "def") hashes the UTF-8 bytes of "loginm3def".
	 */
	public static String getAppFileNameMD5(String appModulName, String appDomain, String serverID) throws NoSuchAlgorithmException, UnsupportedEncodingException {		
		String mString = appModulName+appDomain+serverID;
		
		byte[] md5 = getMD5(mString.getBytes("utf-8"));
		BigInteger bi = new BigInteger(md5);
		// 取绝对值避免负数，得到字母加数字的36进制MD5
		return bi.abs().toString(36);
	}
	
	/**
	 * Hashes the string alone, with the same signed base-36 encoding as the app key methods.
	 */
	public static String generateMD5(String mString) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] md5 = getMD5(mString.getBytes("utf-8"));
		BigInteger bi = new BigInteger(md5);
		// 取绝对值避免负数，得到字母加数字的36进制MD5
		return bi.abs().toString(36);

	}
	/**
	 * 得到md5 byte 数组
	 * @throws NoSuchAlgorithmException 
	 */
	public static byte[] getMD5(byte[] data) throws NoSuchAlgorithmException {
		byte[] hash = null;
		// A new MessageDigest is made per call, so calls share no digest state; the exception is
		// thrown only if the platform has no MD5.
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(data);
		hash = md.digest();
		return hash;
	}
	
	/**
	 * 获取流的md5值
	 */
	public static String getFileMD5(InputStream fis) {
		// This returns null for a null stream or on any error. The stream is closed after the read,
		// also on error. The hex string drops leading zeros, so it can be shorter than 32 characters.
		String fileMd5 = null;
		if (fis != null) {
			byte[] buffer = new byte[1024];
			int len;
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
				 // Each pass reads up to 1024 bytes and feeds only the len bytes actually read,
				 // until read returns -1.
				 while ((len = fis.read(buffer, 0, 1024)) != -1) {
			            digest.update(buffer, 0, len);
			        }
			        // Signum 1 treats the digest as unsigned, so the hex text has no minus sign.
			        BigInteger bigInt = new BigInteger(1, digest.digest());
			        fileMd5 = bigInt.toString(16);
			} catch (Exception e) {
				LogUtils.e("获取文件md5值错误：" + e.toString());
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return fileMd5;
	}
	
	public static void loginAppInit(final Context context, final CMPTaskListener<String> listener) {
		CMPAsyncTask<Object, Integer, Object> downloadApp = new CMPAsyncTask<Object, Integer, Object>(){

			@Override
			protected Object doInBackground(Object[] params) {
				String uiPath = "";
				// The shortcut below runs only if all three checks are true; otherwise the full
				// install runs.
				boolean isCmpUpdate = MAppManager.checkIsUpdateInitZip("cmp.zip", context);
				boolean isCommonsUpdate = MAppManager.checkIsUpdateInitZip("commons.zip", context);
				boolean isLoginUpdate = MAppManager.checkIsUpdateInitZip("login.zip", context);
			
				if (isCmpUpdate && isCommonsUpdate && isLoginUpdate) {
					// 检查到存在 登录界面 直接跳转到登录界面
					AppBean loginApp = MAppManager.getLoginAppInfo();
					if (loginApp != null) {
						JSONObject manifest = null;
						try {
							Uri uri = Uri.parse(loginApp.getAppPath());
							String filePath = uri.getPath();
							manifest = ManifestUtile.getManifest(filePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (manifest != null) {
							JSONObject entry = manifest.optJSONObject("entry");
							String phone = entry.optString("phone");
							// The returned page keeps the stored path with its scheme, joined to
							// the manifest's entry.phone file name.
							uiPath = loginApp.getAppPath() + "/" + phone;
							
							return uiPath;
						}
					}
				}
				// onStart is reported only on the install path, not when the stored login page is
				// reused.
				if (listener != null) {
					listener.onStart("aa");
				}
				return installApps(context, listener);
			}
			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					// installApps returns either the page string or an Exception object instead of
					// throwing, and this branch tells them apart by type.
					if (result instanceof Exception) {
						listener.onError(result.toString());
					} else if (result instanceof String) {
						listener.onSucess((String) result);
					} else {
						listener.onError("未知错误");
					}
				}
			}
		};
		
		// 开始解压
		downloadApp.execute();
	}
	
	/**
	 * 解压预制包目录下的应用包（没有时从assets拷贝）并保存到数据库；返回登录应用的页面，出错时返回异常
	 */
	public static Object installApps(Context context, final CMPTaskListener<String> listener) {
		String uiPath = "";
		// Bundles are installed in this order, and the loop returns at the first failure, leaving
		// earlier bundles already unpacked and saved.
		String[] bundes = {"cmp.zip","commons.zip", "login.zip", "application.zip", "message.zip", "my.zip", "todo.zip", "search.zip"};
		
		ZipUtils.UnzipListener unzipListener = new ZipUtils.UnzipListener() {
			@Override
			public void onUnzipPogress(String bundleName, String unzipProgress) {
				if (listener != null) {
					listener.onProgrss(unzipProgress + "  " + bundleName);
				}
			}
		};
		
		for (String bundeName : bundes) {
			String appName;
			String filePath;
			try {
				String appDomain = "m3";
				
				if ("cmp.zip".equals(bundeName))
					appDomain = "cmp";
				
				appName = bundeName.substring(0, bundeName.indexOf(".zip"));
				// E.g. "login.zip" gives appName "login", domain "m3" and a directory named
				// <base-36 MD5 of "loginm3def">_m3_login; the server part is fixed to "def" here.
				String bundleName = ManagerAppUtile.getAppFileNameMD5(appName, appDomain,"def") + "_" + appDomain + "_" + appName;
				File moudleF = FilePathUtils.getMoudle(context, bundleName);
				filePath = moudleF.getPath();
				ManagerAppUtile.unZip(context, bundeName, moudleF, unzipListener);
			} catch (Exception e) {
				LogUtils.init(ManagerAppUtile.class.getSimpleName());
				// 输出错误日志
				LogUtils.e("解压压缩包出错, 包名: " + bundeName);

				// The exception is returned, not thrown, so loginAppInit can pass it to onError.
				return e;
			}
			JSONObject manifest = null;
			try {
				manifest = ManifestUtile.getManifest(filePath);
			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}
			if (manifest != null) {
				// 拷贝完成以后，应该将信息保存到数据库
				String appDomainJs = manifest.optString("team");
				String appVersion = manifest.optString("version");
				String appId = manifest.optString("appId");
				String bundleNameJs = manifest.optString("bundleName");
				AppInfo info = new AppInfo();
				info.setVersion(appVersion);
				info.setDomain(appDomainJs);
				info.setName(bundleNameJs);
				info.setAppId(appId);
				info.setDownloadTime(TimeUtil.getCurrentTimeStamp());
				info.setPath("file://" + filePath);
				info.setPresetVersion(CMPCheckUpdateManager.C_sCmpVersion);
				info.setServerID("def");
				MAppManager.saveAppInfo(info);
				
				// Only the login bundle sets the page; if entry.phone is missing, optString gives
				// "" and uiPath ends with "/".
				if (appName.equals("login")) {
					// 只有登录时，才拼接页面 
					JSONObject entry = manifest.optJSONObject("entry");
					String phone = entry.optString("phone");
					uiPath = "file://" + filePath + "/" + phone;
				}
			} else {
				// A missing manifest stops the whole install with a localized read-error message.
				return new Exception(SpeechApp.getInstance().getString(R.string.read_json_error));
			}
		}
		return uiPath;
	}
	
	public static void unZip(Context context,String bundleName,File moudleFile,ZipUtils.UnzipListener unzipListener) throws Exception {
		// 进行解压
		// 确保预制包目录存在
		File initZip = FilePathUtils.getInitZip(context);
		if (!initZip.exists()) {
			initZip.mkdirs();
		}
		
		// The copied zip stays in the preset directory, so a later run skips the asset copy when
		// the file exists.
		File file = new File(initZip, bundleName);
		if (!file.exists()) {
			try {
				if (unzipListener != null) {
					unzipListener.onUnzipPogress("拷贝预制包" + bundleName, "");
				}
				 FilePathUtils.copy(context.getAssets().open(bundleName), file);
			} catch (Exception e) {
				// Copy failures are rethrown unchecked. The caller's catch still stops the loop.
				// 删除拷贝了一半的文件，下次重新拷贝
				file.delete();
				throw new RuntimeException(e);
			}
		}
		
		// 创建临时目录
		String uuid = StringUtils.RandomString(6);
		File tempCacheDir = FilePathUtils.getDataCache(context);
		File tempDir = new File(tempCacheDir, uuid);
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		
		// Extracting into the temporary directory first means the module directory receives files
		// only after the whole archive has unpacked; an extraction error propagates before the
		// copy.
		ZipUtils.unZipFiles(file, tempDir.getAbsolutePath(), unzipListener);
		FilePathUtils.copyDirectory(tempDir, moudleFile);
		// 删除临时文件
		CacheUtil.delete(tempDir);
	}
}
