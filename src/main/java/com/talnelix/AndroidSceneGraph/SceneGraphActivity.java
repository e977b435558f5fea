/*
 * Shows a SceneGraph fragment over a splash view, in a layout whose resources are looked up by
 * name, and configures it from the launch intent's extras. onCreate picks a Module from the extras
 * and packs the display options into an argument Bundle. onPostResume adds the fragment with that
 * Bundle, the Module and this activity as its UI-loaded listener. When the fragment reports its UI
 * loaded, the splash view is hidden 200 ms later. mInited keeps the fragment from being added more
 * than once.
 */
package com.talnelix.AndroidSceneGraph;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnelix.module.Module;
import com.talnelix.module.Module.LaunchMethod;
import com.talnelix.module.Standard;
import com.talnelix.module.Zapcode;

public class SceneGraphActivity extends FragmentActivity implements
        SceneGraph.OnUILoaded
{

    /**
     * Intent extra keys read in onCreate; the packages directory is read only when a package name
     * is also present.
     */
    public static final String EXTRA_PACKAGE_NAME = "packagename";

    public static final String EXTRA_PACKAGES_DIRECTORY = "packagesdirectory";

    /**
     * Used only when no package name extra is given.
     */
    public static final String EXTRA_LAUNCH_DEEP_LINK = "launchdeeplink";

    public static final String EXTRA_BAR_COLOR = "barcolor";

    public static final String EXTRA_SHOW_HISTORY_BUTTON = "showhistorybutton";

    public static final String EXTRA_SHOW_FAVORITE_BUTTON = "showfavoritebutton";

    public static final String EXTRA_SHOW_RESCAN_BUTTON = "showrescanbutton";

    public static final String EXTRA_SHOW_FULL_SCREEN = "showfullscreen";

    public static final String EXTRA_SHOW_AR_WARNING = "showarwarning";

    public static final String EXTRA_AGE_GATE = "agegate";

    public static final String EXTRA_ENABLE_STATS = "enablestats";

    public static final String EXTRA_HOST_APP_DATA = "hostappdata";

    public static final String EXTRA_IMAGE_COLLECTION_URL = "imagecollectionurl";

    public static final String EXTRA_SHOW_SWITCH_CAMERA_BUTTON = "showswitchcamerabutton";

    public static final String EXTRA_SHOW_CAMERA_AT_START = "showcameraatstart";

    /**
     * Resolved by name in onCreate; getIdentifier returns 0 when no resource with that name
     * exists.
     */
    private int mFragmentContainerId = 0;

    private int mSplashContainerId = 0;

    private Bundle mArgs = null;

    private Module mModule = null;
    
    /**
     * True once the fragment has been added, or when the activity is recreated from saved state,
     * so onPostResume then adds nothing.
     */
    private boolean mInited = false;

    @Override
    protected void onCreate(
            Bundle savedInstanceState)
    {
        // Set before super.onCreate so the recreated case is recorded before any other setup runs.
        mInited = savedInstanceState != null;
        super.onCreate(savedInstanceState);

        boolean showHistoryButton = true;
        boolean showFavoriteButton = true;
        boolean showRescanButton = true;
        boolean ageGate = false;
        boolean arWarning = true;
        boolean enableStats = true;
        boolean showSwitchCameraButton = true;
        boolean showCameraAtStart = true;

        // Default bar colour, kept unless the intent carries a barcolor extra.
        int barColor = Color.rgb(181, 25, 2);

        String hostAppData = "";
        String imageCollectionURL = "";

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String package_name = getPackageName();
        Resources resources = getResources();
        // The layout and ids are found by name in the app's own package rather than through
        // generated R constants.
        setContentView(resources.getIdentifier("eractivity", "layout",
                package_name));
        mFragmentContainerId = resources.getIdentifier("erFragmentContainer",
                "id", package_name);
        mSplashContainerId = resources.getIdentifier("erSplashContainer", "id",
                package_name);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null)
        {
            // Module precedence is package name, then deep link, then an empty Zapcode; for
            // example, with both a package name and a deep link present, a Standard module is
            // built and the deep link is ignored.
            if (extras.containsKey(EXTRA_PACKAGE_NAME))
            {
                String packageName = extras.getString(EXTRA_PACKAGE_NAME);
                String packagesDirectory = extras
                        .getString(EXTRA_PACKAGES_DIRECTORY);

                mModule = new Standard(packageName, packagesDirectory);
            }
            else if (extras.containsKey(EXTRA_LAUNCH_DEEP_LINK))
            {
                mModule = new Zapcode(extras.getString(EXTRA_LAUNCH_DEEP_LINK),
                        LaunchMethod.ExternalLink);
            }
            else
            {
                mModule = new Zapcode("", LaunchMethod.ExternalLink);
            }

            // Each getXxxExtra falls back to the default declared above when its key is absent.
            barColor = intent.getIntExtra(EXTRA_BAR_COLOR, barColor);

            showFavoriteButton = intent.getBooleanExtra(
                    EXTRA_SHOW_FAVORITE_BUTTON, showFavoriteButton);
            showHistoryButton = intent.getBooleanExtra(
                    EXTRA_SHOW_HISTORY_BUTTON, showHistoryButton);
            showRescanButton = intent.getBooleanExtra(EXTRA_SHOW_RESCAN_BUTTON,
                    showRescanButton);
            @SuppressWarnings("unused")
            boolean showFullScreen = intent.getBooleanExtra(
                    EXTRA_SHOW_FULL_SCREEN, false);
            arWarning = intent.getBooleanExtra(EXTRA_SHOW_AR_WARNING,
                    arWarning);
            ageGate = intent.getBooleanExtra(EXTRA_AGE_GATE, ageGate);
            enableStats = intent.getBooleanExtra(EXTRA_ENABLE_STATS,
                    enableStats);
            showSwitchCameraButton = intent.getBooleanExtra(EXTRA_SHOW_SWITCH_CAMERA_BUTTON,
                    showSwitchCameraButton);
            showCameraAtStart = intent.getBooleanExtra(EXTRA_SHOW_CAMERA_AT_START,
                    showCameraAtStart);

            // The containsKey checks keep a missing key from replacing the empty-string default.
            if (extras.containsKey(EXTRA_HOST_APP_DATA))
                hostAppData = intent.getStringExtra(EXTRA_HOST_APP_DATA);

            if (extras.containsKey(EXTRA_IMAGE_COLLECTION_URL))
                imageCollectionURL = intent.getStringExtra(EXTRA_IMAGE_COLLECTION_URL);
        }
        else
        {
            // Without any extras the activity still starts, with an empty external-link Zapcode.
            mModule = new Zapcode("", LaunchMethod.ExternalLink);
            showCameraAtStart = true;
        }

        // Built here but attached to the fragment only in onPostResume, so these values are fixed
        // at creation time.
        mArgs = new Bundle();
        mArgs.putBoolean("historyButton", showHistoryButton);
        mArgs.putBoolean("favoriteButton", showFavoriteButton);
        mArgs.putBoolean("rescanButton", showRescanButton);
        mArgs.putBoolean("ageGate", ageGate);
        mArgs.putBoolean("showARWarning", arWarning);
        mArgs.putInt("barColor", barColor);
        mArgs.putString("hostAppData", hostAppData);
        mArgs.putBoolean("enableStats", enableStats);
        mArgs.putString("imageCollectionURL", imageCollectionURL);
        mArgs.putBoolean("showSwitchCameraButton", showSwitchCameraButton);
        mArgs.putBoolean("showCameraAtStart", showCameraAtStart);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        // onPostResume runs on every resume; this check limits the transaction to the first one.
        if (!mInited)
        {
            mInited = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            SceneGraph sceneGraph = new SceneGraph();
            // The listener is set before commit so onUILoaded can reach this activity once the
            // fragment's UI is ready.
            sceneGraph.setOnUILoadedTarget(this);

            sceneGraph.setArguments(mArgs);
            sceneGraph.setModule(mModule);
            // replace removes any fragment already in the container before adding this one.
            fragmentTransaction.replace(mFragmentContainerId, sceneGraph);
            fragmentTransaction.commit();
        }
    }

    private void hideSplash()
    {
        // findViewById returns null if the splash id was not found or the view is absent, so the
        // check avoids a crash.
        View splash = findViewById(mSplashContainerId);
        if (splash != null)
        {
            splash.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUILoaded()
    {
        // Posting to the main looper runs hideSplash on the UI thread whichever thread calls
        // onUILoaded, after a 200 ms delay.
        new Handler(
                Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    public void run()
                    {
                         hideSplash();
                    }
                }, 200);
    }
}
