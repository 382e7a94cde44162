/*
 * Empty activity subclass; all behavior is inherited from the OAuth callback base.
 */
package com.nornefen.pld.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {}
