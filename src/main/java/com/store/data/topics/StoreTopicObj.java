/*
 * Carries one topic's server data: its name and id, owner and creator, its quiz id, and a video
 * link with its id, each mapped to a Gson field name. Quiz points, accuracy and a lock flag sit
 * alongside without SerializedName and are set through accessors. Unlike the subject object it is
 * not Serializable, so it cannot go into a Bundle through putSerializable.
 */
package com.store.data.topics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreTopicObj {
    /**
     * Start at zero and keep that value until a caller sets them.
     */
    private int quizPoints = 0;
    private float accuracyPercent = 0;


    @Expose
    @SerializedName("videoLink")
    private String videoLink;

    @Expose
    @SerializedName("videoLinkId")
    private int videoLinkId;

    public int getQuizPoints() {
        return quizPoints;
    }

    public void setQuizPoints(int quizPoints) {
        this.quizPoints = quizPoints;
    }

    public float getAccuracyPercent() {
        return accuracyPercent;
    }

    public void setAccuracyPercent(float accuracyPercent) {
        this.accuracyPercent = accuracyPercent;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public int getVideoLinkId() {
        return videoLinkId;
    }

    public void setVideoLinkId(int videoLinkId) {
        this.videoLinkId = videoLinkId;
    }

    /**
     * A boxed Boolean with no initializer, so getTopicLocked returns null until setTopicLocked is
     * called, and unboxing it in a condition before then throws NullPointerException.
     */
    private Boolean isTopicLocked;

    @Expose
    @SerializedName("quizId")
    private int quizId;

    @Expose
    @SerializedName("topCreatedBy")
    private String topCreatedBy;

    /**
     * topicId is text while quizId and videoLinkId are ints, so topic ids must be compared with
     * equals rather than ==.
     */
    @Expose
    @SerializedName("topicId")
    private String topicId;

    @Expose
    @SerializedName("topicOwner")
    private String topicOwner;

    @Expose
    @SerializedName("topicName")
    private String topicName;

    /**
     * The accessor names drop the "is" prefix of the field they read and write.
     */
    public Boolean getTopicLocked() {
        return isTopicLocked;
    }

    public void setTopicLocked(Boolean locked) {
        isTopicLocked = locked;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getTopCreatedBy() {
        return topCreatedBy;
    }

    public void setTopCreatedBy(String topCreatedBy) {
        this.topCreatedBy = topCreatedBy;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicOwner() {
        return topicOwner;
    }

    public void setTopicOwner(String topicOwner) {
        this.topicOwner = topicOwner;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }}
