/*
 * Holds one subject's server fields (id, name, chapter count and active flag, both as text)
 * together with quiz points and accuracy and completion percentages that callers set through
 * accessors after parsing. It is Serializable so a list of subjects can be put into a Bundle and
 * read by the next screen.
 */
package com.store.data.chapters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreSubjectObject implements Serializable {
    /**
     * Not mapped by SerializedName; FragmentMain fills quizPoints and accuracyPercent from its
     * summed points and percent responses.
     */
    private int quizPoints = 0;
    private float accuracyPercent = 0, completionPercent = 0;


    @Expose
    @SerializedName("chapterCount")
    private String chapCount;

    /**
     * Kept as text, and the initializer leaves "0" in place when the parsed JSON has no isActive
     * key.
     */
    @Expose
    @SerializedName("isActive")
    private String isActive = "0";

    public float getCompletionPercent() {
        return completionPercent;
    }

    public void setCompletionPercent(float completionPercent) {
        this.completionPercent = completionPercent;
    }

    public float getAccuracyPercent() {
        return accuracyPercent;
    }

    public void setAccuracyPercent(float accuracyPercent) {
        this.accuracyPercent = accuracyPercent;
    }


    public int getQuizPoints() {
        return quizPoints;
    }

    public void setQuizPoints(int quizPoints) {
        this.quizPoints = quizPoints;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }


    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * subjectId is matched by value against the "subjectId" of each entry in FragmentMain's points
     * and percent responses.
     */
    @Expose
    @SerializedName("subjectId")
    private int subjectId;

    @Expose
    @SerializedName("subjectName")
    private String subjectName;

    public String getChapCount() {
        return chapCount;
    }

    public void setChapCount(String chapCount) {
        this.chapCount = chapCount;
    }

}
