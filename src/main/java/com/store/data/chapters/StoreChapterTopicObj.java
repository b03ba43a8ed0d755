package com.store.data.chapters;

import com.store.data.topics.StoreTopicObj;

import java.util.List;

/**
 * A chapter of a subject with its topics (getSubjectChapterTopics); the quiz points are filled in
 * on the client.
 */
public class StoreChapterTopicObj {
    private String chapterId;
    private String chapterName;
    private List<StoreTopicObj> topics;
    /**
     * Starts at 0. StoreChapTopic.setChapters sets it only for chapters found in "chapterPoints".
     */
    private int quizPoints = 0;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public List<StoreTopicObj> getTopics() {
        return topics;
    }

    public int getQuizPoints() {
        return quizPoints;
    }

    public void setQuizPoints(int quizPoints) {
        this.quizPoints = quizPoints;
    }
}
