package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

/** Stand-in for Agora's RTC engine: it keeps what it is given and answers a join on the main looper. */
public class RtcEngine {
    public String channel;
    public int clientRole;
    public VideoCanvas localCanvas;
    public VideoCanvas remoteCanvas;
    private final IRtcEngineEventHandler mHandler;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * setChannelProfile and enableVideo are no-ops here, whereas Agora's engine applies them.
     */
    public void setChannelProfile(int profile) {
    }

    public void enableVideo() {
    }

    public void setClientRole(int role) {
        clientRole = role;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    /**
     * Ignores the token and always succeeds, whereas Agora's engine can reject a join.
     */
    public void joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        new Handler(Looper.getMainLooper()).post(() -> mHandler.onJoinChannelSuccess(channelName, uid, 0));
    }

    public void leaveChannel() {
        channel = null;
    }
}
