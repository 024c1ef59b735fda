package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

// A trending style: the same server row (name, changeTag, image, productId) as a pack's item.
public class ServerItemPojo extends SubBannerPojo {
}
