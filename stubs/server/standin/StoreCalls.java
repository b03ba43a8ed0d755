package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's remote servers: the quiz store's calls. Its sign-in, a
 * subject's chapters with their topics' quizzes, a quiz's questions and the answers given, the live
 * dashboards' insights (store-api.example), and the store home's courses with the points and
 * accuracy of each topic (learning-portal.example); points, accuracy and insights are computed from
 * the answers stored.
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
        StandInServer.on("store-api.example", "/getSubjectChapterInsights", StoreCalls::subjectInsights);
        StandInServer.on("store-api.example", "/getDomainListPercentageBySubjectId", request -> domainInsights(request, "subjectId"));
        StandInServer.on("store-api.example", "/getTopicListForInsights", StoreCalls::topicInsights);
        StandInServer.on("store-api.example", "/getDomainListPercentByChapterId", request -> domainInsights(request, "chapterId"));
        StandInServer.on("store-api.example", "/getChapterWiseInsightsByChapterId", StoreCalls::chapterInsights);
        StandInServer.on("store-api.example", "/getDomainWisePercentageForStudentBySubjectId", StoreCalls::domainKeywords);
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
            JsonObject c = Data.copy(chapter, "chapterId", "chapterName");
            JsonArray topics = new JsonArray();
            for (JsonElement t : chapter.getAsJsonArray("topics")) {
                JsonObject topic = t.getAsJsonObject().deepCopy();
                JsonObject quiz = StandInServer.data().find("storeQuizzes", "topicId", Data.str(topic, "topicId"));
                topic.addProperty("quizId", quiz == null ? 0 : quiz.get("quizId").getAsInt());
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
        answer.add("data", data);
        return answer;
    }

    /** Stores one answer; points and insights grade it against the question's own. */
    private static Object saveAnswer(Request request) {
        JsonObject body = request.json();
        JsonObject question = StandInServer.data().find("storeQuestions", "id", Data.str(body, "questionId"));
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", Data.str(body, "userId"));
        saved.add("questionId", question.get("id"));
        saved.addProperty("answer", Data.str(body, "answer"));
        StandInServer.data().list("storeAnswers").add(saved);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        return answer;
    }

    /** The store courses of a class, each with its subjects and their chapter counts. */
    private static Object courses(Request request) {
        JsonArray courses = new JsonArray();
        for (JsonObject course : StandInServer.data().where("storeCourses", "classId", request.param("classId"))) {
            JsonObject c = Data.copy(course, "courseId", "courseName");
            JsonArray subjects = new JsonArray();
            for (JsonElement id : course.getAsJsonArray("subjectIds")) {
                JsonObject subject = StandInServer.data().find("subjects", "subjectId", id.getAsString());
                JsonObject s = new JsonObject();
                s.addProperty("subjectId", id.getAsInt());
                s.add("subjectName", subject.get("subjectName"));
                s.addProperty("chapterCount", String.valueOf(StandInServer.data().where("chapters", "subjectId", id.getAsString()).size()));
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
                JsonObject latest = latest(studentId, question);
                if (latest != null) {
                    answered++;
                    if (right(question, latest)) {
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

    /*
     * The dashboards' insights: each item (subject, chapter, topic, domain, keyword) that the
     * student has answered questions of, with the share of those answers that are right. Ids are
     * sent as text: the live dashboard reads its replies back through Gson, which would write a
     * number as "12.0".
     */

    /** The student's subjects, each with its chapters. */
    private static Object subjectInsights(Request request) {
        JsonArray subjects = new JsonArray();
        for (List<JsonObject> subject : group(answered(request.param("studentId")), "subjectId").values()) {
            JsonObject s = insight(subject, "subjectName");
            s.addProperty("subject_id", Data.str(subject.get(0), "subjectId"));
            s.add("chapterArray", insights(subject, "chapterId", "chapterName"));
            subjects.add(s);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("subjectList", subjects);
        return answer;
    }

    /** The domains of a subject or a chapter (the field that the request names). */
    private static Object domainInsights(Request request, String field) {
        JsonObject answer = StandInServer.ok();
        answer.add("domainList", insights(answered(request.param("studentId"), field, request.param(field)), "domainId", "domainName"));
        return answer;
    }

    private static Object topicInsights(Request request) {
        JsonObject answer = StandInServer.ok();
        answer.add("topicList", insights(answered(request.param("studentId"), "chapterId", request.param("chapterId")), "topicId", "topicName"));
        return answer;
    }

    /** A chapter's domains, their keywords and, under each, its topics with a sentence that sums them up. */
    private static Object chapterInsights(Request request) {
        JsonArray domains = new JsonArray();
        for (List<JsonObject> domain : group(answered(request.param("studentId"), "chapterId", request.param("chapterId")), "domainId").values()) {
            JsonObject d = insight(domain, "domainId", "domainName");
            JsonArray keywords = new JsonArray();
            for (List<JsonObject> keyword : group(domain, "domainKeywordId").values()) {
                JsonObject k = insight(keyword, "domainKeywordId", "keywordName");
                JsonArray topics = insights(keyword, "topicId", "topicName");
                for (JsonElement t : topics) {
                    JsonObject topic = t.getAsJsonObject();
                    topic.addProperty("sentences", Data.str(k, "keywordName") + " in " + Data.str(topic, "topicName") + ": "
                            + Data.str(topic, "correctAwnsers") + " of " + Data.str(topic, "totalQuestions") + " right");
                }
                k.add("topicArray", topics);
                keywords.add(k);
            }
            d.add("keywordArray", keywords);
            domains.add(d);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("domainList", domains);
        return answer;
    }

    /** A subject's domains, each with its keywords (the older dashboard). */
    private static Object domainKeywords(Request request) {
        JsonArray domains = new JsonArray();
        for (List<JsonObject> domain : group(answered(request.param("studentId"), "subjectId", request.param("subjectId")), "domainId").values()) {
            JsonObject d = insight(domain, "domainId", "domainName");
            d.add("keywordArray", insights(domain, "domainKeywordId", "keywordName"));
            domains.add(d);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("DomainList", domains);
        return answer;
    }

    /** One insight for each value of the id field among the answers. */
    private static JsonArray insights(List<JsonObject> answers, String id, String name) {
        JsonArray items = new JsonArray();
        for (List<JsonObject> item : group(answers, id).values()) {
            items.add(insight(item, id, name));
        }
        return items;
    }

    /** The fields of the first answer, with how many answers there are and how many are right. */
    private static JsonObject insight(List<JsonObject> answers, String... fields) {
        JsonObject item = new JsonObject();
        for (String field : fields) {
            item.addProperty(field, Data.str(answers.get(0), field));
        }
        int right = 0;
        for (JsonObject answer : answers) {
            right += answer.get("right").getAsBoolean() ? 1 : 0;
        }
        item.addProperty("totalQuestions", answers.size());
        item.addProperty("correctAwnsers", right);
        item.addProperty("correctAwnsersPerct", right * 100.0 / answers.size());
        return item;
    }

    private static Map<String, List<JsonObject>> group(List<JsonObject> answers, String field) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject answer : answers) {
            groups.computeIfAbsent(Data.str(answer, field), key -> new ArrayList<>()).add(answer);
        }
        return groups;
    }

    private static List<JsonObject> answered(String studentId, String field, String value) {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject answer : answered(studentId)) {
            if (Data.str(answer, field).equals(value)) {
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * The student's latest answer to each question answered, graded ("right"), with the ids and
     * names of the question's subject, chapter, topic, keyword and domain.
     */
    private static List<JsonObject> answered(String studentId) {
        Data data = StandInServer.data();
        List<JsonObject> answers = new ArrayList<>();
        for (JsonElement q : data.list("storeQuestions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject latest = latest(studentId, question);
            if (latest == null) {
                continue;
            }
            String topicId = Data.str(data.find("storeQuizzes", "quizId", Data.str(question, "quizId")), "topicId");
            JsonObject keyword = data.find("storeKeywords", "domainKeywordId", Data.str(question, "domainKeywordId"));
            for (JsonElement c : data.list("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                for (JsonElement topic : chapter.getAsJsonArray("topics")) {
                    if (topicId.equals(Data.str(topic.getAsJsonObject(), "topicId"))) {
                        JsonObject answer = new JsonObject();
                        JsonObject[] places = {data.find("subjects", "subjectId", Data.str(chapter, "subjectId")), chapter,
                                topic.getAsJsonObject(), keyword, data.find("storeDomains", "domainId", Data.str(keyword, "domainId"))};
                        for (JsonObject place : places) {
                            for (Map.Entry<String, JsonElement> field : place.entrySet()) {
                                if (field.getValue().isJsonPrimitive()) {
                                    answer.add(field.getKey(), field.getValue());
                                }
                            }
                        }
                        answer.addProperty("right", right(question, latest));
                        answers.add(answer);
                    }
                }
            }
        }
        return answers;
    }

    /** The student's latest answer to the question; null when there is none. */
    private static JsonObject latest(String studentId, JsonObject question) {
        List<JsonObject> saved = StandInServer.data().where("storeAnswers", "questionId", Data.str(question, "id"), "userId", studentId);
        return saved.isEmpty() ? null : saved.get(saved.size() - 1);
    }

    /** Whether an answer is the question's own (case aside). */
    private static boolean right(JsonObject question, JsonObject answer) {
        return Data.str(question, "answer").equalsIgnoreCase(Data.str(answer, "answer"));
    }
}
