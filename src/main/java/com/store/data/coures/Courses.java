/*
 * Models a course that Gson reads from JSON: its id, its name, and its subjects, which come from
 * the capitalised "Subjects" key. The quiz points and accuracy percent are plain mutable fields.
 */
package com.store.data.coures;

import com.google.gson.annotations.SerializedName;
import com.store.data.chapters.StoreSubjectObject;

import java.util.List;

/**
 * A store course with its subjects (getStudentCourseSubjects); points and accuracy are filled in
 * on the client.
 */
public class Courses {
    private String courseId;
    private String courseName;
    @SerializedName("Subjects")
    private List<StoreSubjectObject> subjects;
    /**
     * Gson builds this class through its no-argument constructor, so these starting zeros hold
     * unless the reply has the same keys or a setter is called.
     */
    private int quizPoints = 0;
    private float accuracyPercent = 0;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public List<StoreSubjectObject> getSubjects() {
        return subjects;
    }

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
}
