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
        for (JsonObject subject : StandInServer.data().where("subjects", "classId", request.param("classId"))) {
            if (!subject.get("courseId").getAsString().equals(request.param("courseId"))) {
                continue;
            }
            JsonObject group = groups.computeIfAbsent(Data.str(subject, "electiveGroupId"), id -> {
                JsonObject g = new JsonObject();
                g.addProperty("electiveGroupId", id);
                g.add("electiveGroupName", subject.get("electiveGroupName"));
                g.add("isElective", subject.get("isElective"));
                g.add("subjects", new JsonArray());
                return g;
            });
            JsonObject s = new JsonObject();
            for (String field : new String[]{"subjectId", "subjectName", "contentType"}) {
                s.add(field, subject.get(field));
            }
            group.getAsJsonArray("subjects").add(s);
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
            JsonObject c = new JsonObject();
            for (String field : new String[]{"chapterId", "chapterName", "chapterOwner"}) {
                c.add(field, chapter.get(field));
            }
            c.add("chapterTopic", chapter.get("topics").deepCopy());
            owner.add(c);
        }
        JsonObject answer = StandInServer.ok();
        answer.add("ContentOwner", owner);
        return answer;
    }

    /** The bytes of an uploaded or stored file. */
    private static Object file(Request request) throws Exception {
        byte[] bytes = StandInServer.data().file(request.param("filePath"));
        return bytes != null ? bytes : new StandInServer.Reply(404, "text/plain", new byte[0]);
    }
}
