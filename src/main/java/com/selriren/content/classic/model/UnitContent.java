/*
 * A plain holder, built from a sync response, from a database row or from download intent extras.
 * The eight constructor values identify the unit and its file. Title, type and source default to
 * empty strings, and the live times default to 0, until their setters run. isDownloaded,
 * isDownloading and progress have no column in DatabaseAdapter's unitContent table, so they exist
 * only in memory.
 */
package com.selriren.content.classic.model;

/**
 * One content item of a unit: a streamed video (type "youtube") or a file to download (video or
 * PDF). Its file is stored as courseId_subjectId_unitId_fileName in the content folder.
 */
public class UnitContent {
    private String unitId;
    private String subjectId;
    private String courseId;
    private String url;
    private String fileName;
    /**
     * The sync and the download service set this false when the file name contains ".pdf" and true
     * otherwise. Database reads take it from the stored 1/0.
     */
    private boolean isVideo;
    private boolean isDownloaded;
    private boolean isLive;

    private String unitTitle = "";
    private String type = "";
    private String source = "";
    /**
     * Start and end of the live window, in epoch milliseconds.
     */
    private long liveFromTimestamp;
    private long liveTillTimestamp;
    private boolean isDownloading;
    /**
     * Percentage from 0 to 100 while downloading, as computed by ForeGroundService.
     */
    private long progress;

    public UnitContent(String unitId, String subjectId, String courseId, String url, String fileName,
                       boolean isVideo, boolean isDownloaded, boolean isLive) {
        this.unitId = unitId;
        this.subjectId = subjectId;
        this.courseId = courseId;
        this.url = url;
        this.fileName = fileName;
        this.isVideo = isVideo;
        // Passed as false by the sync and by database reads, and as true by the download service.
        this.isDownloaded = isDownloaded;
        this.isLive = isLive;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isLive() {
        return isLive;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getLiveFromTimestamp() {
        return liveFromTimestamp;
    }

    public void setLiveFromTimestamp(long liveFromTimestamp) {
        this.liveFromTimestamp = liveFromTimestamp;
    }

    public long getLiveTillTimestamp() {
        return liveTillTimestamp;
    }

    public void setLiveTillTimestamp(long liveTillTimestamp) {
        this.liveTillTimestamp = liveTillTimestamp;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
