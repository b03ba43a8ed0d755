/*
 * Holds a topic's id, name and owner as strings, with getters only. StdnTestTopics extends it
 * without adding anything, so both carry the same three fields.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;

/** One topic of a chapter. */
public class Topic implements Serializable {
    private String topicId;
    private String topicName;
    private String topicOwner;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicOwner() {
        return topicOwner;
    }
}
