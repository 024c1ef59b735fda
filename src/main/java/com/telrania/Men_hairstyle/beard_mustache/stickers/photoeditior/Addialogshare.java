/*
 * Dialog with the addialog layout that shows an AdMob interstitial from the admobfullid resource.
 * Loading starts in the constructor. On attachment to a window, the dialog shows the ad if it is
 * ready and dismisses itself if not.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Addialogshare extends Dialog implements
        DialogInterface.OnCancelListener {

    private InterstitialAd admobinterstitial;

    public Addialogshare(Context context) {
        super(context);
        setContentView(R.layout.addialog);
        admobinterstitial = new InterstitialAd(getContext());
        admobinterstitial.setAdUnitId(getContext().getString(R.string.admobfullid));
        admobinterstitial.loadAd(new AdRequest.Builder().build());
        AdMobFullAd();
    }


    private void AdMobFullAd() {
        admobinterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Unlike the main ad dialog, no new ad is requested after closing. A later
                // attachment of this instance shows an ad only if one is still loaded.
                dismiss();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Load errors are only printed. The dialog still dismisses itself when it attaches
                // without a loaded ad.
                System.out.println("adzzz dialogad share admob full ad error " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                System.out.println("adzzz dialogad share admob full ad loaded");

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Showing depends on the asynchronous load having completed before attachment. Otherwise
        // the dialog dismisses so it is never left open without an ad.
        if (admobinterstitial.isLoaded()) {
            admobinterstitial.show();
        } else {
            dismiss();
        }
    }
    @Override
    public void onCancel(DialogInterface arg0) {
    }
}
