package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

// An overlay category: the same server row as a sticker category.
public class OverlayCategoryPojo extends StickerCategoryPojo {
}
