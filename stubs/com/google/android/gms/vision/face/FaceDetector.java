// Stand-in for Play services Vision: FaceDetector reporting one face over the middle half of the picture.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.util.Arrays;

public class FaceDetector {
    public static final int ALL_LANDMARKS = 1;
    public static final int ACCURATE_MODE = 1;

    public boolean isOperational() {
        return true;
    }

    /**
     * Ignores the pixels and always returns one face over the middle half; Play services returns
     * the faces it finds, possibly none.
     */
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        float w = bitmap.getWidth() / 2f, h = bitmap.getHeight() / 2f;
        float left = w / 2, top = h / 2, cx = left + w / 2, eyeY = top + h * 0.4f;
        faces.put(0, new Face(new PointF(left, top), w, h, Arrays.asList(
                new Landmark(new PointF(cx, top + h / 2), Landmark.NOSE_BASE),
                new Landmark(new PointF(cx - w / 4, eyeY), Landmark.RIGHT_EYE),
                new Landmark(new PointF(cx + w / 4, eyeY), Landmark.LEFT_EYE))));
        return faces;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
