package com.selriren.content.classic.Interfaces;

/**
 * Receives the percentage downloaded of the file named courseId_subjectId_unitId_fileName, called on
 * the main thread.
 */
public interface DownloadProgressCallBacks {
    void onDownloadProgressUpdated(String downloadingFile, long progress);
}
