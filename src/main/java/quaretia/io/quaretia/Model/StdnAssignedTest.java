/*
 * Holds one assigned test: id, name, duration, category and the marks for right and wrong answers,
 * all as strings, plus its sections as JEETestSectionDetail objects.
 */
package quaretia.io.quaretia.Model;

import java.util.ArrayList;

// a test assigned to the student; testTime is in minutes, jeeSectionTemplate "NA" means no sections
public class StdnAssignedTest {
    private String testId;
    private String testName;
    private String testTime;
    private String jeeSectionTemplate;
    /**
     * Starts empty, not null. Each section carries its own question type and marks alongside the
     * test-wide correctMarks and wrongMarks.
     */
    private ArrayList<JEETestSectionDetail> sections = new ArrayList<>();
    private String correctMarks;
    private String wrongMarks;
    private String testCategory;

    public String getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getJeeSectionTemplate() {
        return jeeSectionTemplate;
    }

    public ArrayList<JEETestSectionDetail> getSections() {
        return sections;
    }

    public String getCorrectMarks() {
        return correctMarks;
    }

    public String getWrongMarks() {
        return wrongMarks;
    }

    public String getTestCategory() {
        return testCategory;
    }
}
