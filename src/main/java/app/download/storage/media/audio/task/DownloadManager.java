/*
 * Runs each download on its own new thread over one shared OkHttpClient. Tasks are kept in an
 * insertion-ordered map keyed by download id, which only the synchronized start and remove touch.
 * The caller's thread moves a task from status 1 to 2; the worker then streams the body into a
 * .part file, renames it, and ends the task in 5 or 6.
 */
package app.download.storage.media.audio.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads each task's url on its own thread into saveDirPath/fileName, reporting every state to
 * the task's callback. Tasks are kept by download id until removed.
 */
public class DownloadManager {
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    /** onError code when the file could not be fetched or written. */
    public static final int ERROR_IO = -1;

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    /**
     * Starts the task, or returns the same download already under way. The returned task has
     * status 2 while its thread downloads.
     */
    public synchronized DownloadTask start(DownloadTask task, DownloadCallback callback) {
        DownloadTask running = tasks.get(task.getDownloadId());
        // Only a task still in status 2 blocks a restart, and the new callback is not attached to
        // it, so that callback hears nothing. A finished or failed task under the same id is
        // replaced.
        if (running != null && running.getDownloadStatus() == STATUS_DOWNLOADING) {
            return running;
        }
        tasks.put(task.getDownloadId(), task);
        task.setDownloadStatus(STATUS_PREPARE);
        // onPrepare runs on the caller's thread with the manager's lock held, before the worker
        // exists.
        callback.onPrepare(task);
        task.setDownloadStatus(STATUS_DOWNLOADING);
        new Thread(() -> download(task, callback), "download-" + task.getDownloadId()).start();
        return task;
    }

    /** Forgets the tasks saved under this directory path (or with this download id). */
    public synchronized void remove(String key) {
        Iterator<DownloadTask> it = tasks.values().iterator();
        while (it.hasNext()) {
            DownloadTask task = it.next();
            // A null key matches nothing. Removal only drops map entries, and a thread already
            // downloading keeps running and reporting.
            if (key != null && (key.equals(task.getSaveDirPath()) || key.equals(task.getDownloadId()))) {
                it.remove();
            }
        }
    }

    private void download(DownloadTask task, DownloadCallback callback) {
        File dir = new File(task.getSaveDirPath());
        // Written under a temporary name, so the final file exists only once complete.
        File part = new File(dir, task.getFileName() + ".part");
        Request request = new Request.Builder().url(task.getUrl()).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // The HTTP status becomes the error code; no directory or .part file has been
                // touched yet.
                fail(task, callback, response.code());
                return;
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            task.setTotalSize(body.contentLength());
            task.setCompletedSize(0L);
            callback.onStart(task);
            // This inner try closes the file before the rename below, so all bytes reach the .part
            // file first.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                int shown = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    task.setCompletedSize(task.getCompletedSize() + n);
                    if (task.getTotalSize() > 0) {
                        task.setProgress(task.getCompletedSize() * 100f / task.getTotalSize());
                    }
                    // Reported once per whole percent.
                    if ((int) task.getProgress() != shown) {
                        // If each read returns 8192 bytes of a 20000-byte body, progress goes
                        // 40.96, 81.92, 100, so 40, 81 and 100 are reported. With an unknown
                        // length progress never changes, and only the first chunk reports, since
                        // shown starts at -1.
                        shown = (int) task.getProgress();
                        callback.onDownloading(task);
                    }
                }
            }
            if (!part.renameTo(new File(dir, task.getFileName()))) {
                throw new IOException("cannot rename " + part);
            }
            task.setProgress(100f);
            task.setDownloadStatus(STATUS_COMPLETED);
            callback.onCompleted(task);
        } catch (IOException e) {
            // Removes a partial or unrenamed .part. Every IOException, including the directory and
            // rename failures above, ends as ERROR_IO.
            part.delete();
            fail(task, callback, ERROR_IO);
        }
    }

    private void fail(DownloadTask task, DownloadCallback callback, int code) {
        task.setDownloadStatus(STATUS_ERROR);
        callback.onError(task, code);
    }
}
