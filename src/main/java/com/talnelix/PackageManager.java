/*
 * Copies a package stream into a file under getFilesDir(). An asset is saved under its content
 * key, and a download is saved as key.formatVersion. Both paths share write(), and an existing
 * file with the same name is overwritten.
 */
package com.talnelix;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Installs scene graph packages into the UI packages directory (the app's files directory), each
 * under its content key: from the app's assets, or downloaded from a URL.
 */
public class PackageManager {
    /** Copies the asset into the packages directory; throws when the app has no such asset. */
    public static void installPackage(Context context, String assetName, String contentKey) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            // Saved under the bare content key, with no format suffix.
            write(in, new File(context.getFilesDir(), contentKey));
        }
    }

    /** Downloads the package into the packages directory, as format version formatVersion. */
    public static void installPackage(Context context, String url, String contentKey, int formatVersion) throws IOException {
        // A blocking network read, so it must run off the main thread. Failures surface as
        // IOException.
        try (InputStream in = new URL(url).openStream()) {
            // For example, key "scene" with version 3 gives the file scene.3.
            write(in, new File(context.getFilesDir(), contentKey + "." + formatVersion));
        }
    }

    /**
     * Copies through an 8 KiB buffer. The output stream is closed here; the input stream is closed
     * by the caller.
     */
    private static void write(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        }
    }
}
