package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

public class Utils {
    // Returns a random value in the range [-negativeLimit, positiveLimit]
    public static int generatRandomPositiveNegitiveValue(int positiveLimit, int negativeLimit) {
        negativeLimit = -negativeLimit;
        return negativeLimit + ((int) (Math.random() * ((positiveLimit - negativeLimit) + 1)));
    }
}
