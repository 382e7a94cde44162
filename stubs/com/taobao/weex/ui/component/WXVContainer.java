package com.taobao.weex.ui.component;

/** Stand-in for Weex's parent container of a component. */
public class WXVContainer {
}
