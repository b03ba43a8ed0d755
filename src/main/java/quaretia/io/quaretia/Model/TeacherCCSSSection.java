package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One section of a class, with the subjects the teacher teaches in it. */
public class TeacherCCSSSection implements Serializable {
    /**
     * Starts empty, and the getter returns the list itself, so subjects a caller adds stay in this
     * section.
     */
    private List<TeacherCCSSSubject> subjects = new ArrayList<>();

    public List<TeacherCCSSSubject> getSubjects() {
        return subjects;
    }
}
