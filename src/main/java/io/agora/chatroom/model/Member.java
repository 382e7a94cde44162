package io.agora.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A member of the chat room, stored as JSON in the member's RTM user attribute userInfo.
 */
public class Member {
    private final String userId;
    private final String name;
    private final String avatar;
    private final int status;

    public Member(String userId, String name, String avatar, int status) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.status = status;
    }

    public static Member fromJsonString(String json) {
        JSONObject object = JSON.parseObject(json);
        return new Member(object.getString("userId"), object.getString("name"),
                object.getString("avatar"), object.getIntValue("status"));
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }
}
