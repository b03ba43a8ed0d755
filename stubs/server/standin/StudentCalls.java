package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's remote servers: the student's circulars, password change and
 * diary (school-portal.example, learning-portal.example).
 */
class StudentCalls {

    static void register() {
        StandInServer.on("school-portal.example", "/getCCTransactions", StudentCalls::circulars);
        StandInServer.on("learning-portal.example", "/changeStudentPassword", StudentCalls::changePassword);
        StandInServer.on("school-portal.example", "/getStudentHomeWorks", StudentCalls::homeWorks);
    }

    /** The branch's circulars for the section and for all its sections (sectionId "0"), newest first. */
    private static Object circulars(Request request) {
        List<JsonObject> found = StandInServer.data().where("circulars", "branchId", request.param("branchId"));
        found.sort((a, b) -> Data.str(b, "transactionDate").compareTo(Data.str(a, "transactionDate")));
        JsonArray transactions = new JsonArray();
        for (JsonObject circular : found) {
            String section = Data.str(circular, "sectionId");
            if (section.equals("0") || section.equals(request.param("sectionId"))) {
                transactions.add(Data.copy(circular, "transactionName", "transactionDate", "transactionType", "filePath"));
            }
        }
        JsonObject answer = StandInServer.ok();
        answer.add("transactions", transactions);
        return answer;
    }

    /** Stores the new password when the old one is the student's. */
    private static Object changePassword(Request request) {
        JsonObject body = request.json();
        JsonObject student = StandInServer.data().find("students", "loginId", Data.str(body, "loginName"));
        if (!Data.str(student, "password").equals(Data.str(body, "oldPassword"))) {
            return StandInServer.status("401", "The old password does not match");
        }
        student.addProperty("password", Data.str(body, "newPassword"));
        return StandInServer.ok();
    }

    /** The homework given to the student in the month, by type (standin.Homework). */
    private static Object homeWorks(Request request) {
        String studentId = request.param("studentId");
        JsonObject student = StandInServer.data().find("students", "studentId", studentId);
        String month = String.format("%s-%02d-", request.param("yearId"), Integer.parseInt(request.param("monthId")));
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject hw : StandInServer.data().where("homework", "sectionId", Data.str(student, "classCourseSectionId"))) {
            if (Data.str(hw, "createdDate").startsWith(month) && hw.getAsJsonArray("studentArray").contains(new JsonPrimitive(studentId))) {
                records.add(hw);
            }
        }
        if (records.isEmpty()) {
            return StandInServer.status("204", "No homework for this month");
        }
        JsonObject answer = StandInServer.ok();
        answer.add("studentHomeWorkDetails", Homework.byType(records));
        return answer;
    }
}
