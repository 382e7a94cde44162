package com.taobao.weex.ui.component;

/** Stand-in for Weex's parent container of a component; nothing here reads it. */
public class WXVContainer {
}
