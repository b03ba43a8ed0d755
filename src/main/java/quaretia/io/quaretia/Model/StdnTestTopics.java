package quaretia.io.quaretia.Model;


public class StdnTestTopics {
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
