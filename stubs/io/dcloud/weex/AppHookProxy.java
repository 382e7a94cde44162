package io.dcloud.weex;

import android.app.Application;

/** Stand-in for the uni-app hook that the host calls at app start. */
public interface AppHookProxy {
    void onCreate(Application application);
}
