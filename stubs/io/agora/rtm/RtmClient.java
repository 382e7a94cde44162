package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Agora's RTM client. Agora's message server can't be had here, so a small server
 * lives inside the process, shared by every client: it keeps who is logged in with their
 * attributes, and who has joined each channel (see RtmChannel). Each answer arrives later on the
 * main looper, as a server's would; an error answers onFailure.
 */
public class RtmClient {
    /** The logged-in users with their attributes. */
    static final Map<String, Map<String, String>> users = new HashMap<>();
    /** The joined channel objects of every client, by channel id. */
    static final Map<String, List<RtmChannel>> channels = new HashMap<>();

    String userId;

    public static RtmClient createInstance(Context context, String appId) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("invalid appId");
        }
        return new RtmClient();
    }

    static void later(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static <T> void answer(ResultCallback<T> callback, String error, T result) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onFailure(new ErrorInfo(error));
        } else {
            callback.onSuccess(result);
        }
    }

    /** Logging in as another user ends the session of the one before. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        later(() -> {
            if (userId == null || userId.isEmpty()) {
                answer(callback, "invalid user id", null);
                return;
            }
            users.remove(this.userId);
            this.userId = userId;
            users.put(userId, new HashMap<>());
            answer(callback, null, null);
        });
    }

    public void addOrUpdateLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> callback) {
        later(() -> {
            Map<String, String> own = users.get(userId);
            if (own != null) {
                for (RtmAttribute attribute : attributes) {
                    own.put(attribute.getKey(), attribute.getValue());
                }
            }
            answer(callback, own == null ? "not logged in" : null, null);
        });
    }

    public void getUserAttributes(String peerId, ResultCallback<List<RtmAttribute>> callback) {
        later(() -> {
            Map<String, String> theirs = users.get(peerId);
            List<RtmAttribute> attributes = new ArrayList<>();
            if (theirs != null) {
                for (Map.Entry<String, String> entry : theirs.entrySet()) {
                    attributes.add(new RtmAttribute(entry.getKey(), entry.getValue()));
                }
            }
            answer(callback, theirs == null ? peerId + " is not online" : null, attributes);
        });
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }
}
