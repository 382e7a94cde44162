package com.taobao.weex.bridge;

/** Stand-in for Weex's callback to page JS: invoke answers once, invokeAndKeepAlive again and again. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
