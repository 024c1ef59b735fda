/*
 * Holds one ad entry's name, ad id, image link, product link, version and link type as plain
 * strings. Nothing is checked or derived, so each field stays null until its setter is called.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

public class AdCategoryOnePojo {
    private String mName;
    private String mAdtId;
    private String mImageUrl;
    private String mProductUrl;
    private String mVersion;
    private String mUrlType;

    /**
     * The no-argument constructor leaves every field null, and callers fill the entry through the
     * setters afterwards.
     */
    public AdCategoryOnePojo() {
    }


    public void setAdtId(String mAdtId) {
        this.mAdtId = mAdtId;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setProductUrl(String mProductUrl) {
        this.mProductUrl = mProductUrl;
    }

    public void setUrlType(String mUrlType) {
        this.mUrlType = mUrlType;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public String getAdtId() {
        return mAdtId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public String getProductUrl() {
        return mProductUrl;
    }

    public String getUrlType() {
        return mUrlType;
    }

    public String getVersion() {
        return mVersion;
    }
}
