// Stand-in for the GrowthPush push-notification SDK: keeps what it was given so tests can read it.
package com.growthpush;

import android.content.Context;

import com.growthpush.model.Environment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Push-notification client; one instance per process. */
public class GrowthPush {

    private static final GrowthPush INSTANCE = new GrowthPush();

    public Context context;
    public String appId;
    public String credentialId;
    public Environment environment;
    public String senderId;
    public final Map<String, String> tags = new LinkedHashMap<>();
    public final List<String> events = new ArrayList<>();

    /** @return the shared instance */
    public static GrowthPush getInstance() {
        return INSTANCE;
    }

    /** Keeps the application's credentials and environment. */
    public void initialize(Context context, String appId, String credentialId, Environment environment) {
        this.context = context;
        this.appId = appId;
        this.credentialId = credentialId;
        this.environment = environment;
    }

    /** Keeps the sender ID the registration is requested for. */
    public void requestRegistrationId(String senderId) {
        this.senderId = senderId;
    }

    /** Sets a tag, replacing any earlier value of the same name. */
    public void setTag(String name, String value) {
        tags.put(name, value);
    }

    /** Records an event in call order. */
    public void trackEvent(String name) {
        events.add(name);
    }
}
