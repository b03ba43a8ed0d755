/*
 * Holds the logged-in admin's user, role, branch and institution ids. AdminHome reads it from
 * preferences with Gson.
 */
package quaretia.io.quaretia.Model;

public class AdminObj {
    private Integer userId;
    private String roleId;
    private String branchId;
    private String instId;

    public Integer getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getInstId() {
        return instId;
    }
}
