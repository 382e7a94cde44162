package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/** Stand-in for DCloud's WeChat pay callback: it answers unpaid (RESULT_CANCELED) and closes. */
public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
