/*
 * Carries one promoted app's details as strings: promo flag or name, referral code, package id,
 * name and description, version, icon, frame type, call-to-action text and new image. The class is
 * annotated with the Parse class name "AppXML". It only stores and returns these values, with no
 * checks or conversion.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import com.parse.ParseClassName;

@ParseClassName("AppXML")
public class BannerPojo {
    /**
     * The fields are public, so code may read or assign them directly, bypassing the getters and
     * setters. Either route sees the same value.
     */
    public String promoApp;
    public String refCode;
    public String packageId;
    public String packageName;
    public String packageDesc;
    public String version;
    public String icon;
    public String frameType;
    public String cta;
    public String imageNew;

    /**
     * The no-argument constructor leaves all ten fields null until they are set.
     */
    public BannerPojo() {
    }

    public String getCta() {
        return cta;
    }

    public String getFrameType() {
        return frameType;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageNew() {
        return imageNew;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPromoApp() {
        return promoApp;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getVersion() {
        return version;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageNew(String imageNew) {
        this.imageNew = imageNew;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPromoApp(String promoApp) {
        this.promoApp = promoApp;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
