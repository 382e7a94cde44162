package io.agora.rtm;

/** Stand-in for Agora's RTM text message. */
public class RtmMessage {
    private final String mText;

    RtmMessage(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
