/*
 * Defines one public string constant, FIREBASE_TOKEN, and nothing else.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

public class Constants {

    public static final String FIREBASE_TOKEN = "firebase token";
}
