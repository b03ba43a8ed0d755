package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in calls for courses: the courses, classes, sections and subjects a teacher teaches
 * (teacherSubjects), the content owners, and a topic's resource files (textbookFiles), listed and
 * uploaded.
 */
class CourseCalls {

    static void register() {
        StandInServer.on("learning-portal.example", "/getTeacherCourses", CourseCalls::teacherCourses);
        StandInServer.on("content-service.example", "/selectContentOwner", request -> {
            JsonObject answer = StandInServer.ok();
            answer.add("ContentOwner", StandInServer.data().list("contentOwners").deepCopy());
            return answer;
        });
        StandInServer.on("learning-portal.example", "/getTextbookFilesByTopic", CourseCalls::textbookFiles);
        StandInServer.on("learning-portal.example", "/uploadTextbookFile", CourseCalls::uploadTextbookFile);
    }

    /** The teacher's courses, each with its classes, their sections and the subjects taught there. */
    private static Object teacherCourses(Request request) {
        Map<String, JsonObject> courses = new LinkedHashMap<>();
        Map<String, JsonObject> classes = new LinkedHashMap<>();
        Map<String, JsonObject> sections = new LinkedHashMap<>();
        for (JsonObject taught : StandInServer.data().where("teacherSubjects", "userId", request.param("userId"))) {
            JsonObject section = StandInServer.data().find("classSections", "sectionId", Data.str(taught, "sectionId"));
            if (!Data.str(section, "branchId").equals(request.param("branchId"))) {
                continue;
            }
            JsonObject course = courses.computeIfAbsent(Data.str(section, "courseId"),
                    id -> withChildren(section, "classes", "courseId", "courseName"));
            JsonObject cls = classes.computeIfAbsent(Data.str(section, "courseId") + "/" + Data.str(section, "classId"), id -> {
                JsonObject c = withChildren(section, "sections", "classId", "className");
                course.getAsJsonArray("classes").add(c);
                return c;
            });
            JsonObject sec = sections.computeIfAbsent(Data.str(section, "sectionId"), id -> {
                JsonObject s = withChildren(section, "subjects", "sectionId", "sectionName");
                cls.getAsJsonArray("sections").add(s);
                return s;
            });
            JsonObject subject = StandInServer.data().find("subjects", "subjectId", Data.str(taught, "subjectId"));
            sec.getAsJsonArray("subjects").add(ContentCalls.subject(subject));
        }
        JsonArray list = new JsonArray();
        courses.values().forEach(list::add);
        JsonObject answer = StandInServer.ok();
        answer.add("courses", list);
        return answer;
    }

    /** The given fields of a record, and an empty list under children. */
    private static JsonObject withChildren(JsonObject from, String children, String... fields) {
        JsonObject o = Data.copy(from, fields);
        o.add(children, new JsonArray());
        return o;
    }

    /** A topic's files of the asked owners, for the branch or for every branch ("0"). */
    private static Object textbookFiles(Request request) {
        List<String> owners = Arrays.asList(request.param("contentOwner").replace("'", "").split(","));
        JsonArray files = new JsonArray();
        for (JsonObject file : StandInServer.data().where("textbookFiles", "topicId", request.param("topicId"))) {
            String branch = Data.str(file, "branchId");
            if (owners.contains(Data.str(file, "contentOwner"))
                    && (branch.equals("0") || branch.equals(request.param("branchId")))) {
                files.add(Data.copy(file, "filePath", "fileType"));
            }
        }
        JsonObject answer = StandInServer.ok();
        answer.add("files", files);
        return answer;
    }

    /** Stores the uploaded file under "<id>_<name>" and records it for its topic. */
    private static Object uploadTextbookFile(Request request) {
        Request.Part part = request.files.get(0);
        int id = StandInServer.data().nextId("textbookFiles", "textbookFileId");
        String path = id + "_" + part.fileName;
        StandInServer.data().putFile(path, part.bytes);
        JsonObject file = new JsonObject();
        file.addProperty("textbookFileId", id);
        for (String field : new String[]{"topicId", "chapterId", "branchId", "contentOwner", "createdBy"}) {
            file.addProperty(field, request.fields.get(field));
        }
        file.addProperty("filePath", path);
        file.addProperty("fileType", part.fileName.substring(part.fileName.lastIndexOf('.') + 1).toLowerCase());
        StandInServer.data().list("textbookFiles").add(file);
        return StandInServer.ok();
    }
}
