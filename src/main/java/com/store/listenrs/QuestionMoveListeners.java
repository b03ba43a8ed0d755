/*
 * Callback that carries a question, its position, an answer text and a points value.
 */
package com.store.listenrs;

import com.store.data.questions.QuestionData;

public interface QuestionMoveListeners {
    void questionMove(QuestionData questionData, int position, String answer, int points);
}
