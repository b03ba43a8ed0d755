/*
 * Holds one homework for a subject: its text, its submission date, two submission status strings
 * and its attached files as HomeWorkFilesDetail objects. The file type is Serializable too, so the
 * homework and its files serialize together.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One homework. */
public class HomeWorkDetails implements Serializable {
    /**
     * homeworkId, submitted and notSubmitted have getters but no setters, so they are filled only
     * by reflection or deserialization.
     */
    private Integer homeworkId;
    private String subjectId;
    private String subjectName;
    private String homeworkDetail;
    private String submissionDate;
    private String submitted;
    private String notSubmitted;
    /**
     * A new object starts with an empty list, not null. The getter returns this same list, and
     * setFilesDetails can replace it with any value, null included.
     */
    private List<HomeWorkFilesDetail> filesDetails = new ArrayList<>();

    public Integer getHomeworkId() {
        return homeworkId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getHomeworkDetail() {
        return homeworkDetail;
    }

    public void setHomeworkDetail(String homeworkDetail) {
        this.homeworkDetail = homeworkDetail;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getSubmitted() {
        return submitted;
    }

    public String getNotSubmitted() {
        return notSubmitted;
    }

    public List<HomeWorkFilesDetail> getFilesDetails() {
        return filesDetails;
    }

    public void setFilesDetails(List<HomeWorkFilesDetail> filesDetails) {
        this.filesDetails = filesDetails;
    }
}
