/*
 * The reply to the quiz question request, with the questions under "data".
 */
package com.store.data.questions;

import java.util.ArrayList;

public class QuestionsResponse {
    private ArrayList<QuestionData> data;

    public ArrayList<QuestionData> getData() {
        return data;
    }
}
