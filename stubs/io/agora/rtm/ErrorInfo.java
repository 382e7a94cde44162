package io.agora.rtm;

/** Stand-in for Agora's RTM error. */
public class ErrorInfo {
    /**
     * Holds only a description, unlike Agora's ErrorInfo, which also carries an error code.
     */
    private final String mDescription;

    ErrorInfo(String description) {
        mDescription = description;
    }

    public String getErrorDescription() {
        return mDescription;
    }
}
