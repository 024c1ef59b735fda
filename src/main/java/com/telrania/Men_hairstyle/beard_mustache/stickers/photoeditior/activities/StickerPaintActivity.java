/*
 * Lets the user recolor the bitmap handed in through the static sBitmap field and hands the
 * painted result back the same way. onCreate loads sBitmap into a KtStickerPaintViews, builds a
 * horizontal swatch list, starts with brush color 0 and highlights the single-mode toolbar item.
 * Toolbar clicks go through onStickerPaintActivityClick, which highlights the pressed item with
 * setColorFilter and forwards undo, redo or a mode change to the paint view. Tapping a swatch in
 * RvHairColorsAdapter sets the brush from mArrHairColors. Done snapshots the view into sBitmap and
 * finishes with RESULT_OK, so a caller sets sBitmap before starting and reads it after the result.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.CircleImageView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.KtStickerPaintViews;

public class StickerPaintActivity extends Activity {

    /**
     * Swatch tint colors, matched by index to mArrHairColors and to the hair_color_names strings;
     * index 0 holds 0 rather than a resource id, and the adapter branches on position 0 so that
     * entry is never passed to ContextCompat.getColor.
     */
    private final int[] mArrHairThumbnailColors = new int[]{
            0, R.color.colorBrownThumbnail, R.color.colorCoffeeThumbnail, R.color.colorMochaThumbnail, R.color.colorPeanutThumbnail,
            R.color.colorCarobThumbnail, R.color.colorHickoryThumbnail, R.color.colorWoodThumbnail, R.color.colorPecanThumbnail, R.color.colorWalnutThumbnail,
            R.color.colorCaramelThumbnail, R.color.colorGingerBreadThumbnail, R.color.colorSyrupThumbnail, R.color.colorChocolateThumbnail, R.color.colorTortillaThumbnail,
            R.color.colorUmberThumbnail, R.color.colorTawnyThumbnail, R.color.colorBrunetteThumbnail, R.color.colorCinnamonThumbnail, R.color.colorPennyThumbnail,
            R.color.colorCedarThumbnail,
    };

    /**
     * Brush colors applied when a swatch is tapped, 21 entries with the same index layout as the
     * thumbnails; if the names array is longer than this, a tap on a later item throws
     * ArrayIndexOutOfBoundsException, which the click handler catches and only logs.
     */
    private final int[] mArrHairColors = new int[]{
            0, R.color.colorBrown, R.color.colorCoffee, R.color.colorMocha, R.color.colorPeanut,
            R.color.colorCarob, R.color.colorHickory, R.color.colorWood, R.color.colorPecan, R.color.colorWalnut,
            R.color.colorCaramel, R.color.colorGingerBread, R.color.colorSyrup, R.color.colorChocolate, R.color.colorTortilla,
            R.color.colorUmber, R.color.colorTawny, R.color.colorBrunette, R.color.colorCinnamon, R.color.colorPenny,
            R.color.colorCedar,
    };
    /**
     * Static handoff shared by every instance: onCreate paints whatever bitmap is here, and Done
     * replaces it with a copy of the painted view.
     */
    public static Bitmap sBitmap;
    /**
     * Resolved once from selected_color and reused for the active toolbar item and the selected
     * swatch label; mDeactivatedColor (white) is used for all the others.
     */
    private int mActivatedColor;
    private int mDeactivatedColor;
    private KtStickerPaintViews mStickerPaintView;
    private RecyclerView mRvHairColors;
    private ImageView mImageUndo;
    private ImageView mImageRedo;
    private ImageView mImageSingleMode;
    private ImageView mImageMultiMode;
    private ImageView mImageDone;
    private TextView mTextUndo;
    private TextView mTextRedo;
    private TextView mTextSingleMode;
    private TextView mTextMultiMode;
    private TextView mTextDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);

        mActivatedColor = ContextCompat.getColor(this, R.color.selected_color);
        mDeactivatedColor = ContextCompat.getColor(this, R.color.white);

        mImageUndo = findViewById(R.id.image_undo);
        mImageRedo = findViewById(R.id.image_redo);
        mImageSingleMode = findViewById(R.id.image_single_mode);
        mImageMultiMode = findViewById(R.id.image_multi_mode);
        mImageDone = findViewById(R.id.image_done);

        mTextUndo = findViewById(R.id.text_undo);
        mTextRedo = findViewById(R.id.text_redo);
        mTextSingleMode = findViewById(R.id.text_single_mode);
        mTextMultiMode = findViewById(R.id.text_multi_mode);
        mTextDone = findViewById(R.id.text_done);

        // Single mode is highlighted at start, but setMultiColorMode is not called here, so the
        // paint view keeps the mode it starts with.
        setColorFilter(R.id.ll_single_mode);

        mRvHairColors = findViewById(R.id.rv_hair_colors);
        mRvHairColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvHairColors.setAdapter(new RvHairColorsAdapter());

        mStickerPaintView = findViewById(R.id.sticker_paint_view);
        mStickerPaintView.setBitmap(sBitmap);
        // Brush color 0 matches the adapter's starting mViewPosition of 0, so the first swatch
        // shows as selected and the brush agrees with it.
        mStickerPaintView.setBrushColor(0);
    }

    @Override
    public void onDestroy() {
        // Detaching the adapter drops the RecyclerView's hold on this inner adapter, which itself
        // references the activity.
        mRvHairColors.setAdapter(null);
        super.onDestroy();
    }

    public void onStickerPaintActivityClick(View v) {
        switch (v.getId()) {
            case R.id.ll_undo:
                setColorFilter(R.id.ll_undo);
                mStickerPaintView.onUndoClick();
                break;
            case R.id.ll_redo:
                setColorFilter(R.id.ll_redo);
                mStickerPaintView.onRedoClick();
                break;
            case R.id.ll_single_mode:
                setColorFilter(R.id.ll_single_mode);
                mStickerPaintView.setMultiColorMode(false);
                break;
            case R.id.ll_multi_mode:
                setColorFilter(R.id.ll_multi_mode);
                mStickerPaintView.setMultiColorMode(true);
                break;
            case R.id.ll_done:
                setColorFilter(R.id.ll_done);
                // The brush is hidden before the capture so it does not appear in the saved image.
                mStickerPaintView.setBrushVisibility(false);
                mStickerPaintView.setDrawingCacheEnabled(true);
                // The copy is taken while the cache is enabled, because disabling it on the next
                // line discards the cached bitmap.
                sBitmap = Bitmap.createBitmap(mStickerPaintView.getDrawingCache());
                mStickerPaintView.setDrawingCacheEnabled(false);
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Every icon and label is first reset to white and then only the one matching itemId is set to
     * the active color, so exactly one item is highlighted; an id not in the switch leaves all of
     * them white.
     */
    private void setColorFilter(int itemId) {
        mImageUndo.setColorFilter(mDeactivatedColor);
        mImageRedo.setColorFilter(mDeactivatedColor);
        mImageSingleMode.setColorFilter(mDeactivatedColor);
        mImageMultiMode.setColorFilter(mDeactivatedColor);
        mImageDone.setColorFilter(mDeactivatedColor);

        mTextUndo.setTextColor(mDeactivatedColor);
        mTextRedo.setTextColor(mDeactivatedColor);
        mTextSingleMode.setTextColor(mDeactivatedColor);
        mTextMultiMode.setTextColor(mDeactivatedColor);
        mTextDone.setTextColor(mDeactivatedColor);

        switch (itemId) {
            case R.id.ll_undo:
                mImageUndo.setColorFilter(mActivatedColor);
                mTextUndo.setTextColor(mActivatedColor);
                break;
            case R.id.ll_redo:
                mImageRedo.setColorFilter(mActivatedColor);
                mTextRedo.setTextColor(mActivatedColor);
                break;
            case R.id.ll_single_mode:
                mImageSingleMode.setColorFilter(mActivatedColor);
                mTextSingleMode.setTextColor(mActivatedColor);
                break;
            case R.id.ll_multi_mode:
                mImageMultiMode.setColorFilter(mActivatedColor);
                mTextMultiMode.setTextColor(mActivatedColor);
                break;
            case R.id.ll_done:
                mImageDone.setColorFilter(mActivatedColor);
                mTextDone.setTextColor(mActivatedColor);
                break;
        }
    }

    public class RvHairColorsAdapter extends RecyclerView.Adapter<RvHairColorsAdapter.ViewHolder> {
        /**
         * Index of the selected swatch; onBindViewHolder colors its label with the active color.
         */
        private int mViewPosition = 0;
        private final String[] mArrHairColorNames;

        private RvHairColorsAdapter() {
            // The list size comes from this names array, so both color arrays need at least as
            // many entries for every item to get a tint and a brush color.
            mArrHairColorNames = getResources().getStringArray(R.array.hair_color_names);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_rv_hair_colors, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // Position 0 gets a fully transparent color with SCREEN, which leaves the
                // thumbnail image unchanged; other positions tint it with their thumbnail color.
                if (holder.getAdapterPosition() == 0) {
                    holder.mCiv.setColorFilter(0, PorterDuff.Mode.SCREEN);
                } else {
                    holder.mCiv.setColorFilter(ContextCompat.getColor(
                            StickerPaintActivity.this, mArrHairThumbnailColors[position]), PorterDuff.Mode.SCREEN);
                }
                holder.mTextName.setText(mArrHairColorNames[position]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // The listener is set again on every bind and reads getAdapterPosition when tapped
            // rather than the captured position, so it uses the item's current position.
            holder.mLl.setOnClickListener(view -> {
                try {
                    if (holder.getAdapterPosition() == 0) {
                        mStickerPaintView.setBrushColor(0);
                    } else {
                        mStickerPaintView.setBrushColor(ContextCompat.getColor(StickerPaintActivity.this,
                                mArrHairColors[holder.getAdapterPosition()]));
                    }
                    mViewPosition = holder.getAdapterPosition();
                    // All items are rebound so the old selection's label goes back to white and
                    // the new one takes the active color.
                    notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });

            // For example, after tapping item 3 mViewPosition is 3, so only item 3's label uses
            // selected_color and every other label is white.
            holder.mTextName.setTextColor(mViewPosition == position ?
                    mActivatedColor : mDeactivatedColor);
        }

        @Override
        public int getItemCount() {
            return mArrHairColorNames.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout mLl;
            private final CircleImageView mCiv;
            private final TextView mTextName;

            public ViewHolder(View view) {
                super(view);
                mLl = view.findViewById(R.id.ll);
                mCiv = view.findViewById(R.id.civ_hair_color);
                mTextName = view.findViewById(R.id.text_name);
            }
        }
    }
}
