/*
 * Holds a teacher's numeric user id and string branch id, with getters only.
 */
package quaretia.io.quaretia.Model;

public class TeacherObj {
    private Integer userId;
    private String branchId;

    public Integer getUserId() {
        return userId;
    }

    public String getBranchId() {
        return branchId;
    }
}
