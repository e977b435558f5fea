/*
 * Callbacks from FileDownloader, invoked on its download thread, so UI work has to be posted to
 * the main thread.
 */
package com.talnelix;

/**
 * Told of a FileDownloader's progress (0 to 100) and of each change of its status.
 */
public interface FileDownloaderListener {
    void onProgressUpdate(int progressPercent, FileDownloader downloader);

    void onDownloadStatusChange(int status, FileDownloader downloader);
}
