/*
 * Gives every item the same margin on all four sides, read once in the constructor as pixels from
 * a dimension resource. Two neighbouring items therefore end up twice the offset apart.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Puts the same offset, read from a dimension resource, on all four sides of every item. */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int offsetId) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        mOffset = context.getResources().getDimensionPixelSize(offsetId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(mOffset, mOffset, mOffset, mOffset);
    }
}
