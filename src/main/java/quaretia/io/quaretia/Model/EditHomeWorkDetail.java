package quaretia.io.quaretia.Model;

/** One homework as getHomeworkDetailsById returns it: a HomeWorkDetails with its count of files. */
public class EditHomeWorkDetail extends HomeWorkDetails {
    /**
     * An Integer, so it can be null rather than 0.
     */
    private Integer fileAvailable;

    public Integer getFileAvailable() {
        return fileAvailable;
    }
}
