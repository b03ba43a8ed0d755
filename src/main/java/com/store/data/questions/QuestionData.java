package com.store.data.questions;

import java.io.Serializable;

/**
 * One quiz question with its four options, the right answer's text and its points.
 */
public class QuestionData implements Serializable {
    /**
     * Serializable, so Options must stay Serializable too, or serializing a question fails.
     */
    private int id;
    private String name;
    private Options options;
    private String answer;
    private int questionPoints;
    private String videoLink;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Options getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public int getQuestionPoints() {
        return questionPoints;
    }

    public String getVideoLink() {
        return videoLink;
    }
}
