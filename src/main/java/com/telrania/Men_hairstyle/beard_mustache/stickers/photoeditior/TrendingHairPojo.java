/*
 * Data holder for a trending hair entry: a name, a change tag, an image string, a version and a
 * type. Each field is written through its own setter.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

public class TrendingHairPojo {
    private String name;
    private String changeTag;
    private String image;
    private int version;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setChangeTag(String changeTag) {
        this.changeTag = changeTag;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }
}
