package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One class of a teacher's course, with the sections the teacher teaches in it. */
public class TeacherCCSSClass implements Serializable {
    private String classId;
    private String className;
    /**
     * Starts empty, so a class without sections lists none. The getter returns the list itself.
     */
    private List<TeacherCCSSSection> sections = new ArrayList<>();

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<TeacherCCSSSection> getSections() {
        return sections;
    }
}
