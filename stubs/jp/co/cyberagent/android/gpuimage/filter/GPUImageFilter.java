// Stand-in for GPUImage 2.x: GPUImageFilter (shaders are not run here).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }
}
