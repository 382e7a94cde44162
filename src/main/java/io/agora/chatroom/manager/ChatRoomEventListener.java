package io.agora.chatroom.manager;

import io.agora.chatroom.model.Member;

/** Told by ChatRoomManager of each change in the chat room. */
public interface ChatRoomEventListener {
    void onMessageAdded(int position);
    void onMemberListUpdated(String errorMsg, String account, Member member);
    void onSeatUpdated(int index);
    void onUserStatusChanged(String account, Boolean isOnline);
    void onUserGivingGift(String gift);
    void onAudioVolumeIndication(String account, int volume);
    void onAudioMixingStateChanged(boolean isRemote);
}
