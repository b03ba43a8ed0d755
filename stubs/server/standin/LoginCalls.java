package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Login, logout of other devices, and the college code (school-portal.example). */
class LoginCalls {

    static void register() {
        StandInServer.on("school-portal.example", "/loginStudent", LoginCalls::loginStudent);
        StandInServer.on("school-portal.example", "/loginUser", LoginCalls::loginUser);
        StandInServer.on("school-portal.example", "/logoutViaFCM", LoginCalls::logoutViaFCM);
        StandInServer.on("school-portal.example", "/getCollegeCode", request -> {
            JsonObject answer = StandInServer.ok();
            answer.addProperty("schemaName", Data.str(StandInServer.data().root, "schemaName"));
            return answer;
        });
    }

    private static Object loginStudent(Request request) {
        JsonObject body = request.json();
        JsonObject student = StandInServer.data().find("students", "loginId", Data.str(body, "userId"));
        JsonObject refused = signIn(student, body);
        if (refused != null) {
            return refused;
        }
        JsonObject answer = StandInServer.ok();
        answer.add("StudentObj", studentObj(student));
        return answer;
    }

    private static Object loginUser(Request request) {
        JsonObject body = request.json();
        JsonObject user = StandInServer.data().find("users", "loginId", Data.str(body, "loginId"));
        JsonObject refused = signIn(user, body);
        if (refused != null) {
            return refused;
        }
        JsonObject answer = StandInServer.ok();
        for (String field : new String[]{"userId", "roleId", "branchId", "instId"}) {
            answer.add(field, user.get(field));
        }
        if (user.has("children")) {
            JsonArray details = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("children")) {
                details.add(studentObj(StandInServer.data().find("students", "studentId", id.getAsString())));
            }
            answer.add("studentDetails", details);
        }
        return answer;
    }

    /** Null when the password is right and no other device is signed in; else the refusal. */
    private static JsonObject signIn(JsonObject account, JsonObject body) {
        if (account == null || !Data.str(account, "password").equals(Data.str(body, "password"))) {
            return StandInServer.status("401", "Incorrect UserId or Password");
        }
        String token = Data.str(body, "deviceToken");
        JsonArray devices = account.getAsJsonArray("devices");
        JsonArray others = new JsonArray();
        for (JsonElement device : devices) {
            if (!device.getAsString().equals(token)) {
                others.add(device);
            }
        }
        if (others.size() > 0) {
            JsonObject answer = StandInServer.status("301", "Signed in on other devices");
            answer.add("prevToken", others);
            return answer;
        }
        if (token != null && devices.isEmpty()) {
            devices.add(token);
        }
        return null;
    }

    /** Forgets the listed devices of the student or user, so that the next login goes through. */
    private static Object logoutViaFCM(Request request) {
        JsonObject body = request.json();
        String loginId = Data.str(body, "studentLoginId");
        JsonObject account = StandInServer.data().find("students", "loginId", loginId);
        if (account == null) {
            account = StandInServer.data().find("users", "loginId", loginId);
        }
        if (account == null) {
            return StandInServer.status("404", "No such user");
        }
        JsonArray devices = account.getAsJsonArray("devices");
        for (JsonElement token : body.getAsJsonArray("prevTokenList")) {
            devices.remove(token);
        }
        return StandInServer.ok();
    }

    /** A student as the app reads it: the record without its password, devices and login id. */
    static JsonObject studentObj(JsonObject student) {
        JsonObject copy = student.deepCopy();
        copy.remove("password");
        copy.remove("devices");
        copy.remove("loginId");
        return copy;
    }
}
