/*
 * Uses Host's Robolectric runner to check that both WeChat entry activities, started with errCode
 * -2, finish at once. It also checks that the pay activity sets RESULT_CANCELED as its result.
 */
package com.nornefen.pld.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.agora.chatroom.Host;

import org.junit.Test;

public class WXEntryActivityTest extends Host {
    @Test
    public void weChatCallbacksCloseAndPayingAnswersUnpaid() {
        Intent intent = new Intent().putExtra("errCode", -2);
        assertTrue(buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
        WXPayEntryActivity pay = buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(pay.isFinishing());
        assertEquals(WXPayEntryActivity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }
}
