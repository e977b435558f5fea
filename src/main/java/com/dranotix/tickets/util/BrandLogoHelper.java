/*
 * Keeps a team key and a logo URL that callers set, and supplies one fixed drawable resource as
 * the logo. The team name comes from ConfigManager on each call. The logo callback runs
 * synchronously on the caller's thread.
 */
package com.dranotix.tickets.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.dranotix.tickets.R;
import com.dranotix.tickets.login.ConfigManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The team's logo (the configuration's logo address for the team's key) and name for the account screens. Java, so that
 * callers read its values as getters and as properties alike.
 */
public class BrandLogoHelper {
    private final Context context;
    private String teamKey;
    private String brandLogoUrl;

    public BrandLogoHelper(Context context) {
        this.context = context;
    }

    /**
     * Both values are overwritten together and neither is checked.
     */
    public void setBrandLogoUrl(String key, String url) {
        teamKey = key;
        brandLogoUrl = url;
    }

    /**
     * Null until setBrandLogoUrl has been called.
     */
    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    /**
     * Always the same drawable, whatever key or URL has been set.
     */
    public int getBrandLogoResourceId() {
        return R.drawable.tickets_link_account_ticketmaster;
    }

    /**
     * Read from the ConfigManager singleton on every call rather than stored.
     */
    public String getTeamName() {
        return ConfigManager.Companion.getInstance().getTeamDisplayName();
    }

    /** The logo to show: the resource logo (no image is fetched here), handed back at once. */
    public void loadBrandLogoImage(int size, Function1<Drawable, Unit> onLoaded) {
        Drawable drawable = ContextCompat.getDrawable(context, getBrandLogoResourceId());
        // Bounds are a size by size square from the origin; for example, 48 gives 0,0 to 48,48. If
        // getDrawable returns null, that null is still passed to onLoaded, so the callback must
        // accept it.
        if (drawable != null) drawable.setBounds(0, 0, size, size);
        onLoaded.invoke(drawable);
    }
}
