// Stand-in for GPUImage 2.x: GPUImageBrightnessFilter (only keeps its value).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
