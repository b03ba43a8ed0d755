/*
 * Nests a day's SectionPeriod list and each period's SubjectTeacher list. All three types are
 * Serializable and their lists start empty, so a whole day serializes together.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One day of a class section's timetable: its periods and breaks in order. */
public class SectionTimeTableObj implements Serializable {
    private String dayName;
    private List<SectionPeriod> periods = new ArrayList<>();

    public String getDayName() {
        return dayName;
    }

    public List<SectionPeriod> getPeriods() {
        return periods;
    }

    /**
     * It is static, so a period holds no reference to an outer SectionTimeTableObj and can be
     * built or serialized on its own; SubjectTeacher is the same.
     */
    public static class SectionPeriod implements Serializable {
        /**
         * isBreak is a string, not a boolean, so code tells a break from a period by comparing its
         * text.
         */
        private String isBreak;
        private String breakDesc;
        private List<SubjectTeacher> subjectTeacher = new ArrayList<>();

        public String getIsBreak() {
            return isBreak;
        }

        public String getBreakDesc() {
            return breakDesc;
        }

        public List<SubjectTeacher> getSubjectTeacher() {
            return subjectTeacher;
        }
    }

    public static class SubjectTeacher implements Serializable {
        private String subjectName;
        private String teacherName;

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }
}
