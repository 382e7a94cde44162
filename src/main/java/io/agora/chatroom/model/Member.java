/*
 * One chat room member, converted to and from the JSON stored in the member's userInfo attribute.
 */
package io.agora.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** A chat room member; its JSON is the member's RTM attribute userInfo. */
public class Member {
    public final String userId;
    public final String name;
    public final String avatar;
    public final int status;

    public Member(String userId, String name, String avatar, int status) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.status = status;
    }

    public static Member fromJsonString(String json) {
        JSONObject object = JSON.parseObject(json);
        // A missing status reads as 0 through getIntValue, and missing strings stay null.
        return new Member(object.getString("userId"), object.getString("name"),
                object.getString("avatar"), object.getIntValue("status"));
    }

    /**
     * fastjson writes the public fields under their own names, the same keys fromJsonString reads.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
