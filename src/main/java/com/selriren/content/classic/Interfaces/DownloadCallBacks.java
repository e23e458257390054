package com.selriren.content.classic.Interfaces;

/**
 * Receives the end of a content download, called on the main thread.
 */
public interface DownloadCallBacks {
    void onDownloadFinished();

    void onDownloadFailed(Exception e);
}
