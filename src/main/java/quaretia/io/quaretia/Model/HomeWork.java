/*
 * Serializable, as is HomeWorkDetail, so a homework type and its dated groups can travel in an
 * Intent or Bundle. The date list starts empty, so a type with no dates can still be iterated.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One homework type with its homework, grouped by date. */
public class HomeWork implements Serializable {
    private String homeworkTypeId;
    private String homeWorkDesc;
    private List<HomeWorkDetail> homeWorkDetails = new ArrayList<>();

    public String getHomeworkTypeId() {
        return homeworkTypeId;
    }

    public String getHomeWorkDesc() {
        return homeWorkDesc;
    }

    public List<HomeWorkDetail> getHomeWorkDetails() {
        return homeWorkDetails;
    }
}
