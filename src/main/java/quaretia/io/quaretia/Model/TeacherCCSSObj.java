/*
 * Tops a teacher's course tree: a course lists TeacherCCSSClass objects, each class lists its
 * sections, and each section lists its subjects. Every level is Serializable and starts with an
 * empty list, not null.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One course that a teacher teaches in, with its classes. */
public class TeacherCCSSObj implements Serializable {
    private String courseId;
    private String courseName;
    private List<TeacherCCSSClass> classes = new ArrayList<>();

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public List<TeacherCCSSClass> getClasses() {
        return classes;
    }
}
