package io.agora.chatroom;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;

import io.agora.chatroom.manager.*;
import io.agora.chatroom.model.Message;
import io.agora.rtc.RtcEngine;

import java.util.Arrays;

import org.junit.Test;

public class AgoraModuleTest extends Host {

    @Test
    public void initRtmSdkMakesTheClient() throws Exception {
        module().initRtmSDK("app", calls);
        assertEquals("{\"msg\":\"登录成功\",\"type\":\"login\",\"status\":1}", calls.got.get(0).toString());
        assertNotNull(RtmManager.instance(page).getRtmClient());
    }

    @Test
    public void loginAnswersWithTheMember() throws Exception {
        loggedIn(12);
        assertEquals(1, calls.got.get(1).getIntValue("status"));
        assertEquals("name12", calls.got.get(1).getJSONObject("data").getString("name"));
    }

    @Test
    public void initRtcSdkSendsEngineEventsToTheCallback() throws Exception {
        module().initRtcSDK("app", calls);
        RtcManager.instance(page).getRtcEngine().joinChannel(null, "room3", null, 3);
        idle();
        assertEquals(3, calls.last("onJoinChannelSuccess").getIntValue("uid"));
    }

    @Test
    public void initChatRoomSdkListsTheAnchorItself() throws Exception {
        loggedIn(14).initChatRoomSDK(1, 14, "room4", "acc", "token", "app", calls);
        idle();
        JSONObject update = calls.last("onMemberListUpdated");
        assertEquals("name14", update.getJSONArray("MemberList").getJSONObject(0).getString("name"));
        assertTrue(update.getBooleanValue("hasAnchor"));
        assertEquals(14, update.getIntValue("mAnchorId"));
        assertEquals("room4", RtcManager.instance(page).getRtcEngine().channel);
    }

    @Test
    public void joinChannelJoinsRtcAndRtm() throws Exception {
        Other other = new Other("905", "2", "room5");
        loggedIn(15).joinChannel(2, "app", "room5", "acc", 15, "token", "acc");
        idle();
        assertEquals("room5", RtcManager.instance(page).getRtcEngine().channel);
        assertEquals("[joined 15]", other.heard.toString());
    }

    @Test
    public void sendMessageReachesTheMembersAndTheList() throws Exception {
        Other other = new Other("906", "2", "room6");
        AgoraModule module = loggedIn(16);
        module.initChatRoomSDK(1, 16, "room6", "acc", "token", "app", calls);
        idle();
        Calls sent = new Calls();
        module.sendMessage(1, 16, "hi", "anon", sent);
        idle();
        JSONObject message = JSON.parseObject("{annonymousTag:'anon',content:'hi',sendId:'16'}");
        assertEquals(Arrays.asList(message), sent.last("onMessageAdded").getJSONArray("list"));
        assertEquals(message, JSON.parseObject(other.heard.get(1)));
    }

    @Test
    public void othersJoiningSendingAndLeavingReachTheCallback() throws Exception {
        loggedIn(17).initChatRoomSDK(2, 17, "room7", "acc", "token", "app", calls);
        idle();
        Other anchor = new Other("907", "1", "room7");
        anchor.channel.sendMessage(anchor.client.createMessage(new Message("yo", "", "907").toJsonString()), null);
        idle();
        assertEquals(907, calls.last("onMemberListUpdated").getIntValue("mAnchorId"));
        assertTrue(calls.last("onMemberListUpdated").getBooleanValue("hasAnchor"));
        assertEquals("yo", calls.last("onMessageAdded").getJSONArray("list").getJSONObject(0).getString("content"));
        anchor.channel.leave(null);
        idle();
        assertFalse(calls.last("onMemberListUpdated").getBooleanValue("hasAnchor"));
        assertEquals(1, calls.last("onMemberListUpdated").getIntValue("MemberListCount"));
    }

    @Test
    public void leaveChannelLeavesRtc() throws Exception {
        AgoraModule module = module();
        module.initRtcSDK("app", calls);
        RtcEngine engine = RtcManager.instance(page).getRtcEngine();
        engine.joinChannel(null, "room8", null, 8);
        module.leaveChannel();
        assertNull(engine.channel);
    }

    @Test
    public void hooksRegisterTheVideoComponent() throws Exception {
        assertEquals(AgoraComponent.class, component().getClass());
        assertSame(AgoraComponent.class, WXSDKEngine.components.get("agora_rtc_view"));
    }

    @Test
    public void memberUpdatesSkipAFailedReadAndAMissingListener() throws Exception {
        loggedIn(18).initChatRoomSDK(2, 18, "room18", "acc", "token", "app", calls);
        idle();
        new Other("918", "2", "room18").client.login(null, "919", null);
        idle();
        assertEquals("18", calls.last("onMemberListUpdated").getString("txt"));
        ChatRoomManager manager = ChatRoomManager.instance(page, 19, 2);
        manager.setListener(null);
        module().joinChannel(2, "app", "room19", "acc", 19, "token", "acc");
        new Other("920", "2", "room19");
        idle();
        assertNotNull(manager.getChannelData().getMember("920"));
    }
}
