/*
 * Chained setters collect texts, colours, listeners and flags, each returning the same builder.
 * build() then assembles the views in code and returns a Dialog that is not yet shown. Colour
 * setters take resource ids and resolve them at once against the activity, so the fields always
 * hold ready colour ints. build() reads the fields when called, so setters called afterwards do
 * not change a dialog it already returned. Each button dismisses the dialog before running its
 * listener.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

// Builds a confirmation dialog: coloured header with icon and title, the message on white, and a coloured bar
// (the body background) under it with the negative and positive buttons.
public class Dialog_builder {

    public interface Listener {
        void onClick();
    }

    /**
     * Context for every created view and colour lookup, and the source of screen density.
     */
    private final Activity activity;
    /**
     * A null positive or negative text leaves that button out of the bar.
     */
    private String title, message, positiveText, negativeText;
    private Listener positiveListener, negativeListener;
    /**
     * Zero, the default, means no icon is added to the header.
     */
    private int iconRes;
    /**
     * Defaults are colour ints, not resource ids; the setters overwrite them with resolved
     * colours.
     */
    private int headerBackgroundColor = Color.DKGRAY, headerTextColor = Color.WHITE;
    private int bodyBackgroundColor = Color.WHITE, messageColor = Color.BLACK;
    private int positiveTextColor = Color.BLACK, negativeTextColor = Color.BLACK;
    /**
     * TRANSPARENT equals 0, which button() treats as keeping the platform button background, so by
     * default no fill is set.
     */
    private int positiveButtonColor = Color.TRANSPARENT;
    private boolean cancelable = true;
    /**
     * Null keeps the window's default animation.
     */
    private DialogAnimation animation;

    private Dialog_builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so every chain starts here.
     */
    public static Dialog_builder with(Activity activity) {
        return new Dialog_builder(activity);
    }

    /**
     * Resolves a colour resource id to its int through the activity.
     */
    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    public Dialog_builder setTitle(String title) {
        this.title = title;
        return this;
    }

    public Dialog_builder setMessage(String message) {
        this.message = message;
        return this;
    }

    public Dialog_builder setIconResource(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Dialog_builder setPositive(String text, Listener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /**
     * The listener is null, so this button only dismisses the dialog.
     */
    public Dialog_builder setNegative(String text) {
        return setNegative(text, null);
    }

    public Dialog_builder setNegative(String text, Listener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public Dialog_builder setHeaderBackgroundColor(int colorRes) {
        headerBackgroundColor = color(colorRes);
        return this;
    }

    public Dialog_builder setHeaderTextColor(int colorRes) {
        headerTextColor = color(colorRes);
        return this;
    }

    public Dialog_builder setBodyBackgroundColor(int colorRes) {
        bodyBackgroundColor = color(colorRes);
        return this;
    }

    public Dialog_builder setMessageColor(int colorRes) {
        messageColor = color(colorRes);
        return this;
    }

    public Dialog_builder setPositiveTextColor(int colorRes) {
        positiveTextColor = color(colorRes);
        return this;
    }

    public Dialog_builder setNegativeTextColor(int colorRes) {
        negativeTextColor = color(colorRes);
        return this;
    }

    public Dialog_builder setPositiveButtonColor(int colorRes) {
        positiveButtonColor = color(colorRes);
        return this;
    }

    public Dialog_builder isCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog_builder setDialogAnimation(DialogAnimation animation) {
        this.animation = animation;
        return this;
    }

    /**
     * Builds a new Dialog on each call; the caller still has to show it.
     */
    public Dialog build() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, e.g. 32 at density 2; it pads the header and message, sizes the icon
        // and, halved, pads the button bar.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(headerBackgroundColor);
        header.setPadding(pad, pad, pad, pad);
        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            icon.setPadding(0, 0, pad, 0);
            // The icon box is 3 * pad square (48dp), and its right padding of pad separates it
            // from the title.
            header.addView(icon, new LinearLayout.LayoutParams(3 * pad, 3 * pad));
        }
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTextColor(headerTextColor);
        header.addView(titleView);

        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextSize(16);
        messageView.setTextColor(messageColor);
        messageView.setPadding(pad, pad, pad, pad);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.setBackgroundColor(bodyBackgroundColor);
        buttons.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        // The negative button is added first, so the positive one sits at the trailing end of the
        // bar.
        if (negativeText != null) {
            buttons.addView(button(dialog, negativeText, negativeTextColor, 0, negativeListener));
        }
        if (positiveText != null) {
            buttons.addView(button(dialog, positiveText, positiveTextColor, positiveButtonColor, positiveListener));
        }

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(header);
        root.addView(messageView);
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        // The window exists because the Dialog was created above; the style governs how it appears
        // and disappears.
        if (animation != null) {
            dialog.getWindow().setWindowAnimations(animation.windowAnimations);
        }
        return dialog;
    }

    /**
     * A backgroundColor of 0 skips setBackgroundColor, so the button keeps its themed background.
     */
    private View button(final Dialog dialog, String text, int textColor, int backgroundColor, final Listener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(textColor);
        if (backgroundColor != 0) {
            button.setBackgroundColor(backgroundColor);
        }
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so a listener that opens another
            // dialog or leaves the activity finds this one already closed.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        return button;
    }
}
