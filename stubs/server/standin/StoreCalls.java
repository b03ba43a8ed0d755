package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The quiz store's calls: its sign-in, a subject's chapters with their topics' quizzes, a quiz's
 * questions and the answers given (store-api.example), and the store home's courses with the points
 * and accuracy of each topic, computed from the answers stored (learning-portal.example).
 */
class StoreCalls {

    static void register() {
        StandInServer.on("store-api.example", "/getStoreStudent", StoreCalls::student);
        StandInServer.on("store-api.example", "/getSubjectChapterTopics", StoreCalls::chapterTopics);
        StandInServer.on("store-api.example", "/findAllQuestionByQuiz", StoreCalls::questions);
        StandInServer.on("store-api.example", "/saveQuestions", StoreCalls::saveAnswer);
        StandInServer.on("learning-portal.example", "/getStudentCourseSubjects", StoreCalls::courses);
        StandInServer.on("learning-portal.example", "/getStudentQuizPoints", StoreCalls::topicResults);
        StandInServer.on("learning-portal.example", "/getAllCourseSubjectChapterTopicPerctForStudent", StoreCalls::topicResults);
    }

    /** The student with that id (and branch, when one is given). */
    private static Object student(Request request) {
        JsonObject student = StandInServer.data().find("students", "studentId", request.param("studentId"));
        String branchId = request.param("branchId");
        if (student == null || branchId != null && !branchId.equals(Data.str(student, "branchId"))) {
            return StandInServer.status("404", "No such student");
        }
        JsonObject answer = StandInServer.ok();
        answer.add("StudentObj", LoginCalls.studentObj(student));
        return answer;
    }

    /** A subject's chapters, each topic with its quiz id (0 when it has none). */
    private static Object chapterTopics(Request request) {
        JsonArray chapters = new JsonArray();
        for (JsonObject chapter : StandInServer.data().where("chapters", "subjectId", request.param("subjectId"))) {
            JsonObject c = new JsonObject();
            c.add("chapterId", chapter.get("chapterId"));
            c.add("chapterName", chapter.get("chapterName"));
            JsonArray topics = new JsonArray();
            for (JsonElement t : chapter.getAsJsonArray("topics")) {
                JsonObject topic = t.getAsJsonObject().deepCopy();
                JsonObject quiz = StandInServer.data().find("storeQuizzes", "topicId", Data.str(topic, "topicId"));
                topic.addProperty("quizId", quiz == null ? 0 : quiz.get("quizId").getAsInt());
                if (quiz != null) {
                    topic.add("videoLink", quiz.get("videoLink"));
                }
                topics.add(topic);
            }
            c.add("topics", topics);
            chapters.add(c);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("chapterArray", chapters);
        return answer;
    }

    /** The questions of the quiz whose id is the body's text; each carries the quiz's video. */
    private static Object questions(Request request) {
        String quizId = new String(request.body, StandardCharsets.UTF_8).trim();
        JsonObject quiz = StandInServer.data().find("storeQuizzes", "quizId", quizId);
        JsonArray data = new JsonArray();
        for (JsonObject question : StandInServer.data().where("storeQuestions", "quizId", quizId)) {
            JsonObject q = question.deepCopy();
            q.add("videoLink", quiz.get("videoLink"));
            data.add(q);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", data);
        return answer;
    }

    /** Stores one answer, graded against the question's own. */
    private static Object saveAnswer(Request request) {
        JsonObject body = request.json();
        JsonObject question = StandInServer.data().find("storeQuestions", "id", Data.str(body, "questionId"));
        JsonObject answer = new JsonObject();
        if (question == null || Data.str(body, "userId") == null || !Data.str(question, "quizId").equals(Data.str(body, "quizId"))) {
            answer.addProperty("status", 400);
            return answer;
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", Data.str(body, "userId"));
        saved.add("quizId", question.get("quizId"));
        saved.add("questionId", question.get("id"));
        saved.addProperty("answer", Data.str(body, "answer"));
        StandInServer.data().list("storeAnswers").add(saved);
        answer.addProperty("status", 200);
        return answer;
    }

    /** The store courses of a class, each with its subjects and their chapter counts. */
    private static Object courses(Request request) {
        JsonArray courses = new JsonArray();
        for (JsonObject course : StandInServer.data().where("storeCourses", "classId", request.param("classId"))) {
            JsonObject c = new JsonObject();
            c.add("courseId", course.get("courseId"));
            c.add("courseName", course.get("courseName"));
            JsonArray subjects = new JsonArray();
            for (JsonElement id : course.getAsJsonArray("subjectIds")) {
                JsonObject subject = StandInServer.data().find("subjects", "subjectId", id.getAsString());
                JsonObject s = new JsonObject();
                s.addProperty("subjectId", id.getAsInt());
                s.add("subjectName", subject.get("subjectName"));
                s.addProperty("chapterCount", String.valueOf(StandInServer.data().where("chapters", "subjectId", id.getAsString()).size()));
                s.addProperty("isActive", "1");
                subjects.add(s);
            }
            c.add("Subjects", subjects);
            courses.add(c);
        }
        JsonObject group = new JsonObject();
        group.add("Courses", courses);
        JsonObject answer = StandInServer.ok();
        answer.add("userCourseSubjects", new JsonArray());
        answer.getAsJsonArray("userCourseSubjects").add(group);
        return answer;
    }

    /**
     * For each store course of the student's class, subject, chapter and topic: the quiz points won
     * and the right answers of the questions answered, counting the latest answer to each question.
     */
    private static Object topicResults(Request request) {
        String studentId = request.param("studentId");
        JsonObject student = StandInServer.data().find("students", "studentId", studentId);
        JsonArray courses = new JsonArray();
        for (JsonObject course : StandInServer.data().where("storeCourses", "classId", student == null ? null : Data.str(student, "classId"))) {
            JsonArray subjects = new JsonArray();
            for (JsonElement subjectId : course.getAsJsonArray("subjectIds")) {
                JsonArray chapters = new JsonArray();
                for (JsonObject chapter : StandInServer.data().where("chapters", "subjectId", subjectId.getAsString())) {
                    JsonArray topics = new JsonArray();
                    for (JsonElement t : chapter.getAsJsonArray("topics")) {
                        topics.add(topicResult(studentId, Data.str(t.getAsJsonObject(), "topicId")));
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("chapterId", Data.str(chapter, "chapterId"));
                    c.add("topicArray", topics);
                    chapters.add(c);
                }
                JsonObject s = new JsonObject();
                s.addProperty("subjectId", subjectId.getAsInt());
                s.add("chapterArray", chapters);
                subjects.add(s);
            }
            JsonObject c = new JsonObject();
            c.add("courseId", course.get("courseId"));
            c.add("subjectArray", subjects);
            courses.add(c);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("courseArray", courses);
        return answer;
    }

    private static JsonObject topicResult(String studentId, String topicId) {
        int points = 0, correct = 0, answered = 0;
        JsonObject quiz = StandInServer.data().find("storeQuizzes", "topicId", topicId);
        if (quiz != null) {
            for (JsonObject question : StandInServer.data().where("storeQuestions", "quizId", Data.str(quiz, "quizId"))) {
                JsonObject latest = null;
                for (JsonObject saved : StandInServer.data().where("storeAnswers", "questionId", Data.str(question, "id"))) {
                    if (studentId.equals(Data.str(saved, "userId"))) {
                        latest = saved;
                    }
                }
                if (latest != null) {
                    answered++;
                    if (Data.str(question, "answer").equalsIgnoreCase(Data.str(latest, "answer"))) {
                        correct++;
                        points += question.get("questionPoints").getAsInt();
                    }
                }
            }
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", topicId);
        topic.addProperty("quizPoints", points);
        topic.addProperty("correctAwnsers", correct);
        topic.addProperty("totalQuestions", answered);
        return topic;
    }
}
