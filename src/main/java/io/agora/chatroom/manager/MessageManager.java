/*
 * Declares how chat messages are kept, sent and taken from RTM. sendOrder reports its result
 * through an RTM ResultCallback.
 */
package io.agora.chatroom.manager;

import io.agora.chatroom.model.Message;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

/** Sends, receives and keeps the chat room's messages. */
public interface MessageManager {
    void addMessage(Message message);
    void sendMessage(String content);
    void sendOrder(String userId, String giftType, String jsonMsgFromIM, ResultCallback<Void> callback);
    void processMessage(RtmMessage rtmMessage);
}
