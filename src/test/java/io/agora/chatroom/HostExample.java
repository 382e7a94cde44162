package io.agora.chatroom;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** The start: a short room session as page JS runs it; prints each callback's payload. */
public class HostExample extends Host {
    @Test
    public void roomSession() throws Exception {
        AgoraModule module = loggedIn(1);
        module.initChatRoomSDK(1, 1, "demo", "anchor", "", "app", this);
        idle();
        module.sendMessage(1, 1, "hello", "", this);
        AgoraComponent video = component();
        video.startLocalVideo("app", this);
        video.onRequestPermissionsResult(32, shadowOf(page).getLastRequestedPermission().requestedPermissions, new int[4]);
        video.stopVideo(0);
        video.leaveChannel(1);
        idle();
        got.forEach(System.out::println);
    }
}
