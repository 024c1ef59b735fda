package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView that, once expanded, measures all its rows so it can sit inside a scroll view. */
public class FKnewGridView extends GridView {

    private boolean mExpanded;

    public FKnewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mExpanded) {
            // An AT_MOST spec this large lets GridView measure every row. The shift keeps the size
            // clear of the two top bits that MeasureSpec uses for the mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
