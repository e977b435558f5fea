/*
 * Downloads a media file from a URL passed in the launching intent and saves it to the device
 * gallery, showing progress and a result dialog. onCreate resolves the layout, view and string ids
 * by name, parses the URL and calls startDownload. startDownload picks an extension and a
 * timestamped file name in the public Documents directory, then hands off to doFileDownload. A
 * FileDownloader writes the file and reports progress through the listener callbacks; its
 * completion runnable then routes to onDownloadComplete, onFileError or onError on the UI thread.
 * On completion the file is copied into MediaStore, as a re-encoded JPEG image or a byte-for-byte
 * video, and each outcome ends in an alert whose buttons finish the activity, except Retry, which
 * restarts the download.
 */
package com.talnelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveToDevice extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, FileDownloaderListener, MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Key of the intent string extra that onCreate parses into mUrl.
     */
    public static final String EXTRA_URL = "url";

    /**
     * View ids are looked up by name at runtime with getIdentifier, so the layout must define
     * views with the names used in onCreate; a missing name yields id 0.
     */
    private int mProgressId;
    private ProgressBar mProgressView;

    private int mLabelId;
    private TextView mLabel;
    /**
     * Set once in onCreate and read by every download, retry and gallery step; it stays non-null
     * after onCreate returns normally, because a parse failure returns early.
     */
    private URL mUrl;
    private FileDownloader mDownloader = null;
    /**
     * Holds this activity so that the Runnable in onDownloadComplete can pass it as the Context
     * for the gallery methods.
     */
    private Activity mActivity;

    /**
     * String resource ids, also resolved by name in onCreate; each dialog passes them to
     * getString, so a name absent from the app's resources makes that lookup fail.
     */
    private int mPhotoInGalleryString;
    private int mDownloadingLabelString;
    private int mOKString;
    private int mCancelString;
    private int mRetryString;
    private int mUnableToSaveString;
    private int mPleaseCheckWifiString;
    private int mUnableToDownloadString;
    private int mInvalidURLString;
    private int mValueNotURLString;
    private int mUnsupportedFileString;
    private int mFileNotSupportedString;
    private int mFreeSpaceRequestString;
    private int mDevicePermissionsFailString;
    private int mMediaSavedString;
    private int mSaving;

    /**
     * Absolute path the downloader writes to, built in startDownload from the Documents directory
     * plus mShortFilename; the video copy rebuilds the same path from those two parts.
     */
    private String mFilename;
    /**
     * Leading slash plus prefix, timestamp and extension; used as the image display name and to
     * locate the downloaded file when copying a video.
     */
    private String mShortFilename;
    /**
     * Guessed from the URL text alone, so it is null when the name has no recognised extension; it
     * becomes the MediaStore MIME type for images.
     */
    private String mMimeType;

    private MediaScannerConnection mScanner = null;

    /**
     * The steps must run in this order: the id lookups come before findViewById, and the views and
     * mUrl must exist before startDownload touches them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);

        // Save the activity reference
        mActivity = this;

        // Get the package name
        String packageName = getPackageName();

        // Load resources
        Resources resources = getResources();

        // Get package resources and input views
        setContentView(resources.getIdentifier("ersavetodevice", "layout", packageName));
        mProgressId = resources.getIdentifier("erSaveProgress", "id", packageName);
        mLabelId = resources.getIdentifier("erSaveLabel", "id", packageName);

        mPhotoInGalleryString = resources.getIdentifier("erPhotoInGallery", "string", packageName);
        mDownloadingLabelString = resources.getIdentifier("erDownloadingLabel", "string", packageName);
        mOKString = resources.getIdentifier("erOK", "string", packageName);
        mCancelString = resources.getIdentifier("erCancel", "string", packageName);
        mRetryString = resources.getIdentifier("erRetry", "string", packageName);
        mUnableToSaveString = resources.getIdentifier("erUnableToSave", "string", packageName);
        mPleaseCheckWifiString = resources.getIdentifier("erPleaseCheckWifi", "string", packageName);
        mUnableToDownloadString = resources.getIdentifier("erUnableToDownload", "string", packageName);
        mInvalidURLString = resources.getIdentifier("erInvalidURL", "string", packageName);
        mValueNotURLString = resources.getIdentifier("erValueNotURL", "string", packageName);
        mUnsupportedFileString = resources.getIdentifier("erUnsupportedFile", "string", packageName);
        mFileNotSupportedString = resources.getIdentifier("erFileNotSupported", "string", packageName);
        mFreeSpaceRequestString = resources.getIdentifier("erFreeSpaceRequest", "string", packageName);
        mDevicePermissionsFailString = resources.getIdentifier("erDevicePermissionsFail", "string", packageName);
        mMediaSavedString = resources.getIdentifier("erMediaSaved", "string", packageName);
        mSaving = resources.getIdentifier("erSaving", "string", packageName);

        // Setup progress view
        mProgressView = (ProgressBar)findViewById(mProgressId);
        mLabel = (TextView)findViewById(mLabelId);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                mUrl = new URL(intent.getStringExtra(EXTRA_URL));
            } catch (MalformedURLException e) {
                // Shows the invalid-URL alert and returns, so startDownload never runs with a null
                // mUrl.
                onInvalidUrl();
                return;
            }

            startDownload();
        } else {
            // Without an intent there is no URL to fetch, so the activity closes without any
            // dialog.
            finish();
        }
    }

    /**
     * Runs on the first attempt and again on each Retry; every call makes a new timestamped file
     * name and a new FileDownloader.
     */
    private void startDownload() {
        mLabel.setText(getString(mDownloadingLabelString));
        // Shows a non-empty starting value until onProgressUpdate reports real percentages.
        mProgressView.setProgress(10);

        // Get the mime type of the file
        mMimeType = URLConnection.guessContentTypeFromName(mUrl.toString());

        // Pick the file extension from the URL, falling back to .mp4
        String urlString = mUrl.toString();
        urlString = urlString.toLowerCase();

        String ext = ".jpg";

        if (urlString.contains(".jpg")) { ext = ".jpg"; }
        else if (urlString.contains(".jpeg")) { ext = ".jpeg"; }
        else if (urlString.contains(".png")) { ext = ".png"; }
        else if (urlString.contains(".pdf")) { ext = ".pdf"; }
        else if (urlString.contains(".gif")) { ext = ".gif"; }
        else if (urlString.contains(".m4v")) { ext = ".m4v"; }
        else { ext = ".mp4"; }

        // The file and path that files will be saved to;
        SimpleDateFormat tsFormat = new SimpleDateFormat("ddMMyy-hhmmss-SSS");

        // The pattern uses hh, the 12-hour clock with no AM/PM marker; the millisecond field SSS
        // is what separates two saves made within the same second.
        mShortFilename = "/"+"Lumora-Saved"+"-"+tsFormat.format(new Date())+ext;
        String envPath = Environment.DIRECTORY_PICTURES;
        if (ext == ".mp4"||ext == ".m4v") {
            envPath = Environment.DIRECTORY_DOCUMENTS;
            Log.d("SaveToDevice", "envPath is " + envPath);
        }
        // The download target is always the public Documents directory, whatever envPath holds.
        mFilename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + (mShortFilename);
        Log.d("SaveToDevice", "mFilename is " + mFilename);

        if (isStoragePermissionGranted()) {
            doFileDownload();
        }
    }

    /**
     * Returns true unconditionally, so startDownload goes straight to doFileDownload without
     * requesting any permission.
     */
    public boolean isStoragePermissionGranted() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked; a grant starts the download, while a
        // denial or an empty result shows the permission-failure alert.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            Log.v("Permissions","Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            doFileDownload();
        } else {
            onNoPermission();
        }
    }

    /**
     * The FileDownloader starts from its constructor; this activity is passed as its listener for
     * progress, and the Runnable is its completion callback, which may run off the UI thread.
     */
    private void doFileDownload() {
        // Create the downloader object, kicks off automatically
         mDownloader = new FileDownloader(mUrl.toString(), mFilename, this, new Runnable() {
            @Override
            public void run() {
                // Hops to the UI thread because every branch either shows a dialog or touches
                // views.
                SaveToDevice.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A status of 3 is treated as a finished download; any other status is
                        // split into file errors (storage) and everything else (network).
                        if (SaveToDevice.this.mDownloader.getStatus() == 3) {
                            Log.d("SaveToDevice", "on Download Complete");
                            SaveToDevice.this.onDownloadComplete();
                        } else if (SaveToDevice.this.mDownloader.isFileError()) {
                            SaveToDevice.this.onFileError();
                        } else {
                            SaveToDevice.this.onError();
                        }
                    }
                });

            }
        });
    }

    /**
     * Called when the downloaded file could not be written to storage
     */
    public void onFileError() {
        // Build the alert reporting
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Non-cancelable, so the only way out is the button, which finishes the activity.
        builder.setMessage(this.getString(mFreeSpaceRequestString))
                .setCancelable(false)
                .setTitle(this.getString(mUnableToSaveString))
                .setNegativeButton(this.getString(mCancelString), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Finish the activity
                        SaveToDevice.this.finish();
                    }
                });

        // Show it
        AlertDialog alert = builder.create();
        alert.show();

    }

    public void onError() {
        // Build the alert reporting
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(mPleaseCheckWifiString))
                .setCancelable(false)
                .setTitle(this.getString(mUnableToDownloadString))
                .setPositiveButton(this.getString(mRetryString), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Builds a new file name and a new downloader, replacing mDownloader,
                        // before the dialog is dismissed.
                        startDownload();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(this.getString(mCancelString), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Finish the activity
                        SaveToDevice.this.finish();
                    }
                });

        // Show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void onNoPermission() {
        // Build the alert reporting
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The lone button uses the Cancel label but is set as the positive button; it finishes the
        // activity.
        builder.setMessage(this.getString(mDevicePermissionsFailString))
                .setCancelable(false)
                .setTitle(this.getString(mUnableToDownloadString))
                .setPositiveButton(this.getString(mCancelString), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Finish the activity
                        SaveToDevice.this.finish();
                    }
                });

        // Show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void onInvalidUrl() {
        // Build the alert reporting
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(mValueNotURLString))
                .setCancelable(false)
                .setTitle(this.getString(mInvalidURLString))
                .setNegativeButton(this.getString(mOKString), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Finish the activity
                        SaveToDevice.this.finish();
                    }
                });

        // Show it
        AlertDialog alert = builder.create();
        alert.show();

    }

    public void onSuccess() {
        // Build the alert reporting
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(mPhotoInGalleryString))
                .setCancelable(false)
                .setTitle(this.getString(mMediaSavedString))
                .setNegativeButton(this.getString(mOKString), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Finish the activity
                        SaveToDevice.this.finish();
                    }
                });

        // Show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void onScanError() {
        // Build the alert reporting
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(mFileNotSupportedString))
                .setCancelable(false)
                .setTitle(this.getString(mUnsupportedFileString))
                .setNegativeButton(this.getString(mOKString), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Finish the activity
                        SaveToDevice.this.finish();
                    }
                });

        // Show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onProgressUpdate(int progressPercent, FileDownloader downloader) {
        // The downloader's percentage goes straight to the bar, overwriting the initial 10.
        mProgressView.setProgress(progressPercent);
    }

    /**
     * Status changes are not acted on here; completion is detected by the Runnable given in
     * doFileDownload.
     */
    @Override
    public void onDownloadStatusChange(int status, FileDownloader downloader) {
    }

    /**
     * The label switches to the saving text before the gallery copy starts, which may take a while
     * for large videos.
     */
    public void onDownloadComplete() {
        mLabel.setText(getString(mSaving));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String urlPath = mUrl.getPath().toLowerCase();
                if("video/mp4".equalsIgnoreCase(mMimeType) || urlPath.endsWith(".mp4") || urlPath.endsWith(".m4v")) {
                    addVideoToGallery(mFilename, mActivity);
                }else {
                    addImageToGallery(mFilename, mActivity);
                }
            }
        });
    }

    /**
     * Decodes the downloaded file into a Bitmap and writes it to MediaStore; an unreadable file
     * gives the network-error dialog, undecodable data gives the unsupported-file dialog, and a
     * failed insert on every volume gives the network-error dialog.
     */
    public void addImageToGallery(final String filePath, final Context context) {
        InputStream stream = null;
        try {
            File file = new File(filePath);
            stream = new FileInputStream(file);
        } catch (IOException e) {
            Log.e("SaveToDevice", "IOException : " + filePath);
            onError();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap == null) {
            onScanError();
            return;
        }
        // The image is always re-encoded as JPEG, while the MIME type stored with it is the one
        // guessed from the URL.
        Uri saved = saveBitmap(context, bitmap, Bitmap.CompressFormat.JPEG, mMimeType, mShortFilename);
        if(saved != null) {
            onSuccess();
        } else {
            onError();
        }
    }

    /**
     * Tries each image collection from getContentUris in order and returns the first URI that was
     * written, or null when every volume fails; the files go under the Pictures relative path.
     */
    public Uri saveBitmap(
            final Context context,
            final Bitmap bitmap,
            final Bitmap.CompressFormat format,
            final String mimeType,
            final String displayName) {

        final String relativeLocation = Environment.DIRECTORY_PICTURES;

        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

        final ContentResolver resolver = context.getContentResolver();

        // A failure on one volume is logged and the loop moves on to the next, so one full or
        // missing volume does not stop the save.
        for (final Uri contentUri : getContentUris(context)) {
            Uri uri = null;

            try {
                uri = resolver.insert(contentUri, contentValues);

                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                try (OutputStream stream = resolver.openOutputStream(uri)) {
                    if (stream == null) {
                        throw new IOException("Failed to open output stream.");
                    }

                    // Quality is 95 on the 0 to 100 scale; a false result counts as a failure like
                    // the I/O errors above.
                    if (!bitmap.compress(format, 95, stream)) {
                        throw new IOException("Failed to save bitmap.");
                    }
                }

                return uri;

            } catch (final IOException e) {
                Log.w("SaveToDevice", "Failed to save in volume: " + contentUri);
                if (uri != null) {
                    // Deletes the half-created record so that a failed volume leaves no empty
                    // entry behind.
                    resolver.delete(uri, null, null);
                }
            }
        }

        return null;
    }


    /**
     * The two fixed volume names start the list, and each other external volume reported by
     * MediaStore is inserted at the front; for example an extra volume "card1" gives [card1,
     * external_primary, external], so extra volumes are tried before the primary ones.
     */
    private List<Uri> getContentUris(final Context context) {
        List<String> volumeNames = new ArrayList<String>();
        volumeNames.add(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        volumeNames.add(MediaStore.VOLUME_EXTERNAL);

        for (final String volumeName : MediaStore.getExternalVolumeNames(context)) {
            if (!volumeNames.contains(volumeName)) {
                volumeNames.add(0, volumeName);
            }
        }

        final List<Uri> contentUris = new ArrayList<Uri>();

        for (final String volumeName : volumeNames) {
            contentUris.add(MediaStore.Images.Media.getContentUri(volumeName));
        }

        return contentUris;
    }

    /**
     * Creates a video record under Movies, then copies the downloaded file into it through a file
     * descriptor and clears the pending flag; the display name comes from the current time, not
     * from mShortFilename.
     */
    public void addVideoToGallery(final String filePath, final Context context) {
        ContentResolver mContentResolver = getContentResolver();
        String videoFilePath = "video_" + System.currentTimeMillis() + ".mp4";

        Uri contentUri = Uri.fromFile(new File(filePath));
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/Lumora/");
        contentValues.put(MediaStore.Video.Media.TITLE, videoFilePath);
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoFilePath);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri uri = mContentResolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), contentValues);
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());

        contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);

        try {
            ParcelFileDescriptor pdf = getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor());
            File filePath2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "");
            // Rebuilds the same path as mFilename from the Documents directory and mShortFilename.
            File file  = new File(filePath2, mShortFilename); // the downloaded file
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KiB chunks until read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            fos.close();
            in.close();
            pdf.close();
        } catch (Exception e) {
            e.printStackTrace();
            onScanError();
            return;
        }
        contentValues.clear();
        // Clears the pending flag on the record before onSuccess shows the saved dialog.
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
        getContentResolver().update(uri, contentValues, null, null);
        onSuccess();

    }

    @Override
    public void onMediaScannerConnected() {
        // Scans mFilename with the guessed MIME type when mScanner reports that it is connected.
        mScanner.scanFile(mFilename, mMimeType);
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        // A null URI means the scanner could not index the file; onScanCompleted converts this
        // into the success or unsupported-file dialog on the UI thread.
        final boolean greatSuccess = uri != null;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (greatSuccess) {
                    SaveToDevice.this.onSuccess();
                } else {
                    SaveToDevice.this.onScanError();
                }
            }
        });
    }
}
