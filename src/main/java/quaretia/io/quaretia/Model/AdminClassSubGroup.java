/*
 * Holds one group of a class's subjects: the group's id and name, a text elective flag and the
 * subjects in it. It has getters only.
 */
package quaretia.io.quaretia.Model;

import java.util.List;

public class AdminClassSubGroup {
    private String electiveGroupId;
    private String electiveGroupName;
    private String isElective;
    private List<TeacherCCSSSubject> subjects;

    public String getElectiveGroupId() {
        return electiveGroupId;
    }

    public String getElectiveGroupName() {
        return electiveGroupName;
    }

    public String getIsElective() {
        return isElective;
    }

    public List<TeacherCCSSSubject> getSubjects() {
        return subjects;
    }
}
