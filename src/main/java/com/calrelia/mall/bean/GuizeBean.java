/*
 * Holds two text bodies, content and file_content, with plain accessors; neither is filled from
 * the other.
 */
package com.calrelia.mall.bean;

public class GuizeBean {
    private String content ;
    private String file_content ;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFile_content() {
        return file_content;
    }

    public void setFile_content(String file_content) {
        this.file_content = file_content;
    }
}
