// Stand-in for Play services Vision: detected Face (box and landmarks).
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.List;

/**
 * Holds only the box and landmarks; the SDK's Face also has an id, angles and probabilities.
 */
public class Face {
    private final PointF position;
    private final float width, height;
    private final List<Landmark> landmarks;

    Face(PointF position, float width, float height, List<Landmark> landmarks) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.landmarks = landmarks;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
