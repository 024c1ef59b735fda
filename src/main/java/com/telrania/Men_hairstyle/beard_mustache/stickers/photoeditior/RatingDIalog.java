/*
 * Builds the whole layout in the constructor from code: a padded vertical column with the prompt
 * text above a row of two buttons aligned to the trailing edge. Both buttons dismiss the dialog
 * first; Rate then launches a view intent for the store URL.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// Rate-us dialog: "Rate" opens this app's store page, "Later" closes it.
public class RatingDIalog extends Dialog {

    public RatingDIalog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels sets the outer padding and the gap under the message.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(activity);
        message.setText("Enjoying the app? Please take a moment to rate it.");
        message.setTextSize(16);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        Button later = new Button(activity);
        later.setText("Later");
        later.setOnClickListener(v -> dismiss());
        Button rate = new Button(activity);
        rate.setText("Rate");
        rate.setOnClickListener(v -> {
            dismiss();
            try {
                // Built from BuildConfig.APPLICATION_ID, so the URL names this build's package.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "&hl=en")));
            } catch (ActivityNotFoundException e) {
                // If no activity can handle the URL, the error is only logged, and the dialog is
                // already closed.
                e.printStackTrace();
            }
        });
        // Later is added before Rate, so Rate sits at the trailing end.
        buttons.addView(later);
        buttons.addView(rate);
        root.addView(buttons);
        setContentView(root);
    }
}
