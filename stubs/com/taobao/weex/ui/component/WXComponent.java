package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/** Stand-in for the uni-app host's Weex component: it makes its host view. */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final T mHost;

    /**
     * Parent and data are ignored here, unlike Weex's component, which keeps them.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mHost = initComponentHostView(instance.getContext());
    }

    protected abstract T initComponentHostView(Context context);

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public T getHostView() {
        return mHost;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
