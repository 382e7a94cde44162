/*
 * Joins one channel on both the RTC engine and an RTM channel, keeps that channel's members and
 * messages in one ChannelData, and reports each change to a single ChatRoomEventListener. The
 * singleton wraps the RtcManager and RtmManager singletons. RtmManager must be initialised before
 * joinChannel, which uses its client without a null check, while a missing RTC engine is just
 * skipped. Each arriving member triggers a read of that member's RTM attributes: userInfo becomes
 * a Member, and a role equal to the broadcaster role marks the anchor. A sent message is recorded
 * only after RTM confirms it, and a received one is recorded at once.
 */
package io.agora.chatroom.manager;

import android.content.Context;
import android.util.Log;

import java.util.List;

import io.agora.chatroom.model.ChannelData;
import io.agora.chatroom.model.Member;
import io.agora.chatroom.model.Message;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

/** The process's one chat room. Each member's RTM attributes hold userInfo and role (1: anchor). */
public class ChatRoomManager implements RtmChannelListener {
    /**
     * The one shared manager, so its ChannelData and listener outlive any single page that asks
     * for it.
     */
    private static ChatRoomManager instance;

    /**
     * The uid of the last member read whose role attribute equals the broadcaster role. It starts
     * at 0 and keeps its value when that member leaves.
     */
    public int mAnchorId;
    /**
     * Used at the next join both as the RTC client role and as the local RTM role attribute.
     */
    private int mRole;
    private final RtcManager mRtcManager;
    private final RtmManager mRtmManager;
    private final ChannelData mChannelData = new ChannelData();
    private ChatRoomEventListener mListener;
    private RtmChannel mRtmChannel;

    private ChatRoomManager(Context context) {
        mRtcManager = RtcManager.instance(context);
        mRtmManager = RtmManager.instance(context);
    }

    /**
     * The context counts only on the first call, but every call replaces the role, so the latest
     * caller's role is the one used at the next joinChannel.
     */
    public static synchronized ChatRoomManager instance(Context context, int uid, int role) {
        if (instance == null) {
            instance = new ChatRoomManager(context);
        }
        instance.mRole = role;
        return instance;
    }

    public ChannelData getChannelData() {
        return mChannelData;
    }

    public void setListener(ChatRoomEventListener listener) {
        mListener = listener;
    }

    /**
     * Steps run in this order: RTC join, publishing the role attribute, then the RTM join, and
     * only after that join succeeds, the member list. Every listed member goes through
     * onMemberJoined, so members already present are read the same way as later arrivals.
     */
    public void joinChannel(int uid, String channelName, String accountName, String token) {
        RtcEngine engine = mRtcManager.getRtcEngine();
        if (engine != null) {
            engine.setClientRole(mRole);
            engine.joinChannel(token, channelName, accountName, uid);
        }
        // Other members read this attribute when their onMemberJoined runs, which is how they find
        // the anchor. The null callback means the result is not waited for.
        mRtmManager.setLocalUserAttributes("role", String.valueOf(mRole));
        // The manager is its own channel listener, so joins, leaves and messages from others reach
        // the overrides below. The channel is kept for sendMessage and leaveChannel.
        final RtmChannel channel = mRtmChannel = mRtmManager.getRtmClient().createChannel(channelName, this);
        channel.join(new Logged<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                channel.getMembers(new Logged<List<RtmChannelMember>>() {
                    @Override
                    public void onSuccess(List<RtmChannelMember> members) {
                        for (RtmChannelMember member : members) {
                            onMemberJoined(member);
                        }
                    }
                });
            }
        });
    }

    /**
     * Needs a joined channel, since mRtmChannel is null before joinChannel and after leaveChannel.
     * The message enters the local list only when RTM answers success. A failure is only logged,
     * so a failed message never shows up in the list.
     */
    public void sendMessage(final Message message) {
        mRtmChannel.sendMessage(mRtmManager.getRtmClient().createMessage(message.toJsonString()), new Logged<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                addMessage(message);
            }
        });
    }

    /**
     * The position is the new message's index in ChannelData. For example, the third message gives
     * 2.
     */
    private void addMessage(Message message) {
        int position = mChannelData.addMessage(message);
        if (mListener != null) {
            mListener.onMessageAdded(position);
        }
    }

    @Override
    public void onMemberJoined(RtmChannelMember rtmMember) {
        final String userId = rtmMember.getUserId();
        // On success, member stays null when the user has no userInfo attribute, and the listener
        // is still told.
        mRtmManager.getRtmClient().getUserAttributes(userId, new ResultCallback<List<RtmAttribute>>() {
            @Override
            public void onSuccess(List<RtmAttribute> attributes) {
                Member member = null;
                for (RtmAttribute attribute : attributes) {
                    // addMember drops an earlier entry with the same userId, so a member who
                    // rejoins is not listed twice.
                    if (attribute.getKey().equals("userInfo")) {
                        member = Member.fromJsonString(attribute.getValue());
                        mChannelData.addMember(member);
                    } else if (attribute.getKey().equals("role") && Integer.parseInt(attribute.getValue())
                            == IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER) {
                        // For example, role "1" from user "907" sets mAnchorId to 907. This parse
                        // expects the userId to be a decimal integer.
                        mAnchorId = Integer.parseInt(userId);
                    }
                }
                if (mListener != null) {
                    mListener.onMemberListUpdated(null, userId, member);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (mListener != null) {
                    mListener.onMemberListUpdated(errorInfo.getErrorDescription(), userId, null);
                }
            }
        });
    }

    @Override
    public void onMemberLeft(RtmChannelMember rtmMember) {
        // removeMember gives null for a user who was never listed, and the listener is still told.
        Member member = mChannelData.removeMember(rtmMember.getUserId());
        if (mListener != null) {
            mListener.onMemberListUpdated(null, rtmMember.getUserId(), member);
        }
    }

    @Override
    public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
        // The text must be JSON in the form Message.toJsonString writes. The sender is taken from
        // the message's own sendId.
        addMessage(Message.fromJsonString(message.getText()));
    }

    /**
     * Can run when not joined, because the engine and the channel are each checked. The local
     * lists are cleared at once, while the RTM leave finishes later. mAnchorId is kept.
     */
    public void leaveChannel() {
        mRtcManager.leaveChannel();
        if (mRtmChannel != null) {
            mRtmChannel.leave(null);
            mRtmChannel = null;
        }
        mChannelData.clear();
    }

    /**
     * A base for callbacks whose failure is only logged. Subclasses give just onSuccess.
     */
    private abstract static class Logged<T> implements ResultCallback<T> {
        @Override
        public void onFailure(ErrorInfo errorInfo) {
            Log.e("ChatRoomManager", errorInfo.getErrorDescription());
        }
    }
}
