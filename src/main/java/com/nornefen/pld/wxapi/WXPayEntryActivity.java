/*
 * Empty activity subclass; all behavior is inherited from the payment callback base.
 */
package com.nornefen.pld.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {}
