/*
 * Holds one student's ids and names for branch, class, section, course and institute, plus a role,
 * all as strings. ParentStudentList, ParentHome and StudentHome keep it as JSON under the
 * preference key studentObj and read it back with Gson, which matches JSON keys to these field
 * names. A renamed field therefore reads as null from JSON that was stored under the old name.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;

public class StudentObj implements Serializable {
    /**
     * StudentHome appends courseId, classId and branchId to its subject request URL unchanged.
     */
    private String studentId;
    private String studentName;
    private String branchId;
    private String classId;
    private String className;
    private String sectionName;
    private String classCourseSectionId;
    private String courseId;
    private String courseName;
    private String role;
    private String instId;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getClassCourseSectionId() {
        return classCourseSectionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getRole() {
        return role;
    }

    public String getInstId() {
        return instId;
    }
}
