/*
 * Bean carrying one image string, read and written through its getter and setter.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

public class Bgpojo {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
