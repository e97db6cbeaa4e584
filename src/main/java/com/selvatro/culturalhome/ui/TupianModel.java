/*
 * Read-only holder for an upload reply's ok flag, file name and file id, with getters only.
 */
package com.selvatro.culturalhome.ui;

/**
 * 文件上传接口返回的数据
 */
public class TupianModel {
    private boolean ok;
    private String fileName;
    private String fileId;

    public boolean isOk() {
        return ok;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileId() {
        return fileId;
    }
}
