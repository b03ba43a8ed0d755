/*
 * Holds a parent's numeric user id and children; ParentStudentList reads it from JSON and lists
 * getStudentDetails in order.
 */
package quaretia.io.quaretia.Model;

import java.util.List;

public class ParentObj {
    private Integer userId;
    private List<StudentObj> studentDetails;

    public Integer getUserId() {
        return userId;
    }

    public List<StudentObj> getStudentDetails() {
        return studentDetails;
    }
}
