package com.selriren.content.classic.Interfaces;

/**
 * Receives the end of the content sync with the server, called on the main thread.
 */
public interface SyncCallBacks {
    void onSyncFinished();

    void onSyncFailed(Exception e);
}
