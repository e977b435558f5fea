/*
 * Static entry point a host app uses to embed the scene graph experience. It provides intent
 * action and extra key strings, a device compatibility check, the activity class to launch,
 * content preloading, and clearing of the stored analytics ID. preloadContent calls
 * SceneGraph.initialize itself before installing a package, so it needs no earlier setup call from
 * the host. Every method is static and just forwards to the com.talnelix classes, except the
 * compatibility check, which decides from Build.MODEL and the package manager.
 */
package com.velvaro;

import android.content.Context;
import android.os.Build;

import com.talnelix.AndroidSceneGraph.SceneGraphActivity;
import com.talnelix.PackageManager;
import com.talnelix.SceneGraph;
import com.talnelix.StatsManager;

import java.io.IOException;

/**
 * Entry points and intent keys for embedding the scene graph experience in a host app.
 */
public class VelvaroEmbed
{
    /**
     * Senders and readers of the intent match these values as literal strings, so changing a value
     * changes the key on both sides.
     */
    public static final String ACTION_HOST_MESSAGE = "com.talnelix.AndroidSceneGraph.HOST_MESSAGE";

    public static final String EXTRA_HOST_MESSAGE = "message";

    public static final String EXTRA_HOST_APP_DATA = "hostappdata";

    public static final String EXTRA_SHOW_AR_WARNING = "showarwarning";

    public static final String EXTRA_SHOW_FAVORITE_BUTTON = "showfavoritebutton";
    public static final String EXTRA_SHOW_HISTORY_BUTTON = "showhistorybutton";
    public static final String EXTRA_SHOW_RESCAN_BUTTON = "showrescanbutton";
    public static final String EXTRA_SHOW_SWITCH_CAMERA_BUTTON = "showswitchcamerabutton";
    public static final String EXTRA_SHOW_CAMERA_AT_START = "showcameraatstart";
    public static final String EXTRA_LAUNCH_DEEP_LINK = "launchdeeplink";
    public static final String EXTRA_SHOW_FULL_SCREEN = "showfullscreen";

    public static final String EXTRA_BAR_COLOR = "barcolor";

    public static final String CONTENT_KEY = "contentkey";

    public static final String PRELOAD_KEY = "preloadkey";

    public static final String EXTRA_ENABLE_STATS = "enablestats";

    /**
     * Action names for broadcasts about package loading and analytics. Extras such as metadataUrl,
     * deepLink and eventName are the keys read alongside them.
     */
    public static final String ACTION_PACKAGE_LOADED = "com.talnelix.AndroidSceneGraph.PACKAGE_LOAD";
    public static final String ACTION_NO_PACKAGE = "com.talnelix.AndroidSceneGraph.NO_PACKAGE";
    public static final String ACTION_ANALYTICS_EXPERIENCE_START = "com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_START";
    public static final String ACTION_ANALYTICS_EXPERIENCE_END = "com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_END";
    public static final String ACTION_ANALYTICS_EXPERIENCE_CUSTOM_EVENT = "com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_CUSTOM_EVENT";

    public static final String EXTRA_PACKAGE_LOADED_METADATA_URL = "metadataUrl";
    public static final String EXTRA_PACKAGE_LOADED_DEEP_LINK = "deepLink";
    public static final String EXTRA_AGE_GATE = "agegate";

    public static final String EXTRA_IMAGE_COLLECTION_URL = "imagecollectionurl";

    public static final String EXTRA_ANALYTICS_EVENT_NAME = "eventName";
    public static final String EXTRA_ANALYTICS_DEEP_LINK_ID = "deepLinkId";

    /**
     * Checks the device for scene graph compatibility.
     */
    public static boolean isCompatibleHighEnd(Context context) { return isCompatibleImpl(context, true); }

    /**
     * Delegates to the same implementation as isCompatibleHighEnd, passing false.
     */
    public static boolean isCompatible(Context context) { return isCompatibleImpl(context, false); }

    /**
     * Returns false for a fixed list of device models. Most of them are matched
     * case-insensitively, so "hero200" also matches. "HTC Wildfire" is matched exactly, so "htc
     * wildfire" passes that check. A device not on the list is compatible only if it reports a
     * camera.
     */
    private static boolean isCompatibleImpl(Context context, boolean strict)
    {
        // we have some known broken phones
        if((Build.MODEL.equalsIgnoreCase("Hero")) ||
                (Build.MODEL.equalsIgnoreCase("HERO200")) ||
                (Build.MODEL.equalsIgnoreCase("Hero CDMA")) ||
                (Build.MODEL.equalsIgnoreCase("HTC Hero")))
            return false;
        if(Build.MODEL.equals("HTC Wildfire")) {
            return false;
        }
        if((Build.MODEL.equalsIgnoreCase("HTC Magic"))||
                (Build.MODEL.equalsIgnoreCase("Tmobile Mytouch 3g"))||
                (Build.MODEL.equalsIgnoreCase("CLIQ"))||
                (Build.MODEL.equalsIgnoreCase("MB200"))||
                (Build.MODEL.equalsIgnoreCase("MB300"))||
                (Build.MODEL.equalsIgnoreCase("Galaxy"))||
                (Build.MODEL.equalsIgnoreCase("I7500"))
                )
            return false;

        // Queries the system feature flag for a camera. Without one the experience cannot run, so
        // the device is treated as incompatible.
        if(!context.getPackageManager().hasSystemFeature("android.hardware.camera")){
            return false;
        }

        return true;
    }

    /**
     * Provides the activity class to construct a new intent with.
     */
    public static Class<?> getZapcodeClassForIntent()
    {
        // Hosts put this class into their own Intent together with the EXTRA_ keys above.
        return SceneGraphActivity.class;
    }

    /**
     * Initializes the scene graph and installs the given package ahead of viewing.
     */
    public static void preloadContent(Context context, String packageUrl, String contentKey, int formatVersion)
    {
        // Initialization runs before the install so that PackageManager works against an
        // initialized scene graph.
        SceneGraph.initialize(context, "VelvaroEmbed");
        try
        {
            PackageManager.installPackage(context, packageUrl, contentKey, formatVersion);
        }
        catch (IOException e)
        {
            // An install IOException is only printed, and the method returns normally either way,
            // so the caller gets no sign of failure.
            e.printStackTrace();
        }
    }

    public static void clearAnalyticsID(Context context)
    {
        // Forwards the context to StatsManager and adds no logic of its own.
        StatsManager.clearAnalyticsID(context);
    }
}
