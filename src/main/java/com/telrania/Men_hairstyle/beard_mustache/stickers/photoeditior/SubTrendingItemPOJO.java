package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

public class SubTrendingItemPOJO {
    private String name;
    private String changeTag;
    private String image;
    private String productId;

    public void setName(String name) {
        this.name = name;
    }

    public void setChangeTag(String changeTag) {
        this.changeTag = changeTag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
