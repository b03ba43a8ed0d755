/*
 * The reply to a saved answer, holding only a numeric status.
 */
package com.store.data.savequestion;

public class SaveQuestionResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
