package quaretia.io.quaretia.Model;

/** A content owner and the schema its content is kept in. */
public class AdminCourseContentOwner {
    /**
     * Has no setter; nothing in this class assigns it.
     */
    private String contentSchema;

    public String getContentSchema() {
        return contentSchema;
    }
}
