package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the uni-app host's Weex engine: it keeps each component class by tag for the host. */
public class WXSDKEngine {
    public static final Map<String, Class<?>> components = new HashMap<>();

    public static void registerComponent(String type, Class<?> clazz) {
        components.put(type, clazz);
    }

    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
