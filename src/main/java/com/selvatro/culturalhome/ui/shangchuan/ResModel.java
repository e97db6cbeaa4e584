/*
 * Read-only holder for an upload reply whose avinfo object carries an int size.
 */
package com.selvatro.culturalhome.ui.shangchuan;

/**
 * 七牛上传返回的数据
 */
public class ResModel {
    private AvinfoBean avinfo;

    public AvinfoBean getAvinfo() {
        return avinfo;
    }

    public static class AvinfoBean {
        private int size;

        public int getSize() {
            return size;
        }
    }
}
