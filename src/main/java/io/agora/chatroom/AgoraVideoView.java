/*
 * Android layout that shows one Agora video stream at a time, either the local camera or one
 * remote user, in a SurfaceView child. mUid tracks what is bound: -1 for nothing, 0 for local, a
 * positive uid for a remote user. Each start call first stops the current stream, so the old
 * binding is undone and its view removed before a new one is added. The RTC engine comes from the
 * shared RtcManager; without it the calls do nothing, except that startLocalVideo first tries to
 * initialize it.
 */
package io.agora.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import io.agora.chatroom.manager.ChatRoomManager;
import io.agora.chatroom.manager.RtcManager;
import io.agora.chatroom.manager.RtmManager;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class AgoraVideoView extends RelativeLayout {

    private ChatRoomManager mManager;
    private RtmManager mRtmManager;

    public AgoraVideoView(Context context) {
        this(context, null);
    }

    public AgoraVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgoraVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SurfaceView mSurfaceView = null;
    private int mUid = -1;

    public void startLocalVideo(String appid, JSCallback jsCallback) {
        RtcEngine engine = RtcManager.instance(getContext()).getRtcEngine();
        if (engine == null) {
            // Initializes with the given app id and reads the engine again; if it is still
            // missing, the method returns without touching the view or calling jsCallback.
            RtcManager.instance(getContext()).init(getContext(), appid, jsCallback);
            engine = RtcManager.instance(getContext()).getRtcEngine();
        }
        if (engine != null) {
            // Clears any earlier view first. If that was the local video, this also switches to
            // audience, so broadcaster must be set after it.
            stopVideo(mUid);
            mUid = 0; // 0 使用默认的uid
            engine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
            mSurfaceView = RtcEngine.CreateRendererView(getContext());
            addView(mSurfaceView);
            // The return code is only logged; jsCallback is not invoked on this path.
            int ret = engine.setupLocalVideo(new VideoCanvas(mSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, mUid));
            Log.i("rtcEngine", ret + "");
        }
    }

    public void startRemoteVideo(final int uid,final  JSCallback jsCallback) {
        RtcEngine engine = RtcManager.instance(getContext()).getRtcEngine();
        if (engine != null) {
            // Unbinds and removes whatever was shown before.
            stopVideo(mUid);
            mUid = uid;
            mSurfaceView = RtcEngine.CreateRendererView(getContext());
            addView(mSurfaceView);
            // The return code goes to JS under startRemoteVideo with status 1 whatever its value,
            // e.g. ret 0 gives {"status":1,"startRemoteVideo":0}; jsCallback must not be null.
            int ret = engine.setupRemoteVideo(new VideoCanvas(mSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            Log.i("startRemoteVideo", ret + "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            jsonObject.put("startRemoteVideo", ret);
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    public void stopVideo(int uid) {
        RtcEngine engine = RtcManager.instance(getContext()).getRtcEngine();
        if (engine != null) {
            // uid 0 unbinds the local canvas and drops back to audience, a positive uid unbinds
            // that remote user, and -1 or any other negative unbinds nothing.
            if (uid == 0) {
                engine.setupLocalVideo(null);
                engine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
            } else if (uid > 0) {
                engine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
            // mUid resets only when an engine exists, while the view below is removed either way.
            mUid = -1;
        }
        if (mSurfaceView != null){
            removeView(mSurfaceView);
            mSurfaceView = null;
        }
    }

    public void leaveChannel(int uid) {
        // Leaves through the chat room manager fetched with role 0 for this uid; the shown video
        // view is not removed.
        mManager = ChatRoomManager.instance(getContext(), uid, 0);
        if(mManager != null) {
            mManager.leaveChannel();
            mUid = -1;
        }
    }

    public void outChannel() {
        mRtmManager = RtmManager.instance(getContext());
        // Leaves only the RTC engine's channel; the bound video and its view stay, and mUid is not
        // reset.
        RtcEngine engine = RtcManager.instance(getContext()).getRtcEngine();
        if (engine != null) {
            engine.leaveChannel();
        }
    }
}
