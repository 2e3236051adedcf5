/*
 * Maps a ring URL to a fixed .aac file under the external storage ring directory, and starts or
 * skips its download. downloadRing first asks isRingDownloaded, which checks for that file via
 * getRingPath. If the file is absent, it builds a task with createDownloadTask and hands it to the
 * shared download manager along with the caller's callback.
 */
package app.download.storage.media.audio.task;

import android.os.Environment;
import android.text.TextUtils;

import com.ys.weather.watch.rain.app.GYMyApplication;

import java.io.File;

public class RingFileUtils {
    private final static String VIDEO_DIR = File.separator + "gytqt" + File.separator + "video" + File.separator;
    public final static String RING_DIR = File.separator + "gytqt" + File.separator + "Ring" + File.separator;

    public static String getRingPath(String url) {
        // The name is the encoded URL plus a fixed suffix. createDownloadTask derives its id the
        // same way, so both must change together or existence checks will miss finished files.
        String fileName = NameUtils.encodeName(url + "com.ys.weather.watch.rain");
        String name = fileName + ".aac";
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getPath()).append(RING_DIR).append(name);
        return sb.toString();
    }

    /**
     * Returns null for a null or empty URL. The id doubles as the file-name stem, so the file
     * lands exactly where getRingPath looks.
     */
    public static DownloadTask createDownloadTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String id = NameUtils.encodeName(url + "com.ys.weather.watch.rain");
        String fileName = id + ".aac";
        String saveDirPath = Environment.getExternalStorageDirectory().getPath() + RING_DIR;
        DownloadTask mTaskDBEntity = new DownloadTask();
        mTaskDBEntity.setFileName(fileName);
        mTaskDBEntity.setSaveDirPath(saveDirPath);
        mTaskDBEntity.setDownloadId(id);
        mTaskDBEntity.setUrl(url);
        return mTaskDBEntity;
    }

    /**
     * Returns null for an empty URL, an existing file (after onAlreadyDownload) or any thrown
     * exception. Returns the built entity if the manager returns null.
     */
    public static DownloadTask downloadRing(String url, DownloadCallback callback) {
        DownloadTask task = null;
        try {
            if (TextUtils.isEmpty(url)) {
                return task;
            }
            if (RingFileUtils.isRingDownloaded(url)) {
                callback.onAlreadyDownload();
                return task;
            }
            DownloadTask mTaskDBEntity = RingFileUtils.createDownloadTask(url);
            if (mTaskDBEntity == null) {
                return task;
            }
            DownloadManager downloadManager = DownloadManagerHolder.getDownloadManager(GYMyApplication.instance.getContext());
            task = downloadManager.start(mTaskDBEntity, callback);
            if (task == null) {
                return mTaskDBEntity;
            }
            // Any status other than downloading removes the entry by save directory path, yet the
            // started task is still returned.
            if (task.getDownloadStatus() != DownloadManager.STATUS_DOWNLOADING) {
                downloadManager.remove(task.getSaveDirPath());
            }
        } catch (Exception ignore) {
        }
        return task;
    }

    public static boolean isRingDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = getRingPath(url);
        // Any file at the path counts, whatever its size.
        return new File(path).exists();
    }
}
