/*
 * Carries one question's fixed content, which has getters only, and the answer state, which has
 * setters: selectedAnswer, timeTaken, style, the review and visited flags, and question_number.
 * Only the answer state can change through its methods. It is not Serializable, unlike several
 * other models here, and its question rows are OnlineQues objects.
 */
package quaretia.io.quaretia.Model;

import java.util.ArrayList;
import java.util.List;

// one question of an online test with the student's answer; "NA" is an unused option
public class OnlineQuestionObj {
    /**
     * Every string field starts non-null, either as "" or as a placeholder, so a newly constructed
     * object can be compared or shown without null checks. Deserialized data can still overwrite a
     * field with null.
     */
    private String questionId = "";
    private String question = "";
    private String option1 = "NA";
    private String option2 = "NA";
    private String option3 = "NA";
    private String option4 = "NA";
    private String correctAnswer = "";
    private String selectedAnswer = "";
    private String questType = "";
    private String subjectGroup = "";
    private String subjectName = "";
    /**
     * The time is kept as text starting at "0", so any arithmetic on it means parsing it first and
     * storing the result back as a string.
     */
    private String timeTaken = "0";
    /**
     * The style is a plain name that starts as "not_visited_div". setStyle accepts any string, and
     * this class keeps no list of allowed values.
     */
    private String style = "not_visited_div";
    /**
     * Both flags start false and question_number starts at 0, by Java's defaults for primitive
     * fields.
     */
    private boolean reviewflag;
    private boolean visitedflag;
    private int question_number;
    // the rows of a match-the-following question
    private List<OnlineQues> questions = new ArrayList<>();

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getQuestType() {
        return questType;
    }

    public String getSubjectGroup() {
        return subjectGroup;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isReviewflag() {
        return reviewflag;
    }

    public void setReviewflag(boolean reviewflag) {
        this.reviewflag = reviewflag;
    }

    public boolean isVisitedflag() {
        return visitedflag;
    }

    public void setVisitedflag(boolean visitedflag) {
        this.visitedflag = visitedflag;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }

    /**
     * Returns the live list, so adding or removing rows changes this question.
     */
    public List<OnlineQues> getQuestions() {
        return questions;
    }
}
