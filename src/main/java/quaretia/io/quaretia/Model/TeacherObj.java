package quaretia.io.quaretia.Model;

public class TeacherObj {
    private Integer userId;
    private String userName;
    private String branchId;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getBranchId() {
        return branchId;
    }
}
