package quaretia.io.quaretia.Model;

import java.util.List;

public class ParentObj {
    private Integer userId;
    private String userName;
    private List<StudentObj> studentDetails;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<StudentObj> getStudentDetails() {
        return studentDetails;
    }
}
