/*
 * Copies bundled font resources into the app cache directory when the module is built, then lets
 * JavaScript load them into React Native's font registry through promise-based methods. The init
 * block runs preloadFonts, which fills fontFamilyCache with family name to file path pairs through
 * loadFontFromResource and getFontPathFromResource; no Typeface is created at that stage. Later,
 * loadFontAsync or loadAllFontsAsync read those paths, build each Typeface with
 * Typeface.createFromFile, keep it in fontCache and register it with ReactFontManager.
 * getFontFamilyNames reports which names were preloaded, and testFontAvailability asks
 * ReactFontManager whether a family now resolves.
 */
package com.vallavel.alliance.reactnativebridge

import android.graphics.Typeface
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.module.annotations.ReactModule
import com.belravel.nfl.texans.R
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * Native module to handle React Native font loading and management for Android.
 */
@ReactModule(name = "RNFontManagerModule")
class RNFontManagerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    
    // Font cache for loaded fonts
    private val fontCache = ConcurrentHashMap<String, Typeface>()
    
    // Font family name mapping
    private val fontFamilyCache = ConcurrentHashMap<String, String>()
    
    /**
     * Runs during construction, so fontFamilyCache is already filled before any bridge method can
     * run; a resource whose copy failed is simply absent from it.
     */
    init {
        // Preload common fonts
        preloadFonts()
    }

    override fun getName(): String {
        return "RNFontManagerModule"
    }
    
    /**
     * Resolves true when the family is already in fontCache, otherwise builds it from the path
     * stored by preloadFonts; a name that was never preloaded, such as "Roboto", rejects with
     * FONT_NOT_FOUND.
     */
    @ReactMethod
    fun loadFontAsync(fontFamily: String, promise: Promise) {
        try {
            // Check if font is already loaded
            val cachedFont = fontCache[fontFamily]
            // A cached family returns at once, without reopening the file or registering again
            // with ReactFontManager.
            if (cachedFont != null) {
                promise.resolve(true)
                return
            }
            
            // Try to load font from the cached file path
            val fontPath = fontFamilyCache[fontFamily]
            
            if (fontPath != null) {
                val typeface = Typeface.createFromFile(fontPath)
                // Caching before registration means any later call for this family takes the early
                // return above.
                fontCache[fontFamily] = typeface
                
                // Every family registers under the NORMAL style. Any name containing "Bold" in any
                // case, e.g. "OpenSans-ExtraBold" or "OpenSans-CondensedBold", also registers under
                // the BOLD style.
                val isBold = isBoldFont(fontFamily)
                
                // Register with React Native's ReactFontManager
                ReactFontManager.getInstance().setTypeface(fontFamily, Typeface.NORMAL, typeface)
                ReactFontManager.getInstance().setTypeface(fontFamily, if (isBold) Typeface.BOLD else Typeface.NORMAL, typeface)
                
                promise.resolve(true)
            } else {
                promise.reject("FONT_NOT_FOUND", "Font family not found: $fontFamily")
            }
        } catch (e: Exception) {
            // Errors from createFromFile or from registration land here; the rejection carries the
            // exception's message, which can be null.
            Timber.e(e, "FONT_MANAGER: Error loading font: %s", fontFamily)
            promise.reject("FONT_LOAD_ERROR", e.message, e)
        }
    }
    
    @ReactMethod
    fun getFontFamilyNames(promise: Promise) {
        try {
            val fontFamilies = fontFamilyCache.keys.toList()
            val array = Arguments.createArray()
            fontFamilies.forEach { array.pushString(it) }
            promise.resolve(array)
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error getting font family names")
            promise.reject("FONT_NAMES_ERROR", e.message, e)
        }
    }
    
    /**
     * Unlike loadFontAsync it does not consult fontCache, so every preloaded family is rebuilt
     * from its file and replaces any earlier Typeface.
     */
    @ReactMethod
    fun loadAllFontsAsync(promise: Promise) {
        try {
            fontFamilyCache.keys.forEach { fontFamily ->
                try {
                    val fontPath = fontFamilyCache[fontFamily]
                    if (fontPath != null) {
                            val typeface = Typeface.createFromFile(fontPath)
                            fontCache[fontFamily] = typeface
                            
                            // Register with React Native's ReactFontManager
                            val isBold = isBoldFont(fontFamily)
                            ReactFontManager.getInstance().setTypeface(fontFamily, Typeface.NORMAL, typeface)
                            ReactFontManager.getInstance().setTypeface(
                                fontFamily, 
                                if (isBold) Typeface.BOLD else Typeface.NORMAL, 
                                typeface
                            )
                            
                            Timber.d("FONT_MANAGER: Registered font %s with React Native", fontFamily)
                        }
                } catch (e: Exception) {
                    Timber.e(e, "FONT_MANAGER: Error loading font: %s", fontFamily)
                }
            }
            // Resolves true even when some or all families failed inside the loop; only those
            // failures' log lines show it.
            promise.resolve(true)
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error loading all fonts")
            promise.reject("FONT_LOAD_ALL_ERROR", e.message, e)
        }
    }
    
    /**
     * Queries ReactFontManager rather than fontCache, so the answer reflects what the text system
     * itself resolves, including anything it can find through the app assets.
     */
    @ReactMethod
    fun testFontAvailability(fontFamily: String, promise: Promise) {
        try {
            // Test if the font is actually available to React Native's text system
            // by trying to get it from ReactFontManager
            val reactFontManager = ReactFontManager.getInstance()
            val typeface = reactFontManager.getTypeface(fontFamily, Typeface.NORMAL, false, reactApplicationContext.assets)
            val isAvailable = typeface != null
            
            Timber.d("FONT_MANAGER: Font %s available to text system: %s", fontFamily, isAvailable)
            promise.resolve(isAvailable)
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error testing font availability: %s", fontFamily)
            // Any exception is reported to JavaScript as false instead of a rejection.
            promise.resolve(false)
        }
    }
    
    private fun isBoldFont(fontFamily: String): Boolean {
        // Matches ignoring case, so "opensans-BOLD" gives true and "OpenSans" gives false.
        return fontFamily.contains("Bold", true)
    }
    
    /**
     * The family names below are the only keys JavaScript can load; each loadFontFromResource
     * catches its own errors, so one failing resource does not stop the rest.
     */
    private fun preloadFonts() {
        try {
            // Load core fonts from resources with explicit naming
            loadFontFromResource(R.font.open_sans, "OpenSans")
            loadFontFromResource(R.font.open_sans_bold, "OpenSans-Bold")
            loadFontFromResource(R.font.open_sans_extra_bold, "OpenSans-ExtraBold")
            loadFontFromResource(R.font.open_sans_condensed_bold, "OpenSans-CondensedBold")
            
            // Lists only the families whose file copy succeeded.
            Timber.d("FONT_MANAGER: Preloaded fonts: %s", fontFamilyCache.keys.joinToString(", "))
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error preloading fonts")
        }
    }
    
    private fun loadFontFromResource(fontResId: Int, fontFamily: String) {
        try {
            val fontPath = getFontPathFromResource(fontResId)
            // An empty path is how getFontPathFromResource reports failure, so such a family never
            // gets a cache entry.
            if (fontPath.isNotEmpty()) {
                fontFamilyCache[fontFamily] = fontPath
                Timber.d("FONT_MANAGER: Loaded font %s from resource %d", fontFamily, fontResId)
            }
        } catch (e: Exception) {
            Timber.e(e, "FONT_MANAGER: Error loading font from resource %d", fontResId)
        }
    }
    
    /**
     * Copies the raw resource into cacheDir under a name built from its id, for example id 42
     * becomes "font_42.ttf", and returns that file's absolute path for Typeface.createFromFile.
     */
    private fun getFontPathFromResource(fontResId: Int): String {
        return try {
            // Get the font file from resources and copy to cache directory
            val inputStream = reactApplicationContext.resources.openRawResource(fontResId)
            val outputFile = File(reactApplicationContext.cacheDir, "font_${fontResId}.ttf")
            
            // An existing file is reused as it stands, without checking its contents, so the copy
            // happens only when the file is missing.
            if (!outputFile.exists()) {
                inputStream.use { input ->
                    outputFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
            
            outputFile.absolutePath
        } catch (e: Exception) {
            // The empty string returned here is the failure signal that loadFontFromResource
            // checks.
            Timber.e(e, "FONT_MANAGER: Error getting font path for resource %d", fontResId)
            ""
        }
    }
}
