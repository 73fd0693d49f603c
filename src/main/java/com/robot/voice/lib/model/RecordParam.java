/*
 * Mutable recording request whose fileId, filePath and ext1 all start null. RobotVoiceExample
 * passes one with nothing set and prints the fileId and path seen in onVoiceRecordStart.
 */
package com.robot.voice.lib.model;

/**
 * What a recording is asked for; fields left null get defaults when it starts.
 */
public class RecordParam {
    private String fileId;
    private String filePath;
    private String ext1;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
}
