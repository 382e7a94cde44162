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

/**
 * The process's one chat room: joins its RTC and RTM channel, keeps its members and messages in
 * ChannelData and tells the listener of each change. Each member's RTM attributes hold userInfo
 * (the Member as JSON) and role; a member whose role is broadcaster is the anchor.
 */
public class ChatRoomManager implements RtmChannelListener {
    private static final String TAG = "ChatRoomManager";
    private static ChatRoomManager instance;

    public int mAnchorId;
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

    /** Each call makes role the local user's. */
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

    public void joinChannel(int uid, String channelName, String accountName, String token) {
        RtcEngine engine = mRtcManager.getRtcEngine();
        if (engine != null) {
            engine.setClientRole(mRole);
            engine.joinChannel(token, channelName, accountName, uid);
        }
        mRtmManager.setLocalUserAttributes("role", String.valueOf(mRole));
        final RtmChannel channel = mRtmManager.getRtmClient().createChannel(channelName, this);
        mRtmChannel = channel;
        channel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                channel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
                    @Override
                    public void onSuccess(List<RtmChannelMember> members) {
                        for (RtmChannelMember member : members) {
                            addMember(member.getUserId());
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        Log.e(TAG, "getMembers: " + errorInfo.getErrorDescription());
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "join: " + errorInfo.getErrorDescription());
            }
        });
    }

    /** Reads the member's attributes into a Member, notes the anchor and tells the listener. */
    private void addMember(final String userId) {
        mRtmManager.getRtmClient().getUserAttributes(userId, new ResultCallback<List<RtmAttribute>>() {
            @Override
            public void onSuccess(List<RtmAttribute> attributes) {
                Member member = null;
                for (RtmAttribute attribute : attributes) {
                    if ("userInfo".equals(attribute.getKey())) {
                        member = Member.fromJsonString(attribute.getValue());
                    } else if ("role".equals(attribute.getKey())
                            && Integer.parseInt(attribute.getValue()) == IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER) {
                        mAnchorId = Integer.parseInt(userId);
                    }
                }
                if (member != null) {
                    mChannelData.addMember(member);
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

    public void sendMessage(final Message message) {
        RtmMessage rtmMessage = mRtmManager.getRtmClient().createMessage(message.toJsonString());
        mRtmChannel.sendMessage(rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                addMessage(message);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "sendMessage: " + errorInfo.getErrorDescription());
            }
        });
    }

    private void addMessage(Message message) {
        int position = mChannelData.addMessage(message);
        if (mListener != null) {
            mListener.onMessageAdded(position);
        }
    }

    @Override
    public void onMemberJoined(RtmChannelMember member) {
        addMember(member.getUserId());
    }

    @Override
    public void onMemberLeft(RtmChannelMember member) {
        Member left = mChannelData.removeMember(member.getUserId());
        if (mListener != null) {
            mListener.onMemberListUpdated(null, member.getUserId(), left);
        }
    }

    @Override
    public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
        addMessage(Message.fromJsonString(message.getText()));
    }

    /** Leaves the RTC and the RTM channel and forgets the channel's members and messages. */
    public void leaveChannel() {
        mRtcManager.leaveChannel();
        if (mRtmChannel != null) {
            mRtmChannel.leave(null);
            mRtmChannel = null;
        }
        mChannelData.clear();
    }
}
