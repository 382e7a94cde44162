package io.agora.rtm;

/** Stand-in for Agora's RTM user attribute: a key and its value. */
public class RtmAttribute {
    private final String mKey;
    private final String mValue;

    public RtmAttribute(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
