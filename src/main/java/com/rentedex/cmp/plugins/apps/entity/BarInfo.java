/*
 * Holds the data for one bottom navigation bar entry: app id, version, titles in several
 * languages, image names and image URLs, a class type and a URL, all set and read through plain
 * accessors. Only getLocatTitle adds logic, choosing a title from the app-wide locale.
 */
package com.rentedex.cmp.plugins.apps.entity;

import com.ralvevik.cmp.SpeechApp;

import java.util.Locale;

/**
 * 底部导航栏数据实体
 */

public class BarInfo {
	private String appId;
	private String version;
	// 中文标题
	private String chTitle;
	/**
	 * English title, returned by getLocatTitle when the current language is English.
	 */
	private String enTitle;
	/**
	 * Only set and read through its accessors; getLocatTitle does not consult it.
	 */
	private String chHansTitle;
	private String normalImage;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setChTitle(String chTitle) {
		this.chTitle = chTitle;
	}

	public void setEnTitle(String enTitle) {
		this.enTitle = enTitle;
	}

	public String getChHansTitle() {
		return chHansTitle;
	}

	public void setChHansTitle(String chHansTitle) {
		this.chHansTitle = chHansTitle;
	}

	public String getNormalImage() {
		return normalImage;
	}

	public void setNormalImage(String normalImage) {
		this.normalImage = normalImage;
	}

	public String getSelectedImage() {
		return selectedImage;
	}

	public void setSelectedImage(String selectedImage) {
		this.selectedImage = selectedImage;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	private String selectedImage;
	private String classType;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String url;

	public String getNormalImageUrl() {
		return normalImageUrl;
	}

	public void setNormalImageUrl(String normalImageUrl) {
		this.normalImageUrl = normalImageUrl;
	}

	public String getSelectedImageUrl() {
		return selectedImageUrl;
	}

	public void setSelectedImageUrl(String selectedImageUrl) {
		this.selectedImageUrl = selectedImageUrl;
	}

	private String normalImageUrl;
	private String selectedImageUrl;
	
	/** 判断当前语言环境，返回需要的语言标题*/
	public String getLocatTitle() {
		//得到当前语言环境
		Locale locale = SpeechApp.getInstance().getResources().getConfiguration().locale;  
		// getLanguage gives the language code without region, e.g. "en" for an en_US locale, so
		// every English region selects enTitle.
		String lang = locale.getLanguage();  
		String title = "";
		if (lang.toLowerCase().equals("en")) { // 英文 
			title = enTitle;
		} else { // 中文 
			// Any other language, e.g. "zh" or "fr", falls back to chTitle; an unset title yields
			// null.
			title = chTitle;
		}
		return title;
	}
}
