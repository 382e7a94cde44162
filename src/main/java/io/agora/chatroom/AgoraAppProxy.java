/*
 * When the application is created, registers AgoraComponent with the Weex engine under the tag
 * agora_rtc_view so pages can use it; a registration failure is only printed, not rethrown.
 */
package io.agora.chatroom;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;

import io.dcloud.weex.AppHookProxy;

public class AgoraAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        try {
            WXSDKEngine.registerComponent("agora_rtc_view", AgoraComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
