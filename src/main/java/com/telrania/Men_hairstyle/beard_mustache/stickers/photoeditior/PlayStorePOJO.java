/*
 * Bean for one listed app: display name, icon reference, app id and package string. Each field is
 * set and read through plain accessors with no checks or defaults, so an unset field reads as
 * null.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

public class PlayStorePOJO {
    private String name;
    private String icon;
    private String appId;
    private String packageAp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageAp() {
        return packageAp;
    }

    public void setPackageAp(String packageAp) {
        this.packageAp = packageAp;
    }
}
