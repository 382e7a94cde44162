package io.agora.rtm;

/** Stand-in for Agora's RTM channel member. */
public class RtmChannelMember {
    private final String mUserId;

    RtmChannelMember(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
