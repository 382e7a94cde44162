/*
 * Weex module that lets JS start the RTM and RTC SDKs, log in, join and leave, send chat messages
 * and receive chat room events. ChatRoomManager is fetched per call with the caller's uid and
 * role, and the module registers itself as its listener in initChatRoomSDK and sendMessage. The
 * callback last passed to either of those receives every later onMessageAdded and
 * onMemberListUpdated event, so one of them must run before events arrive. Results are JSON
 * objects with type, status and msg, sent with invokeAndKeepAlive so a callback can fire
 * repeatedly.
 */
package io.agora.chatroom;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.agora.chatroom.manager.ChatRoomEventListener;
import io.agora.chatroom.manager.ChatRoomManager;
import io.agora.chatroom.manager.MessageManager;
import io.agora.chatroom.manager.RtcManager;
import io.agora.chatroom.manager.RtmManager;
import io.agora.chatroom.model.ChannelData;
import io.agora.chatroom.model.Member;
import io.agora.chatroom.model.Message;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

public class AgoraModule extends WXSDKEngine.DestroyableModule implements ChatRoomEventListener, MessageManager {

    private final int PERMISSION_REQ_ID = 22;
    /**
     * Receives all chat room events; each initChatRoomSDK or sendMessage call replaces it, so only
     * the most recent caller is notified.
     */
    private JSCallback manCallback;
    private RtcManager mRtcManager;
    private ChatRoomManager mManager;
    private RtmManager mRtmManager;
    private String mChannelId;
    private ChannelData mChannelData;

    private void initManager() {
    }

    public ChatRoomManager getManager() {
        return mManager;
    }

    @Override
    public void destroy() {

    }

    @JSMethod
    public void initRtmSDK(String appId, JSCallback jsCallback){
        // The callback gets status 1 with the login-success text as soon as init returns, without
        // waiting on any result from it.
        RtmManager.instance(mWXSDKInstance.getContext()).init(appId);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", 1);
        jsonObject.put("msg", "登录成功");
        jsonObject.put("type", "login");
        jsCallback.invokeAndKeepAlive(jsonObject);
    }

    @JSMethod
    public void initRtcSDK(String appId, JSCallback jsCallback){
        // Passes jsCallback to RtcManager.init; this module invokes nothing itself here.
        RtcManager.instance(mWXSDKInstance.getContext()).init(mWXSDKInstance.getContext(), appId, jsCallback);
    }

    @JSMethod
    public void initChatRoomSDK(int role, int uid, String channelName, String accountName, String token, String appId, JSCallback jsCallback) {
        manCallback  = jsCallback;
        // The same callback also goes to RtcManager.init, as in initRtcSDK.
        RtcManager.instance(mWXSDKInstance.getContext()).init(mWXSDKInstance.getContext(), appId, jsCallback);
        // This manager is the one the event handlers below read channel data and the anchor id
        // from.
        mManager = ChatRoomManager.instance(mWXSDKInstance.getContext(), uid, role);
        mManager.joinChannel(uid, channelName, accountName, token);
        mManager.setListener(this);
    }

    @JSMethod
    public void joinChannel(int role, String appId, String channelName, String accountName, int uid, String token, String account) {
        mManager = ChatRoomManager.instance(mWXSDKInstance.getContext(), uid, role);
        // The account argument is what is passed as the name. No listener or callback is set here,
        // so events reach JS only if initChatRoomSDK or sendMessage has registered one.
        mManager.joinChannel(uid, channelName, account, token);
    }

    @JSMethod
    public void leaveChannel() {
        // Leaves only the RTC channel through RtcManager; the chat room manager is not touched.
        mRtcManager =  RtcManager.instance(mWXSDKInstance.getContext());
        if(mRtcManager != null) {
            mRtcManager.leaveChannel();
        }
    }

    @JSMethod
    public void login(final  int uid, final String sName, final String avatar, final JSCallback jsCallback) {
        mRtmManager = RtmManager.instance(mWXSDKInstance.getContext());
        // Both outcomes report to jsCallback with type login: status 1 with the Member as data on
        // success, status 0 with the SDK error description on failure.
        mRtmManager.login(uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Member member = new Member(String.valueOf(uid), sName, avatar,0);
                // Stores the member's JSON as the local user's userInfo attribute before JS is
                // told of success.
                mRtmManager.setLocalUserAttributes("userInfo", member.toJsonString());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 1);
                jsonObject.put("data", member);
                jsonObject.put("msg", "登录成功");
                jsonObject.put("type", "login");
                jsCallback.invokeAndKeepAlive(jsonObject);

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 0);
                jsonObject.put("msg", errorInfo.getErrorDescription());
                jsonObject.put("type", "login");
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        });
    }

    @JSMethod
    public void sendMessage(int role, int uid, String msg, String annonymousTag, JSCallback jsCallback) {
        // The uid, as a string, becomes the message's sender id; annonymousTag is passed through
        // unchanged.
        Message message = new Message(msg, annonymousTag, String.valueOf(uid));
        manCallback = jsCallback;

        // Re-fetches the manager for this uid and role and re-registers the listener, so events
        // can reach this module even if initChatRoomSDK was never called on it.
        mManager = ChatRoomManager.instance(mWXSDKInstance.getContext(), uid, role);
        mManager.setListener(this);
        mRtcManager = RtcManager.instance(mWXSDKInstance.getContext());
        mManager.sendMessage(message);
    }

    /**
     * None of the MessageManager methods does anything here; messages reach JS only through
     * onMessageAdded.
     */
    @Override
    public void addMessage(Message message) {
    }

    @Override
    public void sendMessage(String content) {
    }

    @Override
    public void sendOrder(String userId, String giftType, String jsonMsgFromIM, ResultCallback<Void> callback) {
    }

    @Override
    public void processMessage(RtmMessage rtmMessage) {
    }

    @Override
    public void onMessageAdded(int position) {
        // position is not read; the whole message list goes out each time. With no channel data
        // the event is still sent with status 1 but without a list.
        ChannelData channelData = mManager.getChannelData();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "onMessageAdded");
        jsonObject.put("status", 1);
        if(channelData != null) {
            jsonObject.put("list", channelData.getMessageList());
        }
        jsonObject.put("msg", "获取成功");
        // manCallback must already be set by initChatRoomSDK or sendMessage when this event
        // arrives.
        manCallback.invokeAndKeepAlive(jsonObject);
    }

    @Override
    public void onMemberListUpdated(String errorMsg, String account, Member member) {
        ChannelData channelData = mManager.getChannelData();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "onMemberListUpdated");
        jsonObject.put("status", 1);

        // Member fields are added only when channel data exists; otherwise only type, status and
        // msg are sent.
        if(channelData != null) {
            jsonObject.put("member", member);
            jsonObject.put("list", channelData.getMessageList());
            jsonObject.put("MemberList", channelData.getMemberList());
            // The anchor id is looked up as a string, e.g. 1001 as "1001"; hasAnchor is true when
            // that member is present, and mAnchorId is sent as the raw value.
            jsonObject.put("hasAnchor", channelData.getMember(String.valueOf(mManager.mAnchorId)) != null);
            jsonObject.put("mAnchorId", mManager.mAnchorId);
            jsonObject.put("txt", account);
            jsonObject.put("MemberListCount",channelData.getMemberList().size());
        }

        jsonObject.put("msg", "获取成功");
        // Only an update whose member was read without an error is forwarded to JS.
        if(errorMsg == null) {
            manCallback.invokeAndKeepAlive(jsonObject);
        }

    }

    /**
     * Seat, online status, gift, volume and audio-mixing events are not forwarded to JS.
     */
    @Override
    public void onSeatUpdated(int index) {
    }

    @Override
    public void onUserStatusChanged(String account, Boolean isOnline) {
    }

    @Override
    public void onUserGivingGift(String gift) {
    }

    @Override
    public void onAudioVolumeIndication(String account, int volume){
    }


    @Override
    public void onAudioMixingStateChanged(boolean isRemote){
    }
}
