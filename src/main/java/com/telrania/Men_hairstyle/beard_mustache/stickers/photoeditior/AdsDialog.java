package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * A plain dialog with the ad layout; it keeps the owning activity and does nothing further.
 */
public class AdsDialog extends Dialog {

    public Activity activity;
    public Dialog dialog;

    public AdsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addialog);
    }
}
