package io.agora.rtm;

/** Stand-in for Agora's RTM channel listener: told of the channel's other members. */
public interface RtmChannelListener {
    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);
}
