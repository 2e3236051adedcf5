/*
 * Adds a progress percentage that DownloadManager computes from completed and total bytes and sets
 * to 100 on completion.
 */
package app.download.storage.media.audio.task;

/**
 * One download: the fields of the download entity plus its progress in percent.
 */
public class DownloadTask extends DownloadDBEntity {
    private float progress;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
