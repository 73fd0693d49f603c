/*
 * Contract for a voice-file folder with a settable path and file limit, where files are added by
 * absolute path.
 */
package com.robot.voice.lib.base;

/**
 * A folder of voice files that keeps at most a set number of them.
 */
public interface VoiceFileCache {
    void addFile(String fileAbPath);

    String getFilePath();

    void setCacheMaxNum(int maxNum);

    void setFilePath(String filePath);

    void trim();
}
