package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

/**
 * Part of the stand-in for the app's remote servers: the teachers' and admins' homework calls
 * (school-portal.example). A section's homework and students, new and edited homework with its
 * files, one homework's details, delete, and the SMS or push notices asked for a section (recorded
 * under "homeworkNotices"). They work on the core "homework" records that the diary reads too.
 */
class HomeworkCalls {

    static void register() {
        StandInServer.on("school-portal.example", "/getSectionHomeWorks", HomeworkCalls::sectionHomework);
        StandInServer.on("school-portal.example", "/getSectionStudents", HomeworkCalls::sectionStudents);
        StandInServer.on("school-portal.example", "/insertSectionHomework", HomeworkCalls::insert);
        StandInServer.on("school-portal.example", "/uploadHomeWork", HomeworkCalls::upload);
        StandInServer.on("school-portal.example", "/getHomeworkDetailsById", HomeworkCalls::details);
        StandInServer.on("school-portal.example", "/deleteHomework", HomeworkCalls::delete);
        StandInServer.on("school-portal.example", "/sendStudentHomeworkSMSNotificationBySection", HomeworkCalls::notice);
    }

    /** The section's homework, one entry per homework type, grouped by date. */
    private static Object sectionHomework(Request request) {
        List<JsonObject> records = StandInServer.data().where("homework", "sectionId", request.param("sectionId"),
                "branchId", request.param("branchId"));
        JsonObject answer = StandInServer.ok();
        answer.add("sectionHomeWorkDetails", Homework.byType(records));
        return answer;
    }

    /** The section's students, by id and name. */
    private static Object sectionStudents(Request request) {
        JsonArray students = new JsonArray();
        for (JsonObject student : StandInServer.data().where("students", "classCourseSectionId", request.param("sectionId"),
                "branchId", request.param("branchId"))) {
            students.add(Data.copy(student, "studentId", "studentName"));
        }
        JsonObject answer = StandInServer.ok();
        answer.add("studentDetails", students);
        return answer;
    }

    /** A new homework, or with homeworkId an edit of one: the fields sent replace the stored ones. */
    private static Object insert(Request request) {
        JsonObject body = request.json();
        String typeId = Data.str(body, "homeWorktypeId");
        JsonObject record;
        if (body.has("homeworkId")) {
            record = StandInServer.data().find("homework", "homeworkId", Data.str(body, "homeworkId"));
            if (record == null) {
                return StandInServer.status("404", "No such homework");
            }
        } else {
            record = new JsonObject();
            record.addProperty("homeworkId", StandInServer.data().nextId("homework", "homeworkId"));
            record.addProperty("createdDate", LocalDate.now().toString());
            record.add("files", new JsonArray());
            record.add("submittedBy", new JsonArray());
            record.add("studentArray", new JsonArray());
            StandInServer.data().list("homework").add(record);
        }
        for (String field : new String[]{"branchId", "sectionId", "subjectId", "homeworkDetail", "submissionDate",
                "createdBy", "chapterId", "topicId"}) {
            if (body.has(field)) {
                record.add(field, body.get(field));
            }
        }
        if (typeId != null) {
            record.addProperty("homeworkTypeId", typeId);
        }
        // an edit sends no students ([]): those the homework was given to stay
        if (body.has("studentArray") && body.getAsJsonArray("studentArray").size() > 0) {
            record.add("studentArray", body.get("studentArray"));
        }
        JsonObject answer = StandInServer.ok();
        answer.add("HWID", record.get("homeworkId"));
        return answer;
    }

    /** A homework's attachments (multipart: HWID and one "file" part each), stored and listed with it. */
    private static Object upload(Request request) {
        JsonObject record = StandInServer.data().find("homework", "homeworkId", request.fields.get("HWID"));
        if (record == null) {
            JsonObject refused = StandInServer.status("404", "No such homework");
            return new StandInServer.Reply(404, "application/json", refused.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonArray files = record.getAsJsonArray("files");
        for (Request.Part part : request.files) {
            String path = "homework/" + Data.str(record, "homeworkId") + "-" + (files.size() + 1) + "-" + part.fileName;
            StandInServer.data().putFile(path, part.bytes);
            JsonObject file = new JsonObject();
            file.addProperty("fileName", part.fileName);
            file.addProperty("filePath", path);
            files.add(file);
        }
        return StandInServer.status("200", request.files.size() + " file(s) uploaded");
    }

    /** One homework of the branch: its type, then its date, subject, description and files. */
    private static Object details(Request request) {
        JsonObject record = StandInServer.data().find("homework", "homeworkId", request.param("homeWorkId"));
        if (record == null || !Data.str(record, "branchId").equals(request.param("branchId"))) {
            return StandInServer.status("404", "No such homework");
        }
        JsonObject detail = Homework.item(record);
        detail.addProperty("fileAvailable", record.getAsJsonArray("files").size());
        JsonArray detailList = new JsonArray();
        detailList.add(detail);
        JsonObject group = new JsonObject();
        group.add("homeWorkDetail", detailList);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject type = new JsonObject();
        type.add("homeworkTypeId", record.get("homeworkTypeId"));
        type.add("homeWorkDetails", groups);
        JsonArray types = new JsonArray();
        types.add(type);
        JsonObject answer = StandInServer.ok();
        answer.add("homeWorkDetails", types);
        return answer;
    }

    private static Object delete(Request request) {
        JsonObject record = StandInServer.data().find("homework", "homeworkId", request.param("homeworkId"));
        if (record == null) {
            return StandInServer.status("404", "No such homework");
        }
        StandInServer.data().list("homework").remove(record);
        return StandInServer.ok();
    }

    /** Records an SMS or push notice of a homework for the students it was given to. */
    private static Object notice(Request request) {
        JsonObject body = request.json();
        JsonObject record = StandInServer.data().find("homework", "homeworkId", Data.str(body, "homeworkId"));
        if (record == null || !Data.str(record, "sectionId").equals(Data.str(body, "sectionId"))) {
            return StandInServer.status("404", "No such homework in the section");
        }
        String channel = "1".equals(Data.str(body, "SMSNotification")) ? "sms" : "push";
        JsonObject notice = Data.copy(body, "branchId", "sectionId", "homeworkId", "subjectName", "homeworkDetail", "submissionDate");
        notice.addProperty("noticeId", StandInServer.data().nextId("homeworkNotices", "noticeId"));
        notice.addProperty("channel", channel);
        notice.add("sentTo", record.get("studentArray").deepCopy());
        StandInServer.data().list("homeworkNotices").add(notice);
        return StandInServer.ok();
    }
}
