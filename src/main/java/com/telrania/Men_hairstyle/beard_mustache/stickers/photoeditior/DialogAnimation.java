/*
 * Each constant carries a window animation style id, which Dialog_builder applies to the dialog
 * window.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

public enum DialogAnimation {
    ZOOM(android.R.style.Animation_Dialog);

    final int windowAnimations;

    DialogAnimation(int windowAnimations) {
        this.windowAnimations = windowAnimations;
    }
}
