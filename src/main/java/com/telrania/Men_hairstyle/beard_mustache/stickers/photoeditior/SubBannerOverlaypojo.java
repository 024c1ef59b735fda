package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

// An overlay pack's item: the same server row as a sticker pack's item.
public class SubBannerOverlaypojo extends SubBannerPojo {
}
