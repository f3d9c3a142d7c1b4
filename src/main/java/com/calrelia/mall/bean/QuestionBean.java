/*
 * One FAQ entry: a title and its content, plus a public selection flag.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 常见问题
 */
public class QuestionBean implements Serializable {
    /**
     * A mutable public flag that defaults to false and is not part of the server data getters.
     */
    public boolean isChoice;
    private String problem_title;
    private String content;

    public String getProblem_title() {
        return problem_title;
    }

    public String getContent() {
        return content;
    }
}
