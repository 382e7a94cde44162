package io.agora.chatroom.manager;

import io.agora.chatroom.model.Member;

/**
 * Told by ChatRoomManager of what changes in the chat room.
 */
public interface ChatRoomEventListener {
    void onMessageAdded(int position);

    /** errorMsg is null unless reading the member failed; member is null when it could not be read. */
    void onMemberListUpdated(String errorMsg, String account, Member member);

    void onSeatUpdated(int index);

    void onUserStatusChanged(String account, Boolean isOnline);

    void onUserGivingGift(String gift);

    void onAudioVolumeIndication(String account, int volume);

    void onAudioMixingStateChanged(boolean isRemote);
}
