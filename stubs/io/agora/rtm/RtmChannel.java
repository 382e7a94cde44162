package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Agora's RTM channel: RtmClient's server tells its other members of each change. */
public class RtmChannel {
    private final RtmClient mClient;
    private final RtmChannelListener mListener;
    private final List<RtmChannel> mJoined;
    private RtmChannelMember mMember;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        mClient = client;
        mListener = listener;
        mJoined = RtmClient.channels.computeIfAbsent(id, key -> new ArrayList<>());
    }

    /**
     * Events reach only channels with the same id in this process, not through Agora's servers.
     */
    private void tellOthers(Consumer<RtmChannel> event) {
        for (RtmChannel other : mJoined) {
            if (other != this) {
                RtmClient.later(() -> event.accept(other));
            }
        }
    }

    public void join(ResultCallback<Void> callback) {
        RtmClient.later(() -> {
            if (mClient.userId != null) {
                mMember = new RtmChannelMember(mClient.userId);
                tellOthers(other -> other.mListener.onMemberJoined(mMember));
                mJoined.add(this);
            }
            RtmClient.answer(callback, mClient.userId == null ? "not logged in" : null, null);
        });
    }

    public void leave(ResultCallback<Void> callback) {
        RtmClient.later(() -> {
            if (mJoined.remove(this)) {
                tellOthers(other -> other.mListener.onMemberLeft(mMember));
            }
            RtmClient.answer(callback, null, null);
        });
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        RtmClient.later(() -> {
            List<RtmChannelMember> members = new ArrayList<>();
            for (RtmChannel channel : mJoined) {
                members.add(channel.mMember);
            }
            RtmClient.answer(callback, null, members);
        });
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        RtmClient.later(() -> {
            tellOthers(other -> other.mListener.onMessageReceived(message, mMember));
            RtmClient.answer(callback, null, null);
        });
    }
}
