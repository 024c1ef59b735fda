// Stand-in for GPUImage 2.x: GPUImageContrastFilter (only keeps its value).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
