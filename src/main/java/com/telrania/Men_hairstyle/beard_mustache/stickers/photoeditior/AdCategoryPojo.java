/*
 * Holds an ad category's name, icon link and JSON link as strings. The fields start null and
 * change only through the setters, which accept any value unchecked.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

public class AdCategoryPojo {
    private String name;
    private String iconUrl;
    private String jsonUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
