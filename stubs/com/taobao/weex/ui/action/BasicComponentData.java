package com.taobao.weex.ui.action;

/** Stand-in for the data Weex makes a component from. */
public class BasicComponentData {
}
