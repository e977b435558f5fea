/*
 * Streams an HTTP resource to a local file on a background thread that the constructor starts.
 * run() moves the status through CONNECTING and DOWNLOADING to COMPLETE or ERROR, telling the
 * listener at each step and reporting percent progress when the length is known. Status and the
 * file-error flag are volatile so other threads can poll them. onDone runs last in every case,
 * after the connection is closed.
 */
package com.talnelix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a thread of its own, starting at construction. The listener hears
 * the progress and each status; onDone runs once the download has ended, on the download thread.
 */
public class FileDownloader implements Runnable {
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETE = 3;
    public static final int STATUS_ERROR = 4;

    private final String mUrl;
    private final String mFile;
    private final FileDownloaderListener mListener;
    private final Runnable mOnDone;
    /**
     * 0 until run() sets CONNECTING.
     */
    private volatile int mStatus = 0;
    private volatile boolean mFileError = false;

    public FileDownloader(String url, String file, FileDownloaderListener listener, Runnable onDone) {
        mUrl = url;
        mFile = file;
        mListener = listener;
        mOnDone = onDone;
        // The download begins here; there is no separate start call.
        new Thread(this, "FileDownloader").start();
    }

    /** One of the STATUS_ values; 3 once the whole file is written. */
    public int getStatus() {
        return mStatus;
    }

    /** True when the download failed because the file could not be written. */
    public boolean isFileError() {
        return mFileError;
    }

    /**
     * The listener is called on the download thread, synchronously, in status order.
     */
    private void setStatus(int status) {
        mStatus = status;
        if (mListener != null) mListener.onDownloadStatusChange(status, this);
    }

    @Override
    public void run() {
        setStatus(STATUS_CONNECTING);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // Any response code other than 200, such as 204 or 404, becomes an IOException and
            // ends in STATUS_ERROR.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The value is -1 when the server sends no length, and progress is then not reported.
            long length = connection.getContentLengthLong();
            setStatus(STATUS_DOWNLOADING);
            OutputStream out;
            try {
                File file = new File(mFile);
                File parent = file.getParentFile();
                // Missing parent directories are created first. If that fails, opening the stream
                // throws and reports it.
                if (parent != null) parent.mkdirs();
                out = new FileOutputStream(file);
            } catch (IOException e) {
                mFileError = true;
                throw e;
            }
            // try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = connection.getInputStream(); OutputStream o = out) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                // read returns -1 at the end of the stream, and the greater-than-zero test also
                // stops on a zero-byte read.
                while ((read = in.read(buffer)) > 0) {
                    o.write(buffer, 0, read);
                    done += read;
                    // done*100 is computed as a long before dividing, so large files do not
                    // overflow; for example, 512 of 2048 bytes gives 25.
                    if (length > 0 && mListener != null) mListener.onProgressUpdate((int) (done * 100 / length), this);
                }
            }
            setStatus(STATUS_COMPLETE);
        } catch (IOException | ClassCastException e) {
            setStatus(STATUS_ERROR);
        } finally {
            if (connection != null) connection.disconnect();
            // Runs after disconnect whether the download succeeded or failed.
            if (mOnDone != null) mOnDone.run();
        }
    }
}
