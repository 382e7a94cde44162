package io.agora.rtm;

/** Stand-in for Agora's RTM answer to a request. */
public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
