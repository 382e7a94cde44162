package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Agora's RTM channel, kept by the in-process server of RtmClient: joining, leaving
 * and messages are told to the listeners of the channel's other members.
 */
public class RtmChannel {
    private final RtmClient mClient;
    private final String mId;
    private final RtmChannelListener mListener;
    /** The user id this channel was joined as; null when not joined. */
    private String mMemberId;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        mClient = client;
        mId = id;
        mListener = listener;
    }

    private List<RtmChannel> joined() {
        return RtmClient.channels.computeIfAbsent(mId, id -> new ArrayList<>());
    }

    public void join(ResultCallback<Void> callback) {
        RtmClient.later(() -> {
            if (mClient.userId == null) {
                RtmClient.answer(callback, "not logged in", null);
                return;
            }
            mMemberId = mClient.userId;
            RtmChannelMember member = new RtmChannelMember(mMemberId);
            for (RtmChannel other : joined()) {
                RtmClient.later(() -> other.mListener.onMemberJoined(member));
            }
            joined().add(this);
            RtmClient.answer(callback, null, null);
        });
    }

    public void leave(ResultCallback<Void> callback) {
        RtmClient.later(() -> {
            if (!joined().remove(this)) {
                RtmClient.answer(callback, "not in channel " + mId, null);
                return;
            }
            RtmChannelMember member = new RtmChannelMember(mMemberId);
            for (RtmChannel other : joined()) {
                RtmClient.later(() -> other.mListener.onMemberLeft(member));
            }
            mMemberId = null;
            RtmClient.answer(callback, null, null);
        });
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        RtmClient.later(() -> {
            List<RtmChannelMember> members = new ArrayList<>();
            for (RtmChannel channel : joined()) {
                members.add(new RtmChannelMember(channel.mMemberId));
            }
            RtmClient.answer(callback, mMemberId == null ? "not in channel " + mId : null, members);
        });
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        RtmClient.later(() -> {
            if (mMemberId == null) {
                RtmClient.answer(callback, "not in channel " + mId, null);
                return;
            }
            RtmChannelMember sender = new RtmChannelMember(mMemberId);
            for (RtmChannel other : joined()) {
                if (other != this) {
                    RtmClient.later(() -> other.mListener.onMessageReceived(message, sender));
                }
            }
            RtmClient.answer(callback, null, null);
        });
    }
}
