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
                JsonObject answer = answer(Data.str(r, "testId"), Data.str(r, "studentId"), Data.str(r, "questionId"));
                for (String field : new String[]{"selectedAnswer", "style", "timeTaken"}) {
                    answer.add(field, r.get(field));
                }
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
            if (submission(test.get("testId").getAsString(), studentId) == null) {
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
            JsonObject r = record.getAsJsonObject();
            JsonObject answer = answer(Data.str(body, "testId"), Data.str(body, "studentId"), Data.str(r, "questionId"));
            for (String field : new String[]{"selectedAnswer", "style", "timeTaken"}) {
                answer.add(field, r.get(field));
            }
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
        for (JsonObject section : data.where("classSections", "courseId", request.param("courseId"))) {
            if (!Data.str(section, "branchId").equals(request.param("branchId"))) {
                continue;
            }
            classes.computeIfAbsent(Data.str(section, "classId"), classId -> {
                JsonObject c = new JsonObject();
                c.addProperty("classId", classId);
                c.add("className", section.get("className"));
                JsonArray subjects = new JsonArray();
                for (JsonObject subject : data.where("subjects", "classId", classId)) {
                    if (Data.str(subject, "courseId").equals(request.param("courseId"))) {
                        JsonObject s = new JsonObject();
                        for (String field : new String[]{"subjectId", "subjectName", "contentType"}) {
                            s.add(field, subject.get(field));
                        }
                        subjects.add(s);
                    }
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
        for (JsonObject answer : StandInServer.data().where("testAnswers", "questionId", questionId)) {
            if (testId.equals(Data.str(answer, "testId")) && studentId.equals(Data.str(answer, "studentId"))) {
                return answer;
            }
        }
        return null;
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

    private static JsonObject submission(String testId, String studentId) {
        for (JsonObject submission : StandInServer.data().where("testSubmissions", "testId", testId)) {
            if (studentId.equals(Data.str(submission, "studentId"))) {
                return submission;
            }
        }
        return null;
    }
}
