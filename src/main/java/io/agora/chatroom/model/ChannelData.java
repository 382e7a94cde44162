/*
 * Keeps the joined channel's messages in arrival order and its members, at most one entry per
 * userId. Both getters return the live lists.
 */
package io.agora.chatroom.model;

import java.util.ArrayList;
import java.util.List;

/** The messages and members of the joined channel. */
public class ChannelData {
    private final List<Message> messageList = new ArrayList<>();
    private final List<Member> memberList = new ArrayList<>();

    public List<Message> getMessageList() {
        return messageList;
    }

    public List<Member> getMemberList() {
        return memberList;
    }

    /**
     * A linear search that gives null when no member matches. Each stored member's userId must be
     * non-null.
     */
    public Member getMember(String userId) {
        for (Member member : memberList) {
            if (member.userId.equals(userId)) {
                return member;
            }
        }
        return null;
    }

    public int addMessage(Message message) {
        messageList.add(message);
        return messageList.size() - 1;
    }

    /**
     * Removing first replaces any earlier entry with the same userId, and the newest copy moves to
     * the end.
     */
    public void addMember(Member member) {
        removeMember(member.userId);
        memberList.add(member);
    }

    /**
     * Gives null when the user is absent, and then remove(null) changes nothing.
     */
    public Member removeMember(String userId) {
        Member member = getMember(userId);
        memberList.remove(member);
        return member;
    }

    public void clear() {
        messageList.clear();
        memberList.clear();
    }
}
