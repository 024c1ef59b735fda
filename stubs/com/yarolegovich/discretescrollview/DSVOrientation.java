// Stand-in for discrete-scrollview's DSVOrientation.
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum DSVOrientation {
    /**
     * Has no VERTICAL, unlike the library.
     */
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int value;

    DSVOrientation(int value) {
        this.value = value;
    }
}
