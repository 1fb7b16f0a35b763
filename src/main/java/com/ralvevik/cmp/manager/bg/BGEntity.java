/*
 * Mutable holder for start-page appearance settings: a background image and colour, and visibility
 * flags for the logo, account name and know-say text, each with its value. It also holds a login
 * path and a deft flag. Its constant names the local storage key under which the start-page
 * response is saved.
 */
package com.ralvevik.cmp.manager.bg;

public class BGEntity {

    /**
     * CMPBackgroundRequestsManager saves the raw start-page response under this key with
     * LocalDataUtile.
     */
    public final static String C_sBGEntity_Key = "bg_key";
    /**
     * The image and colour are kept as plain strings; this class puts no constraint on their
     * format.
     */
    String backgroundImage;
    String backgroundColor;
    boolean showLogo;
    String loginPath;
    boolean showAccountName;
    String accountName;
    boolean showKnowSay;
    String knowSay;
    /**
     * The only field with a non-default initial value; every other field starts as null or false.
     */
    boolean deft = true;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public String getLoginPath() {
        return loginPath;
    }

    public void setLoginPath(String loginPath) {
        this.loginPath = loginPath;
    }

    public boolean isShowAccountName() {
        return showAccountName;
    }

    public void setShowAccountName(boolean showAccountName) {
        this.showAccountName = showAccountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public boolean isShowKnowSay() {
        return showKnowSay;
    }

    public void setShowKnowSay(boolean showKnowSay) {
        this.showKnowSay = showKnowSay;
    }

    public String getKnowSay() {
        return knowSay;
    }

    public void setKnowSay(String knowSay) {
        this.knowSay = knowSay;
    }

    public boolean isDeft() {
        return deft;
    }

    public void setDeft(boolean deft) {
        this.deft = deft;
    }
}
