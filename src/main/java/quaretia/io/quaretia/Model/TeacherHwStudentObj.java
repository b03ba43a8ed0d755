package quaretia.io.quaretia.Model;

/** One student of the section, and whether the new homework is given to them (all are, at first). */
public class TeacherHwStudentObj extends StudentObj {
    /**
     * Inherits every student field and adds only this flag.
     */
    private boolean checked = true;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
