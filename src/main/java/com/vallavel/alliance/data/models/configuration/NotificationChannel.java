package com.vallavel.alliance.data.models.configuration;

import com.vallavel.alliance.data.admin.NotificationChannelModel;

import java.util.Locale;
import java.util.Map;

/** A push topic the user can switch on or off, from the release manifest. */
public class NotificationChannel {
    private final String providerKey;
    private final String groupByKey;
    private final String displayName;
    private final int position;

    public NotificationChannel(String providerKey, String groupByKey, String displayName, int position) {
        this.providerKey = providerKey;
        this.groupByKey = groupByKey;
        this.displayName = displayName;
        this.position = position;
    }

    public String getProviderKey() { return providerKey; }

    public String getGroupByKey() { return groupByKey; }

    public String getDisplayName() { return displayName; }

    public int getPosition() { return position; }

    /** The preference that stores whether the user has this channel on. */
    public String getPreferenceKey() { return "preference_notification_channel_" + providerKey; }

    /** The label in the device language, else English, else the first one. */
    public static NotificationChannel box(NotificationChannelModel model) {
        Map<String, String> labels = model.getLabels();
        String label = labels.get(Locale.getDefault().getLanguage());
        if (label == null) label = labels.get("en");
        if (label == null && !labels.isEmpty()) label = labels.values().iterator().next();
        return new NotificationChannel(model.getProvider_key(), model.getGroup_by_key(), label, model.getPosition());
    }
}
