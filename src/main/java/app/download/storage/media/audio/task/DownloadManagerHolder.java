/*
 * Creates the shared DownloadManager on first call; synchronized so concurrent first calls get one
 * instance, and context is not used.
 */
package app.download.storage.media.audio.task;

import android.content.Context;

/** Holds the app's one download manager. */
public class DownloadManagerHolder {
    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
}
