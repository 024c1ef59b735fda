/*
 * Carries an app's id, icon image and name as strings, annotated with the Parse class name
 * "AppSettings". The values are neither checked nor derived.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import com.parse.ParseClassName;

@ParseClassName("AppSettings")
public class AppSettings {
    /**
     * These fields are public, so they can be set directly as well as through the setters, and
     * both routes reach the same storage.
     */
    public String appId;
    public String appiconImage;
    public String appName;

    public AppSettings() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppiconImage() {
        return appiconImage;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppiconImage(String appiconImage) {
        this.appiconImage = appiconImage;
    }

}
