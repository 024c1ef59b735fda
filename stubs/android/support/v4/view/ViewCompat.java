// Stand-in for the old support library's ViewCompat (rfab 2.0.0 calls setLayerType).
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public class ViewCompat {
    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
