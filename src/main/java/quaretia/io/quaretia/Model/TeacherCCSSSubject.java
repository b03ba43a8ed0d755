/*
 * Holds one subject a teacher teaches in a section, with its content type and elective details,
 * all as strings. Unlike the other levels of the course tree, it has setters, so code can build or
 * edit a subject one field at a time.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;

public class TeacherCCSSSubject implements Serializable {
    private String subjectId;
    private String subjectName;
    private String contentType;
    private String electiveGroupId;
    private String electiveName;
    /**
     * isElective is a string flag, so checks against it compare text rather than a boolean.
     */
    private String isElective;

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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getElectiveGroupId() {
        return electiveGroupId;
    }

    public void setElectiveGroupId(String electiveGroupId) {
        this.electiveGroupId = electiveGroupId;
    }

    public void setElectiveName(String electiveName) {
        this.electiveName = electiveName;
    }

    public String getIsElective() {
        return isElective;
    }

    public void setIsElective(String isElective) {
        this.isElective = isElective;
    }
}
