package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

// A trending category's item: the same server row as a pack's item.
public class SubTrendingItemPOJO extends SubBannerPojo {
}
