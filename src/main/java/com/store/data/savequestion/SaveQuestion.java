/*
 * Has setters and no getters. When it is passed to saveQuestions, the Gson converter turns its
 * four fields into the JSON request body.
 */
package com.store.data.savequestion;

/**
 * One answer of a quiz, as sent to saveQuestions.
 */
public class SaveQuestion {
    private int quizId;
    private int questionId;
    private String userId;
    private String answer;

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
