package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Calls that several areas share: a class's subjects, a subject's chapters with topics, stored files. */
class ContentCalls {

    static void register() {
        StandInServer.on("learning-portal.example", "/getAllCourseClassSubjects", ContentCalls::classSubjects);
        StandInServer.on("api.example", "/contentAccessBySection", ContentCalls::chapters);
        StandInServer.on("learning-portal.example", "/HomeWorkFileDownLoad", ContentCalls::file);
        StandInServer.on("school-portal.example", "/HomeWorkFileDownLoad", ContentCalls::file);
    }

    /** The subjects of a course's class, grouped by elective group. */
    private static Object classSubjects(Request request) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject subject : StandInServer.data().where("subjects", "classId", request.param("classId"),
                "courseId", request.param("courseId"))) {
            JsonObject group = groups.computeIfAbsent(Data.str(subject, "electiveGroupId"), id -> {
                JsonObject g = new JsonObject();
                g.addProperty("electiveGroupId", id);
                g.add("electiveGroupName", subject.get("electiveGroupName"));
                g.add("isElective", subject.get("isElective"));
                g.add("subjects", new JsonArray());
                return g;
            });
            group.getAsJsonArray("subjects").add(subject(subject));
        }
        JsonArray subjects = new JsonArray();
        groups.values().forEach(subjects::add);
        JsonObject answer = StandInServer.ok();
        answer.add("Subjects", subjects);
        return answer;
    }

    /** A subject's chapters, each with its topics. */
    private static Object chapters(Request request) {
        JsonArray owner = new JsonArray();
        for (JsonObject chapter : StandInServer.data().where("chapters", "subjectId", request.param("subjectId"))) {
            JsonObject c = Data.copy(chapter, "chapterId", "chapterName", "chapterOwner");
            c.add("chapterTopic", chapter.get("topics").deepCopy());
            owner.add(c);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("ContentOwner", owner);
        return answer;
    }

    /** A subject as the app lists it: its id, name and content type. */
    static JsonObject subject(JsonObject subject) {
        return Data.copy(subject, "subjectId", "subjectName", "contentType");
    }

    /** The bytes of an uploaded or stored file. */
    static Object file(Request request) throws Exception {
        byte[] bytes = StandInServer.data().file(request.param("filePath"));
        return bytes != null ? bytes : new StandInServer.Reply(404, "text/plain", new byte[0]);
    }
}
