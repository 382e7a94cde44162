/*
 * Clients share the static user and channel maps; each call posts its work to the main thread,
 * then answers its callback.
 */
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Agora's RTM client and its server, shared in the process; it answers on the main looper. */
public class RtmClient {
    static final Map<String, Map<String, String>> users = new HashMap<>();
    static final Map<String, List<RtmChannel>> channels = new HashMap<>();

    String userId;

    /**
     * Context and appId are ignored here, unlike Agora, which uses the app ID to reach its
     * service.
     */
    public static RtmClient createInstance(Context context, String appId) {
        return new RtmClient();
    }

    static void later(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static <T> void answer(ResultCallback<T> callback, String error, T result) {
        if (callback != null && error != null) {
            callback.onFailure(new ErrorInfo(error));
        } else if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        later(() -> {
            if (userId.equals(this.userId)) {
                answer(callback, "already logged in", null);
                return;
            }
            users.remove(this.userId);
            users.put(this.userId = userId, new HashMap<>());
            answer(callback, null, null);
        });
    }

    public void addOrUpdateLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> callback) {
        later(() -> {
            for (RtmAttribute attribute : attributes) {
                users.get(userId).put(attribute.getKey(), attribute.getValue());
            }
            answer(callback, null, null);
        });
    }

    public void getUserAttributes(String peerId, ResultCallback<List<RtmAttribute>> callback) {
        later(() -> {
            List<RtmAttribute> attributes = new ArrayList<>();
            Map<String, String> theirs = users.getOrDefault(peerId, new HashMap<>());
            theirs.forEach((key, value) -> attributes.add(new RtmAttribute(key, value)));
            answer(callback, users.containsKey(peerId) ? null : peerId + " is not online", attributes);
        });
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }
}
