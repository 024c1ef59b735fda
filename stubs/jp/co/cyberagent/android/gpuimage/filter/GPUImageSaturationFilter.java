// Stand-in for GPUImage 2.x: GPUImageSaturationFilter (only keeps its value).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
