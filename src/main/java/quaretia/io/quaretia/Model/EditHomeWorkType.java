package quaretia.io.quaretia.Model;

import java.util.ArrayList;
import java.util.List;

/** One homework as getHomeworkDetailsById returns it: its type, then its details (one group of one). */
public class EditHomeWorkType {
    private String homeworkTypeId;
    /**
     * Starts empty, so a new instance has no details rather than null.
     */
    private List<Group> homeWorkDetails = new ArrayList<>();

    public String getHomeworkTypeId() {
        return homeworkTypeId;
    }

    public List<Group> getHomeWorkDetails() {
        return homeWorkDetails;
    }

    /**
     * The level between a type and its details.
     */
    public static class Group {
        private List<EditHomeWorkDetail> homeWorkDetail = new ArrayList<>();

        public List<EditHomeWorkDetail> getHomeWorkDetail() {
            return homeWorkDetail;
        }
    }
}
