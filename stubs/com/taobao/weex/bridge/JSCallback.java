package com.taobao.weex.bridge;

/** Stand-in for Weex's callback to page JS; the host implements it. */
public interface JSCallback {
    /** Answers once; the callback is then released. */
    void invoke(Object data);

    /** Answers and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}
