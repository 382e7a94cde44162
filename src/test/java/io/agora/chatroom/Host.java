package io.agora.chatroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.*;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import io.agora.chatroom.manager.ChatRoomManager;
import io.agora.chatroom.model.Member;
import io.agora.rtm.*;
import io.dcloud.weex.AppHookProxy;

import java.nio.file.*;
import java.util.*;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Does the uni-app host's part: reads the plug-in config, calls its hooks class and makes the
 * module and the agora_rtc_view component on a page. Calls is page JS's callback; Other is another
 * member of the room, with an RTM client of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    final Calls calls = new Calls();

    JSONObject plugin() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get("src/main/assets/dcloud_uniplugins.json")), "UTF-8"))
                .getJSONArray("nativePlugins").getJSONObject(0);
    }

    AgoraModule module() throws Exception {
        String name = plugin().getJSONArray("plugins").getJSONObject(0).getString("class");
        AgoraModule module = (AgoraModule) Class.forName(name).newInstance();
        module.mWXSDKInstance = new WXSDKInstance(page);
        return module;
    }

    AgoraComponent component() throws Exception {
        ((AppHookProxy) Class.forName(plugin().getString("hooksClass")).newInstance()).onCreate(page.getApplication());
        return (AgoraComponent) WXSDKEngine.components.get("agora_rtc_view").getConstructor(WXSDKInstance.class,
                WXVContainer.class, BasicComponentData.class).newInstance(new WXSDKInstance(page), null, null);
    }

    AgoraModule loggedIn(int uid) throws Exception {
        AgoraModule module = module();
        module.initRtmSDK("app", calls);
        module.login(uid, "name" + uid, "a.png", calls);
        idle();
        return module;
    }

    /** The process's one chat room outlives each test: leave it after each. */
    @After
    public void leave() {
        ChatRoomManager.instance(page, 0, 0).leaveChannel();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class Calls implements JSCallback {
        final List<JSONObject> got = new ArrayList<>();

        public void invoke(Object data) {
            got.add(JSON.parseObject(JSON.toJSONString(data)));
        }

        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }

        JSONObject last(String type) {
            JSONObject last = null;
            for (JSONObject payload : got) {
                last = type.equals(payload.get("type")) ? payload : last;
            }
            return last;
        }
    }

    static class Other implements RtmChannelListener {
        final RtmClient client = RtmClient.createInstance(null, "app");
        final List<String> heard = new ArrayList<>();
        final RtmChannel channel;

        Other(String uid, String role, String channelName) throws Exception {
            client.login(null, uid, null);
            client.addOrUpdateLocalUserAttributes(Arrays.asList(new RtmAttribute("role", role),
                    new RtmAttribute("userInfo", new Member(uid, "name" + uid, "", 0).toJsonString())), null);
            (channel = client.createChannel(channelName, this)).join(null);
        }

        public void onMemberJoined(RtmChannelMember member) {
            heard.add("joined " + member.getUserId());
        }

        public void onMemberLeft(RtmChannelMember member) {
            heard.add("left " + member.getUserId());
        }

        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            heard.add(message.getText());
        }
    }
}
