/*
 * Dialog with the addialog layout that shows an AdMob interstitial. The constructor builds the ad
 * from the admobfullid string resource, starts loading it and attaches a listener. When the dialog
 * is attached to a window, it shows the ad if loading has finished and dismisses itself otherwise.
 * Closing the ad dismisses the dialog and requests a fresh ad on the same instance.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Addialogmain extends Dialog implements
        DialogInterface.OnCancelListener {

    private InterstitialAd admobinterstitial;

    public Addialogmain(Context context) {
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
                dismiss();
                // Reloading here lets a later attachment of this same dialog find a loaded ad,
                // since the one just shown has been used.
                admobinterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged, so isLoaded stays false and the next attachment
                // dismisses the dialog at once.
                System.out.println("adzzz dialogad admob full ad error " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                System.out.println("adzzz dialogad main admob full ad loaded");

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
        // The ad shows only if it finished loading by the time the dialog attaches, because loadAd
        // runs asynchronously. Otherwise the dialog closes rather than staying up empty.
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
