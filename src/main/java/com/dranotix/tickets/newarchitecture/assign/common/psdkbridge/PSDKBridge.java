/*
 * Defines what the assign features need from the host SDK: the current member's phone and email,
 * formatted string resources, opening a URL, and opening an event's tickets screen. CurrentUser is
 * an immutable holder, and its public fields and its getters give the same values.
 */
package com.dranotix.tickets.newarchitecture.assign.common.psdkbridge;

import android.content.Context;

/**
 * What the assign features ask of the tickets SDK: the signed-in member, its texts, links and the event tickets screen.
 * Java, so that callers read the member as a getter and as a property alike.
 */
public interface PSDKBridge {
    /** The signed-in member's contact details. */
    final class CurrentUser {
        public final String phone;
        public final String email;

        public CurrentUser(String phone, String email) {
            this.phone = phone;
            this.email = email;
        }

        public String getPhone() { return phone; }
        public String getEmail() { return email; }
    }

    CurrentUser getCurrentUser();

    String getStringResource(int id, Object... args);

    void openLinkURL(Context context, String url);

    void openTicketsScreenByEvent(String eventId);
}
