/*
 * Persists one app record with Realm and converts it to the AppBean used elsewhere. Every field is
 * a String, read and written only through realmGet$/realmSet$ pairs that the public getters and
 * setters delegate to. On a plain instance these pairs touch the fields directly, while a subclass
 * implementing RealmObjectProxy can override them to use the database. getAppBean copies identity,
 * location, version and checksum values, and derives the merge flag and merge path from extend1
 * and extend2.
 */
package com.ralvevik.cmp.plugins.apps.entity;

import com.ralvevik.cmp.entity.AppBean;

import io.realm.AppInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Implements AppInfoRealmProxyInterface so that the full set of realmGet$/realmSet$ accessors is
 * declared in one interface and every public accessor can route through it.
 */
public class AppInfo extends RealmObject implements AppInfoRealmProxyInterface {

    /**
     * Copied into AppBean by getAppBean, as are name, path, domain, version and serverID.
     */
    private String appId; // 应用ID
    private String name; // 应用名称
    /**
     * Copied to the bean's appPath; nothing here checks that the location exists.
     */
    private String path; // 应用的本地路径
    private String domain; // 域名
    private String type; // 应用类型
    /**
     * Stored and exposed through accessors but not copied by getAppBean.
     */
    private String desc;
    private String serverID; // 服务器ID
    private String owerID;// 所属用户(账号)ID
    /**
     * Kept as a String; nothing in this class parses or formats it.
     */
    private String downloadTime;
    private String urlSchemes;// 应用跳转路径
    private String version;
    /**
     * Becomes the bean's md5 in getAppBean.
     */
    private String appZipMd5;
    /**
     * Held separately from version; getAppBean copies only version.
     */
    private String presetVersion;
    private String extend1;//是否自动合并；true:合并  false：不合并
    private String extend2;//合并目录
    /**
     * extend3 through extend15 are plain string columns with matching accessors; this class gives
     * them no meaning.
     */
    private String extend3;
    private String extend4;
    private String extend5;
    private String extend6;
    private String extend7;
    private String extend8;
    private String extend9;
    private String extend10;
    private String extend11;
    private String extend12;
    private String extend13;
    private String extend14;
    private String extend15;

    /**
     * The check is false for a plain new AppInfo and true only when the runtime object is a proxy
     * subclass, which then has its Realm context injected before any accessor runs.
     */
    public AppInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Every public getter and setter below forwards to its realmGet$ or realmSet$ counterpart
     * instead of the field, so that a proxy override takes effect; reading the field directly
     * would bypass it.
     */
    public String getAppId() {
        return realmGet$appId();
    }

    public void setAppId(String appId) {
        realmSet$appId(appId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public String getDomain() {
        return realmGet$domain();
    }

    public void setDomain(String domain) {
        realmSet$domain(domain);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    public String getServerID() {
        return realmGet$serverID();
    }

    public void setServerID(String serverID) {
        realmSet$serverID(serverID);
    }

    /**
     * The owerID spelling is used consistently in the field and accessors; getAppBean does not
     * copy it.
     */
    public String getOwerID() {
        return realmGet$owerID();
    }

    public void setOwerID(String owerID) {
        realmSet$owerID(owerID);
    }

    public String getDownloadTime() {
        return realmGet$downloadTime();
    }

    public void setDownloadTime(String downloadTime) {
        realmSet$downloadTime(downloadTime);
    }

    public String getUrlSchemes() {
        return realmGet$urlSchemes();
    }

    public void setUrlSchemes(String urlSchemes) {
        realmSet$urlSchemes(urlSchemes);
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    public String getAppZipMd5() {
        return realmGet$appZipMd5();
    }

    public void setAppZipMd5(String appZipMd5) {
        realmSet$appZipMd5(appZipMd5);
    }

    /**
     * presetVersion and version are read and written independently; nothing here compares them.
     */
    public String getPresetVersion() {
        return realmGet$presetVersion();
    }

    public void setPresetVersion(String presetVersion) {
        realmSet$presetVersion(presetVersion);
    }

    /**
     * The extend accessors follow the same forwarding pattern; extend1 and extend2 are the only
     * ones getAppBean reads.
     */
    public String getExtend1() {
        return realmGet$extend1();
    }

    public void setExtend1(String extend1) {
        realmSet$extend1(extend1);
    }

    public String getExtend2() {
        return realmGet$extend2();
    }

    public void setExtend2(String extend2) {
        realmSet$extend2(extend2);
    }

    public String getExtend3() {
        return realmGet$extend3();
    }

    public void setExtend3(String extend3) {
        realmSet$extend3(extend3);
    }

    public String getExtend4() {
        return realmGet$extend4();
    }

    public void setExtend4(String extend4) {
        realmSet$extend4(extend4);
    }

    public String getExtend5() {
        return realmGet$extend5();
    }

    public void setExtend5(String extend5) {
        realmSet$extend5(extend5);
    }

    public String getExtend6() {
        return realmGet$extend6();
    }

    public void setExtend6(String extend6) {
        realmSet$extend6(extend6);
    }

    public String getExtend7() {
        return realmGet$extend7();
    }

    public void setExtend7(String extend7) {
        realmSet$extend7(extend7);
    }

    public String getExtend8() {
        return realmGet$extend8();
    }

    public void setExtend8(String extend8) {
        realmSet$extend8(extend8);
    }

    public String getExtend9() {
        return realmGet$extend9();
    }

    public void setExtend9(String extend9) {
        realmSet$extend9(extend9);
    }

    public String getExtend10() {
        return realmGet$extend10();
    }

    public void setExtend10(String extend10) {
        realmSet$extend10(extend10);
    }

    public String getExtend11() {
        return realmGet$extend11();
    }

    public void setExtend11(String extend11) {
        realmSet$extend11(extend11);
    }

    public String getExtend12() {
        return realmGet$extend12();
    }

    public void setExtend12(String extend12) {
        realmSet$extend12(extend12);
    }

    public String getExtend13() {
        return realmGet$extend13();
    }

    public void setExtend13(String extend13) {
        realmSet$extend13(extend13);
    }

    public String getExtend14() {
        return realmGet$extend14();
    }

    public void setExtend14(String extend14) {
        realmSet$extend14(extend14);
    }

    public String getExtend15() {
        return realmGet$extend15();
    }

    public void setExtend15(String extend15) {
        realmSet$extend15(extend15);
    }

    /**
     * Builds a fresh AppBean on each call, so later changes to the bean do not reach this record.
     * Fields are read through the public getters, which keeps proxy overrides in effect.
     */
    public AppBean getAppBean() {
        AppBean appBean = new AppBean();
        appBean.setAppId(getAppId());
        appBean.setAppDomain(getDomain());
        appBean.setAppName(getName());
        appBean.setAppPath(getPath());
        appBean.setVersion(getVersion());
        appBean.setServerID(getServerID());
        appBean.setMd5(getAppZipMd5());
        // Only the exact lower-case string "true" turns autoMerge on; "TRUE", "yes", an empty
        // string or null all give false.
        if ("true".equals(getExtend1()))
            appBean.setAutoMerge(true);
        else
            appBean.setAutoMerge(false);
        String ex2 = getExtend2();
        // Null and whitespace-only values both become an empty merge path, so "  " gives "". Any
        // other value is passed through untrimmed, so " dir/ " keeps its spaces.
        if (ex2 == null || "".equals(ex2.trim())) {
            appBean.setMergePath("");
        } else {
            appBean.setMergePath(ex2);
        }
        // The returned bean has nine values set: seven copied strings plus the derived autoMerge
        // flag and merge path.
        return appBean;
    }

    /**
     * The realmGet$ methods return the backing fields unchanged; they are the override points a
     * proxy subclass replaces in order to read from the database.
     */
    @Override
    public String realmGet$appId() {
        return appId;
    }

    @Override
    public String realmGet$appZipMd5() {
        return appZipMd5;
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public String realmGet$domain() {
        return domain;
    }

    @Override
    public String realmGet$downloadTime() {
        return downloadTime;
    }

    @Override
    public String realmGet$extend1() {
        return extend1;
    }

    @Override
    public String realmGet$extend10() {
        return extend10;
    }

    @Override
    public String realmGet$extend11() {
        return extend11;
    }

    @Override
    public String realmGet$extend12() {
        return extend12;
    }

    @Override
    public String realmGet$extend13() {
        return extend13;
    }

    @Override
    public String realmGet$extend14() {
        return extend14;
    }

    @Override
    public String realmGet$extend15() {
        return extend15;
    }

    @Override
    public String realmGet$extend2() {
        return extend2;
    }

    @Override
    public String realmGet$extend3() {
        return extend3;
    }

    @Override
    public String realmGet$extend4() {
        return extend4;
    }

    @Override
    public String realmGet$extend5() {
        return extend5;
    }

    @Override
    public String realmGet$extend6() {
        return extend6;
    }

    @Override
    public String realmGet$extend7() {
        return extend7;
    }

    @Override
    public String realmGet$extend8() {
        return extend8;
    }

    @Override
    public String realmGet$extend9() {
        return extend9;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$owerID() {
        return owerID;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public String realmGet$presetVersion() {
        return presetVersion;
    }

    @Override
    public String realmGet$serverID() {
        return serverID;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$urlSchemes() {
        return urlSchemes;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    /**
     * The realmSet$ methods only assign the field and do no validation, so null and empty strings
     * are stored as given.
     */
    @Override
    public void realmSet$appId(String appId) {
        this.appId = appId;
    }

    @Override
    public void realmSet$appZipMd5(String appZipMd5) {
        this.appZipMd5 = appZipMd5;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public void realmSet$domain(String domain) {
        this.domain = domain;
    }

    @Override
    public void realmSet$downloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    @Override
    public void realmSet$extend1(String extend1) {
        this.extend1 = extend1;
    }

    @Override
    public void realmSet$extend10(String extend10) {
        this.extend10 = extend10;
    }

    @Override
    public void realmSet$extend11(String extend11) {
        this.extend11 = extend11;
    }

    @Override
    public void realmSet$extend12(String extend12) {
        this.extend12 = extend12;
    }

    @Override
    public void realmSet$extend13(String extend13) {
        this.extend13 = extend13;
    }

    @Override
    public void realmSet$extend14(String extend14) {
        this.extend14 = extend14;
    }

    @Override
    public void realmSet$extend15(String extend15) {
        this.extend15 = extend15;
    }

    @Override
    public void realmSet$extend2(String extend2) {
        this.extend2 = extend2;
    }

    @Override
    public void realmSet$extend3(String extend3) {
        this.extend3 = extend3;
    }

    @Override
    public void realmSet$extend4(String extend4) {
        this.extend4 = extend4;
    }

    @Override
    public void realmSet$extend5(String extend5) {
        this.extend5 = extend5;
    }

    @Override
    public void realmSet$extend6(String extend6) {
        this.extend6 = extend6;
    }

    @Override
    public void realmSet$extend7(String extend7) {
        this.extend7 = extend7;
    }

    @Override
    public void realmSet$extend8(String extend8) {
        this.extend8 = extend8;
    }

    @Override
    public void realmSet$extend9(String extend9) {
        this.extend9 = extend9;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$owerID(String owerID) {
        this.owerID = owerID;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$presetVersion(String presetVersion) {
        this.presetVersion = presetVersion;
    }

    @Override
    public void realmSet$serverID(String serverID) {
        this.serverID = serverID;
    }

    /**
     * type is stored, but getAppBean sets no bean field from it.
     */
    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$urlSchemes(String urlSchemes) {
        this.urlSchemes = urlSchemes;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

}
