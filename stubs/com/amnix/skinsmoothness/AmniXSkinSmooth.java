// Stand-in for the AmniX skin-smoothness library: skin smoothing and whitening in plain Java.
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static final AmniXSkinSmooth INSTANCE = new AmniXSkinSmooth();

    private int width, height;
    private int[] src, out;
    private float smooth = -1, white = -1;

    public static AmniXSkinSmooth getInstance() {
        return INSTANCE;
    }

    public void storeBitmap(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        src = new int[width * height];
        bitmap.getPixels(src, 0, width, 0, 0, width, height);
        if (recycle) bitmap.recycle();
    }

    public void initSdk() {
        out = src.clone();
        smooth = 0;
        white = 0;
    }

    /** smoothLevel 0..1000, whiteLevel 0..20 (the app's slider ranges). */
    public void startFullBeauty(float smoothLevel, float whiteLevel) {
        if (smoothLevel == smooth && whiteLevel == white) return;
        smooth = smoothLevel;
        white = whiteLevel;
        process();
    }

    public void startSkinSmoothness(float level) {
        startFullBeauty(level, white);
    }

    public void startSkinWhiteness(float level) {
        startFullBeauty(smooth, level);
    }

    public Bitmap getBitmapAndFree() {
        Bitmap bitmap = Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
        src = out = null;
        return bitmap;
    }

    public void unInitSdk() {
        src = out = null;
        smooth = white = -1;
    }

    private void process() {
        int n = width * height;
        out = src.clone();
        float k = Math.min(1f, smooth / 1000f);
        if (k > 0) {
            int rad = Math.max(1, Math.min(width, height) / 100);
            int[][] blur = {boxBlur(16, rad), boxBlur(8, rad), boxBlur(0, rad)};
            for (int i = 0; i < n; i++) {
                int c = src[i], r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
                if (!isSkin(r, g, b)) continue;
                int br = blur[0][i], bg = blur[1][i], bb = blur[2][i];
                // Edge-preserving: pixels far from the local mean (edges, eyes) are blurred less.
                float diff = Math.abs(br + bg + bb - r - g - b) / 3f;
                float m = k * Math.max(0f, 1f - diff / 40f);
                out[i] = c & 0xFF000000 | mix(r, br, m) << 16 | mix(g, bg, m) << 8 | mix(b, bb, m);
            }
        }
        if (white > 0) {
            // Log curve: lifts dark and mid tones, keeps black and white fixed.
            double beta = 1 + white, log = Math.log(beta);
            int[] lut = new int[256];
            for (int v = 0; v < 256; v++) lut[v] = (int) Math.round(255 * Math.log(v / 255.0 * (beta - 1) + 1) / log);
            for (int i = 0; i < n; i++) {
                int c = out[i];
                out[i] = c & 0xFF000000 | lut[c >> 16 & 255] << 16 | lut[c >> 8 & 255] << 8 | lut[c & 255];
            }
        }
    }

    private static int mix(int a, int b, float m) {
        return Math.round(a + (b - a) * m);
    }

    private static boolean isSkin(int r, int g, int b) {
        float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
        float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    /** Mean of one channel over a (2*rad+1)^2 box: running sums along rows, then columns. */
    private int[] boxBlur(int shift, int rad) {
        int w = width, h = height;
        int[] tmp = new int[w * h];
        for (int y = 0; y < h; y++) {
            int o = y * w;
            for (int x = 0; x < w; x++) tmp[o + x] = src[o + x] >> shift & 255;
            blurLine(tmp, o, 1, w, rad);
        }
        for (int x = 0; x < w; x++) blurLine(tmp, x, w, h, rad);
        return tmp;
    }

    private static void blurLine(int[] a, int start, int stride, int len, int rad) {
        int[] line = new int[len];
        for (int i = 0; i < len; i++) line[i] = a[start + i * stride];
        int sum = 0, lo = 0, hi = 0;
        for (int i = 0; i < len; i++) {
            while (hi < Math.min(len, i + rad + 1)) sum += line[hi++];
            while (lo < i - rad) sum -= line[lo++];
            a[start + i * stride] = sum / (hi - lo);
        }
    }
}
