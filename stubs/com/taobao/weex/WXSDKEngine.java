package com.taobao.weex;

import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine of the uni-app host, which no registry serves: it keeps each
 * registered component class by its tag, for the host to make.
 */
public class WXSDKEngine {
    public static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();

    public static void registerComponent(String type, Class<? extends WXComponent> clazz) {
        components.put(type, clazz);
    }

    /** A module the host makes, sets up with its page's instance and destroys with the page. */
    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
