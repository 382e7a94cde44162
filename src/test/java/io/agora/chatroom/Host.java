/*
 * A test base that plays both the uni-app host and a second RTM user. It builds a Robolectric
 * activity as the page and loads the module and component classes named in the plugin manifest. It
 * records every JS payload in got, and everything the other user's channel hears in heard. Agora
 * callbacks are posted to the main looper, so tests call idle to run them. After each test, the
 * shared chat room manager leaves its channel.
 */
package io.agora.chatroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.weex.*;
import com.taobao.weex.bridge.JSCallback;

import io.agora.chatroom.manager.*;
import io.agora.chatroom.model.Member;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.*;
import io.dcloud.weex.AppHookProxy;

import java.nio.file.*;
import java.util.*;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The uni-app host, its page JS and another member. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host implements JSCallback, RtmChannelListener {
    final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    final List<JSONObject> got = new ArrayList<>();
    final List<String> heard = new ArrayList<>();
    /**
     * A second RTM client in the same process, standing for another member.
     */
    final RtmClient other = RtmClient.createInstance(page, "app");
    RtmChannel otherChannel;

    /**
     * Gives the first native plugin entry of the manifest. Its hooksClass and first plugin class
     * are loaded by reflection.
     */
    JSONObject plugin() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get("src/main/assets/dcloud_uniplugins.json")), "UTF-8"))
                .getJSONArray("nativePlugins").getJSONObject(0);
    }

    /**
     * Builds the module as the host would, gives it a page instance, initialises RTM and logs uid
     * in with name "name"+uid and avatar a.png. idle lets the login answer arrive before
     * returning.
     */
    AgoraModule loggedIn(int uid) throws Exception {
        AgoraModule module = (AgoraModule) Class.forName(plugin().getJSONArray("plugins").getJSONObject(0).getString("class")).newInstance();
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.initRtmSDK("app", this);
        module.login(uid, "name" + uid, "a.png", this);
        idle();
        return module;
    }

    /**
     * Runs the hooks' onCreate, which must register the component under agora_rtc_view. It then
     * builds the component with the page, and null parent and data.
     */
    AgoraComponent component() throws Exception {
        ((AppHookProxy) Class.forName(plugin().getString("hooksClass")).newInstance()).onCreate(page.getApplication());
        return (AgoraComponent) WXSDKEngine.components.get("agora_rtc_view").getConstructors()[0]
                .newInstance(new WXSDKInstance(page), null, null);
    }

    /**
     * init also makes Host the engine's JS callback, so onJoinChannelSuccess payloads land in got.
     */
    RtcEngine engine() {
        RtcManager.instance(page).init(page, "app", this);
        return RtcManager.instance(page).getRtcEngine();
    }

    /**
     * Logs the other client in, publishes the role and userInfo attributes the manager reads, then
     * joins with Host as listener. None of this completes until idle runs.
     */
    void otherJoins(String uid, String role, String channelName) {
        other.login(null, uid, null);
        other.addOrUpdateLocalUserAttributes(Arrays.asList(new RtmAttribute("role", role),
                new RtmAttribute("userInfo", new Member(uid, "name" + uid, "", 0).toJsonString())), null);
        (otherChannel = other.createChannel(channelName, this)).join(null);
    }

    @After
    public void leave() {
        // Resets the shared manager's channel and lists. This call also sets its role to 0.
        ChatRoomManager.instance(page, 0, 0).leaveChannel();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    JSONObject last(String type) {
        // Gives the newest payload of that type. Optional.get throws NoSuchElementException if
        // there is none.
        return got.stream().filter(payload -> type.equals(payload.get("type"))).reduce((a, b) -> b).get();
    }

    public void invoke(Object data) {
        // Round-trips each payload through JSON so it is stored as a JSONObject. With reference
        // detection off, a repeated object is written in full instead of as $ref.
        got.add(JSON.parseObject(JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect)));
    }

    public void invokeAndKeepAlive(Object data) {
        invoke(data);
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
