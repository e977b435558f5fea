/*
 * Persists each backend's TMLoginConfiguration as Gson JSON in a private preferences file, keyed
 * by the backend's enum name. It reads the api keys and client ids back from that file. The
 * setters write through save, and the getters decode a new object on every call. The consumer key
 * prefers the host key and falls back to the archtics one, so it is null only when neither is
 * stored.
 */
package com.dranotix.tickets.login.config;

import android.content.Context;
import android.content.SharedPreferences;
import com.dranotix.tickets.login.TMLoginApi;
import com.google.gson.Gson;

/**
 * The sign-in configuration of each backend, kept in preferences; the api keys come from it. Java, so that callers
 * read the keys as getters and as properties alike.
 */
public class TmxLoginConfigManager {
    private final Context context;

    public TmxLoginConfigManager(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("tickets_login_configuration", Context.MODE_PRIVATE);
    }

    public String getConsumerApiKey() {
        TMLoginConfiguration host = loadLoginConfiguration(TMLoginApi.BackendName.HOST);
        // Suppose host is stored with a null key and archtics with "k": the host check fails and
        // "k" is returned.
        if (host != null && host.getConsumerKey() != null) return host.getConsumerKey();
        return getArchticsApiKey();
    }

    public String getArchticsApiKey() {
        TMLoginConfiguration archtics = loadLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
        return archtics == null ? null : archtics.getConsumerKey();
    }

    public void setHostLoginConfiguration(TMLoginConfiguration configuration) {
        save(TMLoginApi.BackendName.HOST, configuration);
    }

    public void setArchticsLoginConfiguration(TMLoginConfiguration configuration) {
        save(TMLoginApi.BackendName.ARCHTICS, configuration);
    }

    public TMLoginConfiguration loadLoginConfiguration(TMLoginApi.BackendName backend) {
        // A backend that was never saved gives null here, and also from every getter that uses
        // this method.
        String json = prefs().getString(backend.name(), null);
        return json == null ? null : new Gson().fromJson(json, TMLoginConfiguration.class);
    }

    public String getClientId(TMLoginApi.BackendName backend) {
        TMLoginConfiguration configuration = loadLoginConfiguration(backend);
        return configuration == null ? null : configuration.getClientId();
    }

    private void save(TMLoginApi.BackendName backend, TMLoginConfiguration configuration) {
        // Storing null is the same as removing the key in SharedPreferences, so a later load gives
        // null.
        prefs().edit().putString(backend.name(), configuration == null ? null : new Gson().toJson(configuration)).apply();
    }
}
