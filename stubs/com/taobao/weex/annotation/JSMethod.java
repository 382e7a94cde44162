package com.taobao.weex.annotation;

/** Stand-in for Weex's mark of a method that page JS may call. */
public @interface JSMethod {
}
