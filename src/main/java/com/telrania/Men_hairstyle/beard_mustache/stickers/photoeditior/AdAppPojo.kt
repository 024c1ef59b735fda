/*
 * Holds an app's name, icon URL and app URL, each defaulting empty.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior

class AdAppPojo {
    var name = ""
    var iconUrl = ""
    var appUrl = ""
}
