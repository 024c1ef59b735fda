// Stand-in for Google Mobile Ads: MobileAds; nothing is set up, no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
