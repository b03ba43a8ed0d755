/*
 * Wraps the list of StdnTestClass objects, each with its subjects; the list is null until filled.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.List;

public class StdnTestDefClsCourseSub implements Serializable {
    private List<StdnTestClass> classes;

    public List<StdnTestClass> getClasses() {
        return classes;
    }
}
