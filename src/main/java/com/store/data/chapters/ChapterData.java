/*
 * The reply to the chapter-topic request: a status code read from the JSON key "StatusCode", and
 * the list of chapters.
 */
package com.store.data.chapters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterData {
    @SerializedName("StatusCode")
    private String statusCode;
    private List<StoreChapterTopicObj> chapterArray;

    public String getStatusCode() {
        return statusCode;
    }

    public List<StoreChapterTopicObj> getChapterArray() {
        return chapterArray;
    }
}
