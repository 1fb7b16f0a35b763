/*
 * Plain data holder for one installed H5 app, covering its identity (appId, appDomain, appName),
 * where its files are (appPath), the version and server it belongs to, an md5 digest and merge
 * settings. It has no logic beyond getters and setters.
 */
package com.ralvevik.cmp.entity;

/**
 * A locally installed H5 app as the app registry hands it out (see AppInfo.getAppBean).
 */
public class AppBean {
    /**
     * The app's identifier, kept next to appDomain and appName.
     */
    private String appId;
    private String appDomain;
    private String appName;
    private String appPath;
    private String version;
    private String serverID;
    /**
     * The digest is stored as text; this class neither computes nor checks it.
     */
    private String md5;
    /**
     * This flag goes with mergePath and is false when never set.
     */
    private boolean autoMerge;
    /**
     * This path only matters together with autoMerge and stays null until set.
     */
    private String mergePath;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isAutoMerge() {
        return autoMerge;
    }

    public void setAutoMerge(boolean autoMerge) {
        this.autoMerge = autoMerge;
    }

    public String getMergePath() {
        return mergePath;
    }

    public void setMergePath(String mergePath) {
        this.mergePath = mergePath;
    }
}
