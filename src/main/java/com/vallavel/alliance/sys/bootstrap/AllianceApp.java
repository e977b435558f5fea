/*
 * Holds the application context in one process-wide instance and drives SDK startup by reflection
 * over fully qualified class names grouped into phase lists. Each phase method walks a list, loads
 * each class, looks up a fixed public static hook (onContextInit, init, onPostInit, onPostStartup
 * or onPostDataStartup) and invokes it, logging and skipping classes or hooks that are absent. The
 * getters hand these lists to callers, which decide when each phase runs. Static flags record
 * whether async init is running, whether it has run once and whether the secondary list has been
 * started.
 */
package com.vallavel.alliance.sys.bootstrap;

import android.app.Application;
import android.content.Context;

import com.vallavel.alliance.sys.bootstrap.helpers.InitContainer;
import com.vallavel.alliance.sys.providers.ResourceProvider;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Initializes the App.
 */
public class AllianceApp {

    /**
     * Set by init and never cleared; getInstance returns null until initializeApp has run.
     */
    private static AllianceApp INSTANCE;
    private Context applicationContext;
    /**
     * Written only through setAsnycInitCurrent and read through isAsyncInitCurrent.
     */
    private static boolean isAsnycInitCurrent = false;
    private static boolean hasAsyncInittedOnce = false;
    /**
     * Guards initSecondarySplashProvidersIfNeeded so the secondary list runs at most once per
     * process.
     */
    private static boolean hasInittedSecondarySyncProviders = false;


    /**
     * Classes whose onContextInit(Application) is reached through initializeContextSDKS. List.of
     * makes this list immutable.
     */
    private static final List<String> CONTEXT_INITIALIZERS = List.of(
            "com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterIgniteProvider"
    );

    /**
     * A fixed-size list returned directly by getAsyncInitializers, so callers cannot add or remove
     * entries.
     */
    private static final List<String> ASYNC_INITIALIZERS = Arrays.asList(
            "com.vallavel.alliance.sdks.axs.provider.AxsTicketsProvider",
            "com.vallavel.alliance.sdks.ticketmaster.providers.PurchaseProvider",
            "com.vallavel.alliance.sdks.gigya.providers.GigyaProvider",
            "com.vallavel.alliance.sdks.cynetor.providers.CyneTorProvider",
            "com.vallavel.alliance.sdks.fanmaker.providers.FanMakerProvider",
            "com.vallavel.alliance.sdks.xenial.provider.XenialProvider",
            "com.vallavel.alliance.sdks.storyteller.providers.StorytellerProvider"
    );

    private static final List<String> CORE_STARTUP_INITIALIZERS = Arrays.asList(
            "com.vallavel.alliance.sdks.firebasemessages.providers.FirebaseMessagingProvider",
            "com.vallavel.alliance.sdks.firebaseinappmessages.FirebaseInAppMessagesProvider",
            "com.vallavel.alliance.sdks.rover.providers.RoverProvider",
            "com.vallavel.alliance.sdks.lava.providers.LavaProvider",
            "com.vallavel.alliance.sdks.sfmc.providers.SFMCProvider",
            "com.vallavel.alliance.sdks.adobe.providers.AdobeProvider",
            "com.vallavel.alliance.sdks.seatgeek.provider.SeatGeekProvider",
            "com.vallavel.alliance.sdks.googleads.provider.GoogleAdsProvider",
            "com.vallavel.alliance.reactnativebridge.RNProvider",
            "com.vallavel.alliance.reactui.RNUIProvider"
    );

    /**
     * Shares four classes with CORE_STARTUP_INITIALIZERS. A class in both lists is reached once
     * for each list it is passed through.
     */
    private static final List<String> POST_STARTUP_INITIALIZERS = Arrays.asList(
            "com.vallavel.alliance.sdks.firebasemessages.providers.FirebaseMessagingProvider",
            "com.vallavel.alliance.sdks.rover.providers.RoverProvider",
            "com.vallavel.alliance.sdks.lava.providers.LavaProvider",
            "com.vallavel.alliance.sdks.seatgeek.provider.SeatGeekProvider",
            "com.vallavel.alliance.sdks.onetrust.providers.OneTrustProvider"
    );

    private static final List<String> POST_DATA_STARTUP_INITIALIZERS = Arrays.asList(
            "com.vallavel.alliance.sdks.adobe.providers.AdobeProvider"
    );

    /**
     * Run by initSecondarySplashProvidersIfNeeded and also returned by getSplashInitializers.
     */
    private static final List<String> SECONDARY_STARTUP_INITIALIZERS = Arrays.asList(
            "com.vallavel.alliance.sys.util.AdvertisingUtil",
            "com.vallavel.alliance.sdks.cleeng.provider.CleengProvider",
            "com.vallavel.alliance.sdks.igotit.providers.IGotItProvider",
            "com.vallavel.alliance.sdks.velvaro.VelvaroProvider",
            "com.vallavel.alliance.sdks.cue.providers.CueAudioProvider",
            "com.vallavel.alliance.sdks.hlsrcarnival.HlsrProvider"
    );

    /**
     * An anonymous HashMap filled by double-brace initialization and keyed by a short name. The
     * key tmignite resolves to the same class listed in CONTEXT_INITIALIZERS.
     */
    private static final HashMap<String, String> ASYNC_ACTIVITY_INITIALIZERS =
            new HashMap<>() {
                {
                    put("tmignite", "com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterIgniteProvider");
                }
            };

    private AllianceApp(Context context) {
        // Keeps the application context and not the one passed in, so an Activity given here is
        // not retained.
        applicationContext = context.getApplicationContext();
    }

    public static AllianceApp initializeApp(Context context) {
        // Returns the existing instance when there is one and ignores the new context.
        if (INSTANCE != null)
            return getInstance();
        else
            return init(context);
    }

    public static AllianceApp getInstance() {
        return INSTANCE;
    }

    private static AllianceApp init(Context context) {
        INSTANCE = new AllianceApp(context);
        return INSTANCE;
    }

    public static boolean isAsyncInitCurrent() {
        return isAsnycInitCurrent;
    }

    public static boolean hasAppAsyncInitted() {
        return hasAsyncInittedOnce;
    }

    public static void setAsnycInitCurrent(boolean asnycInitCurrent) {
        // Any call, even with false, also marks that async init has happened; hasAsyncInittedOnce
        // is never reset.
        AllianceApp.isAsnycInitCurrent = asnycInitCurrent;
        hasAsyncInittedOnce = true;
    }

    public static void initSecondarySplashProvidersIfNeeded(Context context) {
        if (!hasInittedSecondarySyncProviders) {
            // The flag is set before the SDKs run, so a re-entrant call or a later call after a
            // failure does not start the list again.
            hasInittedSecondarySyncProviders = true;
            initializeSdks(context.getApplicationContext(), SECONDARY_STARTUP_INITIALIZERS);
        }
    }

    public static List<String> getCoreStartupInitializers() {
        return CORE_STARTUP_INITIALIZERS;
    }

    public static List<String> getPostStartupInitializers() {
        return POST_STARTUP_INITIALIZERS;
    }

    public static List<String> getPostDataStartupInitializers() {
        return POST_DATA_STARTUP_INITIALIZERS;
    }

    public static List<String> getAsyncInitializers() {
        return ASYNC_INITIALIZERS;
    }

    public static List<String> getSplashInitializers() {
        return SECONDARY_STARTUP_INITIALIZERS;
    }

    public static String getAsyncActivityInitializers(String json) {
        // An unknown key returns an empty string rather than null.
        return ASYNC_ACTIVITY_INITIALIZERS.getOrDefault(json, "");
    }

    public static List<String> getContextInitializers(){ return CONTEXT_INITIALIZERS; }

    public static void initializeContextSDKS(Application application, List<String> initList){
        // Each missing class, missing hook or thrown exception is logged, and the loop moves on to
        // the next name.
        for (String key : initList) {
            try {
                Class<?> c = Class.forName(key);
                Method method = c.getMethod("onContextInit", Application.class);

                int modifiers = method.getModifiers();
                // getMethod only returns public methods, so in effect this skips an instance
                // method, which invoke with a null receiver could not call.
                if(!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers))
                    continue;

                Timber.v(key + " invoking onContextInit");

                method.invoke(null, application);

                Timber.v(key + " onContextInit invoked");

            } catch (ClassNotFoundException e) {
                Timber.v(key + " not found. Skipping onContextInit");
            } catch (NoSuchMethodException e) {
                Timber.v(key + " onContextInit method not found. Skipping.");
            } catch (Exception e) {
                // Also catches InvocationTargetException, which wraps whatever the hook itself
                // throws.
                Timber.v(e);
            }
        }
    }

    //Inits sdks, check for onPostInit method as well.
    public static void initializeSdks(Context context, List<String> initList) {
        for (String key : initList) {
            // Tracks which lookup is under way, so the missing-method log names init or
            // onPostInit.
            String methodName = "init";
            try {

                Class<?> c = Class.forName(key);
                Method method = c.getMethod("init", Context.class);

                int modifiers = method.getModifiers();
                // A non-static init is skipped, yet onPostInit is still looked up.
                if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {

                    Timber.v(key + " invoking init");

                    method.invoke(null, context);

                    Timber.v(key + " init invoked");
                }

                methodName = "onPostInit";
                // Reached only after init has run or been skipped; if init throws, onPostInit is
                // never reached for that class. A class with init but no onPostInit logs a missing
                // onPostInit after its init has already run.
                method = c.getMethod("onPostInit", Context.class);

                modifiers = method.getModifiers();
                if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {

                    Timber.v(key + " invoking post init");

                    method.invoke(null, context);

                    Timber.v(key + " post init invoked");
                }

            } catch (ClassNotFoundException e) {
                Timber.v(key + " not found. Skipping init");
            } catch (NoSuchMethodException e) {
                Timber.v(key + " " + methodName + " method not found. Skipping.");
            } catch (Exception e) {
                Timber.v(e);
            }
        }
    }

    //Look for core inits with onPostStartup
    public static void postStartupForCoreInitializers(Context context, List<String> initList) {
        // Same lookup-and-invoke pattern as initializeContextSDKS, but calls
        // onPostStartup(Context), and a failure inside the hook is logged at error level.
        for (String key : initList) {
            try {

                Class<?> c = Class.forName(key);
                Method method = c.getMethod("onPostStartup", Context.class);

                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers))
                    continue;

                Timber.d(key + " invoking onPostStartup");

                method.invoke(null, context);

                Timber.d(key + " onPostStartup invoked");

            } catch (ClassNotFoundException e) {
                Timber.d(key + " not found. Skipping onPostStartup");
            } catch (NoSuchMethodException e) {
                Timber.d(key + " onPostStartup method not found. Skipping.");
            } catch (Exception e) {
                Timber.e(e);
            }
        }

    }

    //Look for inits with onPostDataStartup
    public static void postStartupForDataInitializers(Context context, List<String> initList) {
        // Same pattern as postStartupForCoreInitializers, but calls onPostDataStartup(Context).
        for (String key : initList) {
            try {

                Class<?> c = Class.forName(key);
                Method method = c.getMethod("onPostDataStartup", Context.class);

                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers))
                    continue;

                Timber.d(key + " invoking onPostDataStartup");

                method.invoke(null, context);

                Timber.d(key + " onPostDataStartup invoked");

            } catch (ClassNotFoundException e) {
                Timber.d(key + " not found. Skipping onPostDataStartup");
            } catch (NoSuchMethodException e) {
                Timber.d(key + " onPostDataStartup method not found. Skipping.");
            } catch (Exception e) {
                Timber.e(e);
            }
        }

    }

    //Inits with an InitContainer; reports failure through its callbacks.
    public static void initializeSdkWithCallback(String sdk, InitContainer container) {
        // Unlike the list methods, each failure path reports false to the container's callbacks.
        try {

            Class<?> c = Class.forName(sdk);
            Method method = c.getMethod("init", InitContainer.class);

            int modifiers = method.getModifiers();
            // Returns without touching the callbacks when init is not static.
            if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers))
                return;

            Timber.v(sdk + " invoking init");

            method.invoke(null, container);

            Timber.v(sdk + " init invoked");

        } catch (ClassNotFoundException e) {
            Timber.v(sdk + " not found. Skipping init");
            // The callbacks are read from the container, so a null container fails again here,
            // inside the catch.
            container.getCallbacks().onInitializationComplete(false);
        } catch (NoSuchMethodException e) {
            Timber.v(sdk + " init method not found. Skipping.");
            container.getCallbacks().onInitializationComplete(false);
        } catch (Exception e) {
            Timber.v(e);
            container.getCallbacks().onInitializationComplete(false);
        }
    }

    public static void initializeOneTrustIfRequired(Application application){
        try {
            // Runs only when the INCLUDE_ONETRUST_SDK resource reads true, ignoring case; the
            // default false skips it.
            if (ResourceProvider.getString("INCLUDE_ONETRUST_SDK", "false").equalsIgnoreCase("true")) {

                Class<?> c = Class.forName("com.vallavel.alliance.sdks.onetrust.providers.OneTrustProvider");
                Method method = c.getMethod("init", Application.class);
                int modifiers = method.getModifiers();
                if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
                    Timber.v("Invoking OneTrust Init");

                    method.invoke(null, application);

                    Timber.v("OneTrust init complete");
                }

            } else {
                Timber.v("OneTrust is not required for this build and was not initialized");
            }
        }catch (Exception e){
            // Any failure, including a missing class or a missing init, is logged with its message
            // only.
            Timber.v("OneTrust init error " + e.getMessage());
        }
    }
}
