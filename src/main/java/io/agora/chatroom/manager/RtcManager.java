/*
 * Holds one lazily created RTC engine, set to live broadcasting with video, and passes its
 * join-success event to page JS. getRtcEngine gives null until init has run. A later init keeps
 * the first engine but replaces the JS callback, so events go to the newest caller. If creating
 * the engine throws, the engine stays null and the next init tries again.
 */
package io.agora.chatroom.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** The process's one RTC engine; its events go to the newest JS callback. */
public class RtcManager {
    private static RtcManager instance;

    private RtcEngine mRtcEngine;
    /**
     * Replaced on every init. Events are dropped while it is null.
     */
    private JSCallback mCallback;

    private final IRtcEngineEventHandler mEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            report("onJoinChannelSuccess", uid);
        }
    };

    private RtcManager() {
    }

    public static synchronized RtcManager instance(Context context) {
        if (instance == null) {
            instance = new RtcManager();
        }
        return instance;
    }

    public void init(Context context, String appId, JSCallback jsCallback) {
        mCallback = jsCallback;
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(context, appId, mEventHandler);
                mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                mRtcEngine.enableVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * invokeAndKeepAlive keeps the callback usable for later events. For example, a join as uid 3
     * sends {"type":"onJoinChannelSuccess","uid":3}.
     */
    private void report(String type, int uid) {
        if (mCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("uid", uid);
            mCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }
}
