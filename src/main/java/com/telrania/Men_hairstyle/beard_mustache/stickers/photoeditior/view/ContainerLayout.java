package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout that, with touch enabled, takes every gesture from its children so its own touch
 * listener can move and zoom it; with touch disabled the children get the touches.
 */
public class ContainerLayout extends RelativeLayout {

    private boolean mTouchEnabled;

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableTouch(boolean enable) {
        mTouchEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this layout's onTouchEvent, and the
        // child that had it gets ACTION_CANCEL.
        return mTouchEnabled || super.onInterceptTouchEvent(ev);
    }
}
