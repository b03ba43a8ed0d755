/*
 * Describes one section of a test: its question type and the marks for a right and a wrong answer,
 * all kept as strings that scoring code has to parse.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;

public class JEETestSectionDetail implements Serializable {
    private String questType;
    private String correctAnswerMarks;
    private String wrongAnswerMarks;

    public String getQuestType() {
        return questType;
    }

    public String getCorrectAnswerMarks() {
        return correctAnswerMarks;
    }

    public String getWrongAnswerMarks() {
        return wrongAnswerMarks;
    }
}
