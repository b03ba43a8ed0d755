/*
 * Holds one day of a teacher's timetable and the periods on it, each period naming its class,
 * section and subject; both classes are Serializable, so they can travel in an Intent or Bundle.
 */
package quaretia.io.quaretia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One day of a teacher's timetable, with the periods the teacher takes on it. */
public class TeacherTimeTableObj implements Serializable {
    private String dayName;
    /**
     * Starts as an empty list, so a new object returns an empty list rather than null.
     */
    private List<PeriodDetail> periodDetails = new ArrayList<>();

    public String getDayName() {
        return dayName;
    }

    public List<PeriodDetail> getPeriodDetails() {
        return periodDetails;
    }

    /**
     * Serializable as well, because Java serialization of a day also writes every period in its
     * list.
     */
    public static class PeriodDetail implements Serializable {
        /**
         * An Integer rather than an int, so a missing id stays null.
         */
        private Integer periodId;
        private String className;
        private String sectionName;
        private String subjectName;

        public Integer getPeriodId() {
            return periodId;
        }

        public String getClassName() {
            return className;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}
