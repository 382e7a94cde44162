/*
 * Checks the JS-facing module end to end against the stub Agora SDKs: login, RTC and chat-room
 * setup, joining, sending messages, and others joining and leaving. Each test logs a client in
 * through Host. It runs the posted callbacks with idle, then reads the payloads page JS got.
 */
package io.agora.chatroom;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.agora.chatroom.manager.ChatRoomManager;
import io.agora.chatroom.model.Message;

import org.junit.Test;

public class AgoraModuleTest extends Host {
    /**
     * Sums up the newest onMemberListUpdated payload as list size, anchor id and hasAnchor, for
     * example "2 907 true".
     */
    String memberUpdate() {
        JSONObject update = last("onMemberListUpdated");
        return update.getJSONArray("MemberList").size() + " " + update.get("mAnchorId") + " " + update.get("hasAnchor");
    }

    @Test
    public void initRtmSdkAndLogin() throws Exception {
        // loggedIn has already logged uid 11 in, so this second login gives the third payload, the
        // refusal.
        loggedIn(11).login(11, "", "", this);
        idle();
        assertEquals("{\"msg\":\"登录成功\",\"type\":\"login\",\"status\":1}", got.get(0).toString());
        assertEquals("{\"name\":\"name11\",\"avatar\":\"a.png\",\"userId\":\"11\",\"status\":0}", got.get(1).getString("data"));
        assertEquals("{\"msg\":\"already logged in\",\"type\":\"login\",\"status\":0}", got.get(2).toString());
    }

    @Test
    public void initRtcSdk() throws Exception {
        loggedIn(13).initRtcSDK("app", this);
        // Joining straight on the engine shows that RtcManager's handler reaches JS, with uid 3
        // sent back.
        engine().joinChannel(null, "room3", null, 3);
        idle();
        assertEquals(3, last("onJoinChannelSuccess").get("uid"));
    }

    @Test
    public void initChatRoomSdk() throws Exception {
        loggedIn(14).initChatRoomSDK(1, 14, "room4", "acc", "token", "app", this);
        idle();
        // Role 1 makes the local user, the only member, the anchor: one member with anchor 14.
        assertEquals("1 14 true", memberUpdate());
        assertEquals("name14", last("onMemberListUpdated").getJSONObject("member").get("name"));
    }

    @Test
    public void joinChannel() throws Exception {
        // The other member joins first, so its listener hears this client's join.
        otherJoins("905", "2", "room5");
        engine();
        loggedIn(15).joinChannel(2, "app", "room5", "acc", 15, "token", "acc");
        idle();
        assertEquals("room5", engine().channel);
        assertEquals("[joined 15]", heard.toString());
    }

    @Test
    public void sendMessage() throws Exception {
        otherJoins("906", "2", "room6");
        AgoraModule module = loggedIn(16);
        module.initChatRoomSDK(1, 16, "room6", "acc", "token", "app", this);
        // The message is sent before idle runs. Both the local list and the other member's
        // received text must hold the same JSON. heard[0] is the join, so the message is heard[1].
        module.sendMessage(1, 16, "hi", "anon", this);
        idle();
        Object message = JSON.parse("{annonymousTag:'anon',content:'hi',sendId:'16'}");
        assertEquals(message, last("onMessageAdded").getJSONArray("list").get(0));
        assertEquals(message, JSON.parse(heard.get(1)));
    }

    @Test
    public void othersJoiningSendingAndLeaving() throws Exception {
        loggedIn(17).initChatRoomSDK(2, 17, "room7", "acc", "token", "app", this);
        idle();
        // The other member joins after this client as anchor, with role 1, then sends. After it
        // leaves, the list falls to 1 while mAnchorId still reads 907.
        otherJoins("907", "1", "room7");
        otherChannel.sendMessage(other.createMessage(new Message("yo", "", "907").toJsonString()), null);
        idle();
        assertEquals("2 907 true", memberUpdate());
        assertTrue(last("onMessageAdded").getString("list").contains("yo"));
        otherChannel.leave(null);
        idle();
        assertEquals("1 907 false", memberUpdate());
    }

    @Test
    public void leaveChannel() throws Exception {
        engine().joinChannel(null, "room8", null, 8);
        loggedIn(18).leaveChannel();
        assertNull(engine().channel);
    }

    @Test
    public void memberReadsWithAnErrorOrNoListener() throws Exception {
        loggedIn(19).initChatRoomSDK(2, 19, "room19", "acc", "token", "app", this);
        idle();
        otherJoins("919", "2", "room19");
        other.login(null, "920", null);
        idle();
        assertEquals("19", last("onMemberListUpdated").get("txt"));
        // With the listener removed, a later join must still reach ChannelData.
        ChatRoomManager.instance(page, 19, 2).setListener(null);
        otherJoins("921", "2", "room19");
        idle();
        assertNotNull(ChatRoomManager.instance(page, 19, 2).getChannelData().getMember("921"));
    }
}
