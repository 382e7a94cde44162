package io.agora.rtc.video;

import android.view.View;

/** Stand-in for Agora's video canvas: the view that a uid's video is rendered into. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public final View view;
    public final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.uid = uid;
    }
}
