/*
 * Holds one class's id and name with its subjects; it is one level of the class and subject tree
 * that StdnTestDefClsCourseSub starts.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.List;

public class StdnTestClass implements Serializable {
    private String classId;
    private String className;
    /**
     * It has no initializer, so it is null until filled.
     */
    private List<StdnTestSubject> subjects;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<StdnTestSubject> getSubjects() {
        return subjects;
    }
}
