// Stand-in for com.google.firebase.messaging.RemoteMessage: an FCM message read from its Bundle of extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    private RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    static RemoteMessage fromExtras(Bundle extras) {
        return new RemoteMessage(extras);
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /**
     * The payload entries: every String extra except "from", "message_type", "collapse_key" and
     * keys starting with "google." or "gcm.".
     */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !"from".equals(key) && !"message_type".equals(key) && !"collapse_key".equals(key)) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /**
     * The "google.sent_time" extra in millis, 0 when absent.
     */
    public long getSentTime() {
        Object value = bundle.get("google.sent_time");
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }
}
