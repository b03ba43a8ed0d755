package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One date of a homework type, with the homework given on it. */
public class HomeWorkDetail implements Serializable {
    private String HWdate;
    /**
     * HomeWorkDetails must also be Serializable for this list to serialize.
     */
    private List<HomeWorkDetails> homeWorkDetail = new ArrayList<>();

    public String getHWdate() {
        return HWdate;
    }

    public List<HomeWorkDetails> getHomeWorkDetail() {
        return homeWorkDetail;
    }
}
