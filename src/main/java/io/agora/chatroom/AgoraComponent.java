/*
 * Exposes an AgoraVideoView to Weex pages as a component and passes each JS-callable method on to
 * that host view. Starting local video first goes through the shared PermissionManager: the view
 * is driven only once every missing permission is granted, and otherwise the JS callback gets code
 * -1 with the denial message. Permission dialog results reach that manager from this component's
 * onRequestPermissionsResult.
 */
package io.agora.chatroom;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class AgoraComponent extends WXComponent<AgoraVideoView> {

    public AgoraComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected AgoraVideoView initComponentHostView(Context context) {
        return new AgoraVideoView(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the dialog result to the shared manager, which calls the listener stored by
        // startLocalVideo; the manager ignores other request codes.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @JSMethod
    public void startLocalVideo(String appid, JSCallback jsCallback) {
        // If the instance context is not an Activity, nothing happens and jsCallback is never
        // invoked.
        if (getInstance().getContext() instanceof Activity) {
            Activity ac = (Activity) getInstance().getContext();
            PermissionManager.getInstance().requestPermissions(ac, new PermissionManager.OnPermissionListener() {
                @Override
                public void onCompleted(boolean allowed, String msg) {
                    // When nothing is missing, requestPermissions calls this synchronously, before
                    // it returns.
                    if (allowed) {
                        getHostView().startLocalVideo(appid, jsCallback);
                    } else {
                        if (jsCallback != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", -1);
                            jsonObject.put("data", msg);
                            jsCallback.invoke(jsonObject);
                        }
                    }
                }
            });
        }
    }

    /**
     * There is no permission check here; the view does nothing, and calls no callback, if the RTC
     * engine does not exist yet.
     */
    @JSMethod
    public void startRemoteVideo(final int uid, JSCallback jsCallback) {
        getHostView().startRemoteVideo(uid, jsCallback);
    }

    @JSMethod
    public void stopVideo(final int uid) {
        getHostView().stopVideo(uid);
    }

    @JSMethod
    public void leaveChannel(int uid) {
        getHostView().leaveChannel(uid);
    }

    @JSMethod
    public void outChannel() {
        getHostView().outChannel();
    }
}
