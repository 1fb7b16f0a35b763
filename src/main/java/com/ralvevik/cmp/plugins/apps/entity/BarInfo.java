/*
 * Holds strings describing one entry: an app id, a version, titles in three forms, normal and
 * selected images with their URLs, a class type and a url. It picks the title to show from the
 * current app language.
 */
package com.ralvevik.cmp.plugins.apps.entity;

import android.content.res.Configuration;

import com.ralvevik.cmp.SpeechApp;

import java.util.Locale;

public class BarInfo {

	private String appId; // 应用ID
	private String version; // 当前版本
	/**
	 * enTitle and chTitle have setters but no getters; they are read only through getLocatTitle.
	 */
	private String enTitle;
	private String chTitle;
	/**
	 * Has its own getter and is not consulted by getLocatTitle.
	 */
	private String chHansTitle;
	private String normalImage;
	private String selectedImage;
	private String classType;
	private String url;
	private String normalImageUrl;
	private String selectedImageUrl;
	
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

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

	/**
	 * Reads the language from the application-wide configuration at call time, so the result
	 * follows locale changes without rebuilding the object.
	 */
	public String getLocatTitle() {
		Configuration config = SpeechApp.getInstance().getResources().getConfiguration();        //获取设置的配置信息
		Locale locale = config.locale;
		String lan = locale.getLanguage();
		// Only English selects enTitle. A locale such as en_US has the language "en" and returns
		// enTitle, while zh, fr or any other language returns chTitle.
		if(lan.toLowerCase().equals("en")){
			return enTitle;
		}else {
			return chTitle;
		}
	}
}
