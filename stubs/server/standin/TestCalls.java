package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's remote servers: the test portal (api.testportal.example). The
 * tests assigned to a student, their questions with the student's stored answers, the answers, styles
 * and times saved while a test is taken, the submission, and the mock test categories with the
 * student's course.
 */
class TestCalls {
    private static final String HOST = "api.testportal.example";

    static void register() {
        StandInServer.on(HOST, "/getStudentAssignedTests", TestCalls::assignedTests);
        StandInServer.on(HOST, "/getStudentTestQuestions", TestCalls::questions);
        StandInServer.on(HOST, "/updateStudentTestQuestion", request -> {
            for (JsonElement record : request.json().getAsJsonArray("updatedRecords")) {
                JsonObject r = record.getAsJsonObject();
                store(r, Data.str(r, "testId"), Data.str(r, "studentId"));
            }
            return StandInServer.ok();
        });
        // updateStyle and updateTimeTaken: {"values": {...}, "where": {testId, studentId, questionId}}
        StandInServer.Call update = request -> {
            for (JsonElement record : request.json().getAsJsonArray("updatedRecords")) {
                JsonObject where = record.getAsJsonObject().getAsJsonObject("where");
                JsonObject answer = answer(Data.str(where, "testId"), Data.str(where, "studentId"), Data.str(where, "questionId"));
                for (Map.Entry<String, JsonElement> value : record.getAsJsonObject().getAsJsonObject("values").entrySet()) {
                    answer.add(value.getKey(), value.getValue());
                }
            }
            return StandInServer.ok();
        };
        StandInServer.on(HOST, "/updateStyle", update);
        StandInServer.on(HOST, "/updateTimeTaken", update);
        StandInServer.on(HOST, "/submitStudentTest", TestCalls::submit);
        StandInServer.on(HOST, "/getTestCategories", TestCalls::categories);
    }

    /** The tests assigned to the student's class section that the student has not submitted yet. */
    private static Object assignedTests(Request request) {
        Data data = StandInServer.data();
        String studentId = request.param("studentId");
        JsonObject student = data.find("students", "studentId", studentId);
        JsonArray tests = new JsonArray();
        for (JsonObject test : data.where("tests", "sectionId", Data.str(student, "classCourseSectionId"))) {
            if (data.find("testSubmissions", "testId", Data.str(test, "testId"), "studentId", studentId) == null) {
                JsonObject t = test.deepCopy();
                t.remove("sectionId");
                tests.add(t);
            }
        }
        JsonObject answer = StandInServer.ok();
        answer.add("AssignedTests", tests);
        return answer;
    }

    /** The test's questions in order, each with the student's stored answer, style and time taken. */
    private static Object questions(Request request) {
        String testId = request.param("testId");
        String studentId = request.param("studentId");
        JsonArray questions = new JsonArray();
        for (JsonObject question : StandInServer.data().where("testQuestions", "testId", testId)) {
            JsonObject q = question.deepCopy();
            q.remove("testId");
            JsonObject stored = find(testId, studentId, Data.str(question, "questionId"));
            String style = stored != null && stored.has("style") ? Data.str(stored, "style") : "not_visited_div";
            q.addProperty("selectedAnswer", stored != null && stored.has("selectedAnswer") ? Data.str(stored, "selectedAnswer") : "");
            q.addProperty("style", style);
            q.addProperty("timeTaken", stored != null && stored.has("timeTaken") ? Data.str(stored, "timeTaken") : "0");
            q.addProperty("reviewflag", style.equals("markedrview_div") || style.equals("answered_marked_div"));
            q.addProperty("visitedflag", !style.equals("not_visited_div"));
            questions.add(q);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("TestCategories", questions);
        return answer;
    }

    /** Stores the submission as sent, and its records as the student's final answers. */
    private static Object submit(Request request) {
        JsonObject body = request.json();
        for (JsonElement record : body.getAsJsonArray("updatedRecords")) {
            store(record.getAsJsonObject(), Data.str(body, "testId"), Data.str(body, "studentId"));
        }
        JsonObject submission = body.deepCopy();
        submission.remove("schemaName");
        StandInServer.data().list("testSubmissions").add(submission);
        return StandInServer.ok();
    }

    /** The mock test categories, and the classes of the student's course with their subjects. */
    private static Object categories(Request request) {
        Data data = StandInServer.data();
        Map<String, JsonObject> classes = new LinkedHashMap<>();
        for (JsonObject section : data.where("classSections", "courseId", request.param("courseId"),
                "branchId", request.param("branchId"))) {
            classes.computeIfAbsent(Data.str(section, "classId"), classId -> {
                JsonObject c = new JsonObject();
                c.addProperty("classId", classId);
                c.add("className", section.get("className"));
                JsonArray subjects = new JsonArray();
                for (JsonObject subject : data.where("subjects", "classId", classId, "courseId", request.param("courseId"))) {
                    subjects.add(ContentCalls.subject(subject));
                }
                c.add("subjects", subjects);
                return c;
            });
        }
        JsonObject course = new JsonObject();
        JsonArray list = new JsonArray();
        classes.values().forEach(list::add);
        course.add("classes", list);
        JsonObject answer = StandInServer.ok();
        answer.add("TestCategories", data.list("testCategories").deepCopy());
        answer.add("CourseDetails", course);
        return answer;
    }

    private static JsonObject find(String testId, String studentId, String questionId) {
        return StandInServer.data().find("testAnswers", "testId", testId, "studentId", studentId, "questionId", questionId);
    }

    /** Stores a record's answer, style and time taken as the student's answer to its question. */
    private static void store(JsonObject record, String testId, String studentId) {
        JsonObject answer = answer(testId, studentId, Data.str(record, "questionId"));
        for (String field : new String[]{"selectedAnswer", "style", "timeTaken"}) {
            answer.add(field, record.get(field));
        }
    }

    /** The student's stored answer to a question, made when there is none yet. */
    private static JsonObject answer(String testId, String studentId, String questionId) {
        JsonObject answer = find(testId, studentId, questionId);
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("testId", testId);
            answer.addProperty("studentId", studentId);
            answer.addProperty("questionId", questionId);
            StandInServer.data().list("testAnswers").add(answer);
        }
        return answer;
    }
}
