/*
 * Pairs a cover image with a marks string through plain getters and setters; both start as null.
 */
package com.calrelia.mall.bean;

public class QiPaoBean {
    private String cover  ;
    private String marks  ;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }
}
