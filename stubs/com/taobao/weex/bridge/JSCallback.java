package com.taobao.weex.bridge;

/** Stand-in for Weex's callback to page JS; the host implements it. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
