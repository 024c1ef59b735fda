/*
 * Sets up the whole process: onCreate stores the singleton and configures Parse and Fresco before
 * any activity runs. The class also keeps one shared Volley queue for network requests.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.parse.Parse;

public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue requestQueue;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The Parse app id and server URL come from string resources.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
        // Java-heap memory chunks: Fresco's native ones need its .so, which a JVM host (Robolectric) cannot load.
        Fresco.initialize(this, com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY).build());
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is created lazily on the first request, with the application context so it
        // outlives any activity; later requests reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
