/*
 * Keeps an ordered list of recording paths for one folder and deletes files from the front of that
 * list once it grows past cacheMaxNum, which defaults to 10. setFilePath must be called first.
 * trim and addFile both queue their work on one single-thread executor, so list changes and
 * deletions run one at a time, in submission order, away from the caller's thread. The list is
 * filled lazily by trimAction from the ".amr" files in the folder, and addFile appends new paths
 * at the end, so paths added later are evicted later.
 */
package com.robot.voice.lib.common;

import com.robot.voice.lib.base.VoiceFileCache;
import com.robot.voice.lib.utils.MLog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <br> ================================================
 * <br> 文件缓存服务
 * <br> ================================================
 */
public class VoiceFileCacheImpl implements VoiceFileCache {
    /**
     * 缓存文件默认最大数量
     */
    int cacheMaxNum = 10;

    /**
     * One worker thread serializes every shown change to the unsynchronized ArrayList, since
     * trimAction and the list edits run only inside tasks queued here.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    // 设置目录
    private String filePath;
    /**
     * Absolute paths with the next eviction candidate at index 0; null until trimAction first runs
     * with a path set.
     */
    List<String> fileAbPathList;


    /**
     * A missing file is skipped quietly, and the result of delete is not checked before logging.
     */
    final void deleteFile(String absolutePath) {
        File delFile = new File(absolutePath);
        if (delFile.exists()) {
            delFile.delete();

            MLog.i("voice file cache delete " + delFile.getAbsolutePath());
        }
    }

    /**
     * Loads each ".amr" file in the directory that the list does not hold yet into the list. The
     * order follows File.list, which is unspecified.
     */
    final void trimAction() {
        // Without a path the list stays null, so a later addFile fails on contains; its catch logs
        // that failure.
        if (filePath == null) {
            MLog.i("please run setPath");
            return;
        } else {
            // An existing list is kept, so repeated scans merge into it instead of replacing it.
            if (fileAbPathList == null) {
                fileAbPathList = new ArrayList<String>();
            }
            File cacheFile = new File(filePath);
            if (!cacheFile.exists() || !cacheFile.isDirectory()) {
                MLog.i(filePath + " is not exists");
                return;
            }
            String[] list = cacheFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".amr");
                }
            });
            if (list == null || list.length <= 0) {
                return;
            }
            for (String fileName : list) {
                File file = new File(cacheFile, fileName);
                // Matching on absolute path stops a rescan from adding the same file twice.
                if (!fileAbPathList.contains(file.getAbsolutePath())) {
                    fileAbPathList.add(file.getAbsolutePath());
                }
            }
            // Files are deleted from the front of the list until the limit is met.
            while (fileAbPathList.size() > cacheMaxNum) {
                // With cacheMaxNum 10 and 13 entries, index 0 is removed and deleted three times,
                // leaving 10.
                String delAbPath = fileAbPathList.remove(0);
                deleteFile(delAbPath);
            }
        }
    }

    @Override
    public void addFile(final String fileAbPath) {
        // A null path is ignored before any task is queued.
        if (fileAbPath == null) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first add loads the folder's existing files, so they count toward the
                    // limit before the new path is appended.
                    if (fileAbPathList == null) {
                        trimAction();
                    }

                    // A duplicate path keeps its current position instead of moving to the end.
                    if (!fileAbPathList.contains(fileAbPath)) {
                        fileAbPathList.add(fileAbPath);
                    }
                    // Same eviction down to the limit.
                    while (fileAbPathList.size() > cacheMaxNum) {
                        String delAbPath = fileAbPathList.remove(0);
                        deleteFile(delAbPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e("addFile error " + e);
                }
            }
        });

    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setCacheMaxNum(int maxNum) {
        // The new limit applies only at the next trim or addFile; with 0, every listed file is
        // deleted, including one just added.
        cacheMaxNum = maxNum;
    }



    @Override
    public void setFilePath(String filePath) {
        // Changing the path does not reset a list that is already loaded, and mkdir creates only
        // the last folder level.
        this.filePath = filePath;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    @Override
    public void trim() {
        // Returns at once; the scan and any deletions happen later on the executor.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    trimAction();
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e("trim error " + e);
                }
            }
        });
    }
}
