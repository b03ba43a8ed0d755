/*
 * Callback that receives one subject.
 */
package com.store.listenrs;

import com.store.data.chapters.StoreSubjectObject;

public interface QuizTopicsListeners {
    void quizTopicListeners(StoreSubjectObject subject);
}
