package com.selriren.content.classic.vimeo;

/**
 * Receives the label text of the chosen speed option, such as "0.5x" or "Normal".
 */
public interface PlaybackSpeedCallback {
    /**
     * Called when playback speed option is selected.
     *
     * @param playbackSpeed String
     */
    void onClick(String playbackSpeed);
}
