package io.dcloud.weex;

import android.app.Application;

/** Stand-in for the uni-app host's hook: the host calls onCreate of the config's hooksClass at app start. */
public interface AppHookProxy {
    void onCreate(Application application);
}
