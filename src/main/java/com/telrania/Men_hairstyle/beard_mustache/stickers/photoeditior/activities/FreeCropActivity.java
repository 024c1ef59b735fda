/*
 * Lets the user free-crop a bitmap that is handed over through the static sBitmap field, then edit
 * it further. The field must be set before this activity starts, because onCreate passes it to the
 * crop view. The bottom toolbar sends reset, rotate, flip and crop to the crop view and highlights
 * the chosen option. Blur is allowed only once the view reports the image as cropped. When the
 * view calls onCompleted, an interstitial ad is shown if it has loaded. After that ad closes, or
 * straight away if there is no ad, the flow opens EraseCropActivity and finishes this one.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.EraseCropActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.FreeCropView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.DialogAnimation;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.Dialog_builder;

public final class FreeCropActivity extends Activity implements FreeCropView.ImageTouchListener {

    /**
     * Both colors are resolved in onCreate. Every toolbar option is first set to the deactivated
     * color, and then at most one is switched to the activated color.
     */
    private int mActivatedColor, mDeactivatedColor;
    private ImageView mImageReset, mImageRotate, mImageFlip, mImageBlur, mImageCrop;
    private TextView mTextReset, mTextRotate, mTextFlip, mTextBlur, mTextCrop;
    private ImageView mImageInstruction;

    private FreeCropView mFreeCropView;
    private SeekBar mSbBlur;

    private InterstitialAd mAdMobInterstitialAd;
    /**
     * Input image for the crop view, read once when onCreate hands it to the view.
     */
    public static Bitmap sBitmap;

    private FreeCropActivity getInstance() {
        return FreeCropActivity.this;
    }

    /**
     * Moves on to EraseCropActivity only after the user dismisses the ad, so navigation waits for
     * the ad. This needs mAdMobInterstitialAd to exist already, which onCreate ensures by calling
     * this method after creating it.
     */
    private void interstitialAdMob() {
        mAdMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getInstance(), EraseCropActivity.class));
                finish();
            }
        });
    }

    /**
     * Op codes 1 to 5 stand for reset, rotate, flip, blur and crop. Any other value, such as the
     * -1 used in onCreate, leaves all five options deactivated.
     */
    private void setColorFilterForMainCategory(final int op) {
        mImageReset.setColorFilter(mDeactivatedColor);
        mImageRotate.setColorFilter(mDeactivatedColor);
        mImageFlip.setColorFilter(mDeactivatedColor);
        mImageBlur.setColorFilter(mDeactivatedColor);
        mImageCrop.setColorFilter(mDeactivatedColor); // For Crop

        mTextReset.setTextColor(mDeactivatedColor);
        mTextRotate.setTextColor(mDeactivatedColor);
        mTextFlip.setTextColor(mDeactivatedColor);
        mTextBlur.setTextColor(mDeactivatedColor);
        mTextCrop.setTextColor(mDeactivatedColor); // For Crop

        switch (op) {
            case 1:
                mImageReset.setColorFilter(mActivatedColor);
                mTextReset.setTextColor(mActivatedColor);
                break;
            case 2:
                mImageRotate.setColorFilter(mActivatedColor);
                mTextRotate.setTextColor(mActivatedColor);
                break;
            case 3:
                mImageFlip.setColorFilter(mActivatedColor);
                mTextFlip.setTextColor(mActivatedColor);
                break;
            case 4:
                mImageBlur.setColorFilter(mActivatedColor);
                mTextBlur.setTextColor(mActivatedColor);
                break;
            case 5:
                mImageCrop.setColorFilter(mActivatedColor);
                mTextCrop.setTextColor(mActivatedColor);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation rather than closing. The dialog cannot be cancelled,
        // so the user must choose. Yes finishes the activity, and No just closes the dialog.
        Dialog_builder.with(FreeCropActivity.this)
                .setTitle("Exit")
                .setMessage("Do you really want to exit?")
                .setIconResource(R.drawable.ic_launcher)

                .setHeaderBackgroundColor(R.color.grey2)
                .setHeaderTextColor(R.color.white)
                .setBodyBackgroundColor(R.color.selected_color)
                .setMessageColor(R.color.selected_color)
                .setPositiveTextColor(R.color.black)
                .setNegativeTextColor(R.color.black)
                .setPositiveButtonColor(R.color.white)

                .isCancelable(false)
                .setDialogAnimation(DialogAnimation.ZOOM)
                .setPositive("Yes", this::finish)
                .setNegative("No", null)
                .build().show();
    }

    @Override
    public void onCompleted() {
        // If the ad is not ready yet, the activity navigates directly. Otherwise the onAdClosed
        // listener does the navigation once the ad is dismissed.
        if (mAdMobInterstitialAd.isLoaded()) {
            mAdMobInterstitialAd.show();
        } else {
            startActivity(new Intent(getInstance(), EraseCropActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);

        mActivatedColor = getResources().getColor(R.color.blue);
        mDeactivatedColor = getResources().getColor(R.color.white);

        mImageReset = findViewById(R.id.image_reset);
        mImageRotate = findViewById(R.id.image_rotate);
        mImageFlip = findViewById(R.id.image_flip);
        mImageBlur = findViewById(R.id.image_blur);
        mImageCrop = findViewById(R.id.image_crop); // For CROP

        mTextReset = findViewById(R.id.text_reset);
        mTextRotate = findViewById(R.id.text_rotate);
        mTextFlip = findViewById(R.id.text_flip);
        mTextBlur = findViewById(R.id.text_blur);
        mTextCrop = findViewById(R.id.text_crop); // For CROP

        setColorFilterForMainCategory(-1);

        mImageInstruction = findViewById(R.id.image_instruction);
        mFreeCropView = findViewById(R.id.fcv);
        mFreeCropView.setListener(getInstance());
        mFreeCropView.setOriginalBitmap(sBitmap);

        mSbBlur = findViewById(R.id.sb_blur);
        // Before the image is cropped, any change only shows the toast. After cropping, a progress
        // of 0 is skipped rather than passed to setBlur.
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFreeCropView.isImageCropped()) {
                    if (progress > 0)
                        mFreeCropView.setBlur(progress);
                } else
                    showToast();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The ad is requested at startup so it has time to load before the crop finishes.
        mAdMobInterstitialAd = new InterstitialAd(getApplicationContext());
        mAdMobInterstitialAd.setAdUnitId(getResources().getString(R.string.admobfullid));
        mAdMobInterstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAdMob();
    }

    /**
     * Every toolbar click hides the blur seek bar first, so only the blur option can show it
     * again.
     */
    public void onCropMainCategoryClick(View v) {
        mSbBlur.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.ll_reset:
                setColorFilterForMainCategory(1);
                mFreeCropView.onResetClick();
                break;

            case R.id.ll_rotate:
                setColorFilterForMainCategory(2);
                mFreeCropView.onRotateClick();
                break;

            case R.id.ll_flip:
                setColorFilterForMainCategory(3);
                mFreeCropView.onFlipClick();
                break;

            case R.id.ll_blur:
                setColorFilterForMainCategory(4);
                if (mFreeCropView.isImageCropped()) {
                    mSbBlur.setVisibility(View.VISIBLE);
                    // The seek bar and the view both start at 40 so that they agree. setProgress
                    // may itself fire onProgressChanged with the same value.
                    mSbBlur.setProgress(40);
                    mFreeCropView.setBlur(40);
                } else
                    showToast();
                break;
            // This is the last case, so it falls out of the switch without a break.
            case R.id.ll_crop:
                setColorFilterForMainCategory(5);
                mFreeCropView.onCropClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            mAdMobInterstitialAd = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageTouch() {
        // The first touch on the image hides the instruction overlay, and later touches find it
        // already gone.
        if (mImageInstruction.getVisibility() == View.VISIBLE)
            mImageInstruction.setVisibility(View.GONE);
    }

    @Override
    public int getVisibilityOfImageInstruction() {
        // Lets the crop view ask whether the instruction overlay is still showing.
        return mImageInstruction.getVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shown whenever blur is attempted before the image has been cropped.
     */
    private void showToast() {
        Toast.makeText(FreeCropActivity.this, "Please Crop the Image...", Toast.LENGTH_SHORT).show();
    }
}
