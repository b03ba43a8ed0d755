package quaretia.io.quaretia.Model;

import java.util.ArrayList;
import java.util.List;

public class EditHomeWorkDetail {
    private String submissionDate;
    private String subjectName;
    private String subjectId;
    private String homeworkDetail;
    private Integer fileAvailable;
    private List<HomeWorkFilesDetail> filesDetails = new ArrayList<>();

    public String getSubmissionDate() {
        return submissionDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getHomeworkDetail() {
        return homeworkDetail;
    }

    public Integer getFileAvailable() {
        return fileAvailable;
    }

    public List<HomeWorkFilesDetail> getFilesDetails() {
        return filesDetails;
    }
}
