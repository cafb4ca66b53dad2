package com.altavel.dumbo.bean;

/**
 * Reply to a file upload; data.src is the stored picture's address, without a scheme.
 */
public class FilePicBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
