/*
 * A PointF with in-place normalisation and a signed angle between two directions.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        super(x, y);
    }

    // Angle from the first vector to the second, in degrees
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        // Both arguments are normalised in place and stay changed. Example: (1,0) to (0,1) gives
        // 90; results range over (-360, 360).
        vector1.normalize();
        vector2.normalize();
        return (float) ((Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x)) * 57.29577951308232);
    }

    public void normalize() {
        float sqrt = (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
        this.x /= sqrt;
        this.y /= sqrt;
    }
}
