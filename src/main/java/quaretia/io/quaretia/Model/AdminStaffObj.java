/*
 * Holds one staff member of a branch: ids, name, contact details, role name, picture path, an
 * active flag and the subjects as a single string.
 */
package quaretia.io.quaretia.Model;

public class AdminStaffObj {
    private String userId;
    private String roleId;
    private String userName;
    private String emailId;
    private String contactNo;
    private String roleName;
    private String profilePic;
    private String subjects;
    private int isMemberActive;

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getSubjects() {
        return subjects;
    }

    public int getIsMemberActive() {
        return isMemberActive;
    }

    /**
     * This is the only setter, so a member's active flag can change on an object already in use
     * without rebuilding it.
     */
    public void setIsMemberActive(int isMemberActive) {
        this.isMemberActive = isMemberActive;
    }
}
