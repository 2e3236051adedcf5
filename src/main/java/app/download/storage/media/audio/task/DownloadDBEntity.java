/*
 * Mutable record of one download: its id, source url, target directory and file name, byte counts
 * and a status code. DownloadManager reads url, saveDirPath and fileName to build the request and
 * target file. From its download thread it writes totalSize, completedSize and downloadStatus (1,
 * then 2, then 5 or 6), and DownloadTask adds a progress percentage on top.
 */
package app.download.storage.media.audio.task;

/**
 * Holder for one download's state. The fields are public, so they can change without going through
 * the setters.
 */
public class DownloadDBEntity {

        /**
         * id of this download item.
         */
        public String downloadId;
        /**
         * size of the downloaded file part.
         */
        public long completedSize;
        /**
         * total size of the file.
         */
        public long totalSize;
        /**
         * url of this download task.
         */
        public String url;
        /**
         * the parent directory to save this task.
         */
        public String saveDirPath;
        /**
         * the name of the file.
         */
        public String fileName;
        /**
         * the download status, -1 until one is set.
         */
        public int downloadStatus = -1;

        /**
         * totalSize comes before completedSize here, unlike the field order. Swapping the two long
         * arguments still compiles.
         */
        public DownloadDBEntity(String downloadId, long totalSize, long completedSize, String url, String saveDirPath, String fileName, int downloadStatus) {
            // Stores every argument as given with no checks, so a null path or negative size is
            // kept until DownloadManager uses it.
            this.downloadId = downloadId;
            this.completedSize = completedSize;
            this.totalSize = totalSize;
            this.url = url;
            this.saveDirPath = saveDirPath;
            this.fileName = fileName;
            this.downloadStatus = downloadStatus;
        }

        @Override
        public String toString() {
            // String concatenation prints null fields as null instead of throwing, so this works
            // on a half-filled entity.
            return "DownloadDBEntity{" +
                    "downloadId=" + downloadId +
                    ", completedSize='" + completedSize + '\'' +
                    ", totalSize=" + totalSize +
                    ", url='" + url + '\'' +
                    ", saveDirPath='" + saveDirPath + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", downloadStatus=" + downloadStatus +
                    '}';
        }

        /**
         * Leaves both sizes at 0, all strings null and downloadStatus at -1 until the setters run.
         */
        public DownloadDBEntity()
        {

        }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Takes a boxed Long, so passing null throws NullPointerException on unboxing.
     */
    public void setCompletedSize(Long completedSize) {
         // DownloadManager calls this with the running total, completedSize plus the bytes just
         // read: chunks of 8192 and 1808 leave it at 10000.
         this.completedSize = completedSize;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getSaveDirPath() {
        return this.saveDirPath;
    }

    /**
     * Boxed as well, so null throws on unboxing.
     */
    public void setDownloadStatus(Integer downloadStatus) {
        // DownloadManager sets 1 and then 2 inside start, and 5 or 6 when its thread finishes.
        this.downloadStatus = downloadStatus;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public int getDownloadStatus() {

        return downloadStatus;
    }

    /**
     * Boxed too, so null throws on unboxing.
     */
    public void setTotalSize(Long totalSize) {
        // DownloadManager passes the response body's contentLength, which OkHttp reports as -1
        // when the length is unknown; progress is then not computed.
        this.totalSize = totalSize;
    }

    public String getDownloadId() {
        return this.downloadId;
    }

    public long getCompletedSize() {
        return this.completedSize;
    }
}
