/*
 * Receives one download's lifecycle from DownloadManager in order. First onPrepare, then onStart,
 * then onDownloading each time the whole percent changes, and finally onCompleted or onError with
 * an HTTP status or ERROR_IO.
 */
package app.download.storage.media.audio.task;

/**
 * Told of each state of a download; all but onPrepare and onAlreadyDownload come from the
 * download thread.
 */
public interface DownloadCallback {
    void onPrepare(DownloadTask task);

    void onStart(DownloadTask task);

    void onDownloading(DownloadTask task);

    void onPause(DownloadTask task);

    void onCancel(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onError(DownloadTask task, int errorCode);

    /** The file is already on disk, so nothing is downloaded. */
    void onAlreadyDownload();
}
