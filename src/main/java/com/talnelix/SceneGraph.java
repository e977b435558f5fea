package com.talnelix;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Entry point for loading and preparing the native scene graph library
 *
 */
public class SceneGraph {
    /**
     * Returns the absolute path of the app's files directory, where the UI packages are installed.
     */
    public static String getUIPackagesDirectory() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * A private reference to the application context, for getting the files dir to supply to jni
     */
    private static Context mContext;

    /**
     * Returns the stored context
     */
    public static Context getAppContext() {
        return mContext;
    }

    /**
     * A private boolean to determine whether scene graph has initialized
     */
    private static boolean mHasInitialized = false;

    /**
     * Returns whether scene graph has initialized or not
     */
    public static boolean hasInitialized() {
        return mHasInitialized;
    }

    /**
     * A private boolean to determine whether scene graph has prepared
     */
    private static boolean mHasPrepared = false;

    /**
     * A private string containing the user agent
     */
    private static String mUserAgent;

    /**
     * The flag is set before the libraries load, so any later call does nothing, even if this one
     * threw. Only the first context passed in is kept.
     */
    public static void initialize(Context context, String originAllowlist) {
        if (!mHasInitialized) {
            mHasInitialized = true;
            mContext = context;

            loadLibraries();

            installBasePackages();
        }
    }

    /**
     * Needs initialize first, for the stored context and the loaded native library. Only the first
     * call runs native setup, but host app data is pushed on every call.
     */
    public static void prepare(Context context, String userAgent, String hostAppData, String originAllowlist) {
        if (!mHasPrepared) {
            mHasPrepared = true;

            String uiPackageDirectory = getUIPackagesDirectory();

            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            // Lowercased with Locale.US so the result does not depend on the device locale's case
            // rules. For example, "en_GB" gives locale "en_gb" and language "en".
            String locale = config.locale.toString().toLowerCase(Locale.US);
            String language = config.locale.getLanguage().toLowerCase(Locale.US);
            String packageName = context.getPackageName();

            // The same directory is passed as the data, app and cache directory.
            initWithoutContext(uiPackageDirectory,
                    uiPackageDirectory,
                    uiPackageDirectory,
                    locale,
                    language,
                    packageName,
                    originAllowlist,
                    context,
                    useCamera2());
        }

        // Set the host app data
        setHostAppData(hostAppData);
    }

    /**
     * Returns an empty string if the package cannot be found.
     */
    public static String getPackageVersion() {
        try {
            return Integer.toString(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).versionCode);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Installs in this order. A failure on one of the first three is only logged, and setup
     * continues without that package.
     */
    private static void installBasePackages() {
        try {
            PackageManager.installPackage(mContext, "primitives.mp3", "primitives");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            PackageManager.installPackage(mContext, "ui.mp3", "ui");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            PackageManager.installPackage(mContext,"js.mp3", "js");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            PackageManager.installPackage(mContext,"preload.mp3", "preload");
        } catch (IOException e) {
            // Ok, this file is optional
        }
        try {
            PackageManager.installPackage(mContext,"contentstorepreload.mp3", "contentstorepreload");
        } catch (IOException e) {
            // Ok, this file is optional
        }

    }

    private static void loadLibraries() {
        // Load the native libraries
        System.loadLibrary("c++_shared");
        System.loadLibrary("arcore_sdk_c");
        System.loadLibrary("scenegraph");
    }

    public static boolean useCamera2() {
        // Camera2 is always used
        return true;
    }


    public static int getSceneGraphApiVersion() {
        return nativeGetSceneGraphApiVersion();
    };

    public static String getSceneGraphApiCommit() {
        return nativeGetSceneGraphApiCommit();
    };

    private static final AtomicLong sLastUid = new AtomicLong();

    /**
     * Based on the wall clock, and always greater than the previously returned id. For example,
     * two calls at wall time 1000 give 1000 and 1001.
     */
    public static long generateUid() {
        long candidate = System.currentTimeMillis();
        while (true) {
            long last = sLastUid.get();
            long next = Math.max(candidate, last + 1);
            if (sLastUid.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    // ========= NATIVE METHODS =========
    private static native void initWithoutContext(
            String dataDir,
            String appDir,
            String cacheDir,
            String locale,
            String language,
            String hostPackage,
            String originAllowlist,
            Context context,
            boolean useCamera2);
    private static native boolean nativeSupportsNEON();

    private static native int nativeGetSceneGraphApiVersion();
    private static native String nativeGetSceneGraphApiCommit();

    private static native void setHostAppData(String hostAppData);
    // ====================================
}
