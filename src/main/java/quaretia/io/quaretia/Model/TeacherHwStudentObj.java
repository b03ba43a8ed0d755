package quaretia.io.quaretia.Model;

/** One student of the section, and whether the new homework is given to them (all are, at first). */
public class TeacherHwStudentObj {
    private String studentId;
    private String studentName;
    private boolean checked = true;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
