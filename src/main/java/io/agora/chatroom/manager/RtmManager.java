/*
 * Holds one RTM client, created by init, and wraps login and setting a local user attribute. init
 * must run first, because login and setLocalUserAttributes use the client without a null check. If
 * creation throws, the client stays null and init can try again.
 */
package io.agora.chatroom.manager;

import android.content.Context;

import java.util.Collections;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmClient;

/** The process's one RTM client. */
public class RtmManager {
    private static RtmManager instance;

    private final Context mContext;
    private RtmClient mRtmClient;

    private RtmManager(Context context) {
        // The application context outlives any activity passed in.
        mContext = context.getApplicationContext();
    }

    public static synchronized RtmManager instance(Context context) {
        if (instance == null) {
            instance = new RtmManager(context);
        }
        return instance;
    }

    public void init(String appId) {
        if (mRtmClient == null) {
            try {
                mRtmClient = RtmClient.createInstance(mContext, appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RtmClient getRtmClient() {
        return mRtmClient;
    }

    public void login(int uid, ResultCallback<Void> callback) {
        // The uid goes out as its decimal string, so 11 becomes "11", and the token is null.
        mRtmClient.login(null, String.valueOf(uid), callback);
    }

    public void setLocalUserAttributes(String key, String value) {
        mRtmClient.addOrUpdateLocalUserAttributes(Collections.singletonList(new RtmAttribute(key, value)), null);
    }
}
