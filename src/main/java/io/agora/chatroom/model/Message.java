/*
 * One chat message, written to JSON for the RTM channel and read back from it.
 */
package io.agora.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** A chat message, sent to the channel as JSON. */
public class Message {
    public final String content;
    public final String annonymousTag;
    public final String sendId;

    public Message(String content, String annonymousTag, String sendId) {
        this.content = content;
        this.annonymousTag = annonymousTag;
        this.sendId = sendId;
    }

    public static Message fromJsonString(String json) {
        JSONObject object = JSON.parseObject(json);
        // A key that is absent leaves its field null.
        return new Message(object.getString("content"), object.getString("annonymousTag"), object.getString("sendId"));
    }

    /**
     * The keys are the field names, matching what fromJsonString reads.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
