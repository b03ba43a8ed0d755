package com.store.data.quiz;

import java.io.Serializable;

/**
 * The quiz of a topic, handed to FragmentQuestions under "quiz".
 */
public class QuizData implements Serializable {
    /**
     * Serializable so that TopicAdapter can put it into an Intent as an extra.
     */
    private int quizId;
    private String quizName;

    public QuizData(int quizId, String quizName) {
        this.quizId = quizId;
        this.quizName = quizName;
    }

    public int getQuizId() {
        return quizId;
    }

    public String getQuizName() {
        return quizName;
    }
}
