/*
 * Holds one subject's id, name and content type, the same three values StudentHome reads from each
 * subject in its JSON response.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;

public class StdnTestSubject implements Serializable {
    private String subjectId;
    private String subjectName;
    private String contentType;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getContentType() {
        return contentType;
    }
}
