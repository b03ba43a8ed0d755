/*
 * Holds a chapter's id, name and owner as strings, with its topics as StdnTestTopics objects.
 */
package quaretia.io.quaretia.Model;

import java.util.List;

public class StdnTestChapters {
    private String chapterId;
    private String chapterName;
    private String chapterOwner;
    /**
     * It has no initializer, so the list stays null when nothing fills it; check it before
     * iterating.
     */
    private List<StdnTestTopics> chapterTopic;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterOwner() {
        return chapterOwner;
    }

    public List<StdnTestTopics> getChapterTopic() {
        return chapterTopic;
    }
}
