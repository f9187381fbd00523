/* Stand-in for the Agora call engine (io.agora.rtc), written for this app: see the class comment. */
package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for Agora's video canvas: the view, render mode and uid a video stream is bound to.
 */
public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;

    public final View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
