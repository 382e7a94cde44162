/*
 * Drives the video component registered by the plugin hooks, as page JS would. It checks the views
 * added to the component, the stub engine's canvases and client role, and the payloads page JS
 * receives.
 */
package io.agora.chatroom;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class AgoraComponentTest extends Host {
    /**
     * Starts local video, then answers the permission request made under code 32 with the given
     * codes. A code of 0 is Android's PERMISSION_GRANTED and -1 is DENIED.
     */
    AgoraComponent asked(int... grants) throws Exception {
        AgoraComponent component = component();
        component.startLocalVideo("app", this);
        component.onRequestPermissionsResult(32, shadowOf(page).getLastRequestedPermission().requestedPermissions, grants);
        return component;
    }

    @Test
    public void hooksRegisterTheComponent() throws Exception {
        assertEquals(AgoraComponent.class, component().getClass());
    }

    @Test
    public void startLocalVideo() throws Exception {
        // With all four permissions granted, the test expects one view, a local canvas for uid 0
        // and client role 1.
        assertEquals(1, asked(0, 0, 0, 0).getHostView().getChildCount());
        assertEquals(0, engine().localCanvas.uid);
        assertEquals(1, engine().clientRole);
    }

    @Test
    public void permissionAnswers() throws Exception {
        // Two denials, then an answer under the other code 33 and an empty answer. The test
        // expects a single error payload in got and no view added.
        AgoraComponent component = asked(0, -1, -1, 0);
        component.onRequestPermissionsResult(33, new String[] {CAMERA}, new int[] {-1});
        component.onRequestPermissionsResult(32, new String[0], new int[0]);
        assertEquals("[{\"code\":-1,\"data\":\"相机权限被禁止啦！\"}]", got.toString());
        assertEquals(0, component.getHostView().getChildCount());
    }

    @Test
    public void startRemoteVideoAfterTheLocalOne() throws Exception {
        asked(0, 0, 0, 0).startRemoteVideo(7, this);
        assertEquals("{\"startRemoteVideo\":0,\"status\":1}", got.get(0).toString());
        // Once remote video starts, the test expects the local canvas to be gone.
        assertNull(engine().localCanvas);
        assertEquals(7, engine().remoteCanvas.uid);
    }

    @Test
    public void stopVideo() throws Exception {
        // Creates the engine first, so RtcManager has one before the component asks for it.
        engine();
        AgoraComponent component = component();
        component.startRemoteVideo(7, this);
        component.stopVideo(7);
        assertNull(engine().remoteCanvas.view);
        assertEquals(0, component.getHostView().getChildCount());
    }

    @Test
    public void leaveChannel() throws Exception {
        // Another member already sits in room12, so its listener, Host, records this client
        // joining and leaving.
        otherJoins("912", "2", "room12");
        loggedIn(12).initChatRoomSDK(1, 12, "room12", "acc", "token", "app", this);
        idle();
        component().leaveChannel(12);
        idle();
        assertNull(engine().channel);
        assertEquals("[joined 12, left 12]", heard.toString());
    }

    @Test
    public void outChannel() throws Exception {
        engine().joinChannel(null, "room13", null, 13);
        component().outChannel();
        assertNull(engine().channel);
    }
}
