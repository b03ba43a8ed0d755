package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The admin's calls: a branch's class sections (school-portal.example), and its members, their
 * removal, their lock and their pictures (portal.example). Members are the branch's users other
 * than parents, and the records under "staff" (staff without a login); the roleId sent with the
 * list is the viewer's own role, which does not narrow it.
 */
class AdminCalls {

    static void register() {
        StandInServer.on("school-portal.example", "/getAllClassSections", AdminCalls::classSections);
        StandInServer.on("portal.example", "/getAllUsersDetails", AdminCalls::members);
        StandInServer.on("portal.example", "/deleteStaff", AdminCalls::deleteStaff);
        StandInServer.on("portal.example", "/updateStaffStatus", AdminCalls::updateStaffStatus);
        StandInServer.on("portal.example", "/userProfileDownload", ContentCalls::file);
    }

    private static Object classSections(Request request) {
        JsonArray sections = new JsonArray();
        StandInServer.data().where("classSections", "branchId", request.param("branchId")).forEach(sections::add);
        JsonObject answer = StandInServer.ok();
        answer.add("classSections", sections);
        return answer;
    }

    /** The branch's members, in the shape of the app's AdminStaffObj. */
    private static Object members(Request request) {
        JsonArray members = new JsonArray();
        for (JsonObject member : all()) {
            if (!Data.str(member, "branchId").equals(request.param("branchId"))
                    || !Data.str(member, "instId").equals(request.param("instId"))) {
                continue;
            }
            members.add(Data.copy(member, "userId", "roleId", "userName", "emailId", "contactNo", "roleName",
                    "profilePic", "subjects", "isMemberActive"));
        }
        JsonObject answer = StandInServer.ok();
        answer.add("UserObject", members);
        return answer;
    }

    private static Object deleteStaff(Request request) {
        String userId = Data.str(request.json(), "userId");
        for (String key : new String[]{"users", "staff"}) {
            JsonObject member = StandInServer.data().find(key, "userId", userId);
            if (member != null && isMember(member)) {
                StandInServer.data().list(key).remove(member);
                return StandInServer.status("200", "Deleted");
            }
        }
        return StandInServer.status("300", "No such member");
    }

    /** isActive 0 locks the member, 1 unlocks it. */
    private static Object updateStaffStatus(Request request) {
        for (JsonObject member : all()) {
            if (Data.str(member, "userId").equals(request.param("userId"))) {
                int active = Integer.parseInt(request.param("isActive"));
                member.addProperty("isMemberActive", active);
                return StandInServer.status("200", active == 0 ? "Member locked" : "Member unlocked");
            }
        }
        return StandInServer.status("300", "No such member");
    }

    private static List<JsonObject> all() {
        List<JsonObject> all = new ArrayList<>();
        for (String key : new String[]{"users", "staff"}) {
            for (JsonElement e : StandInServer.data().list(key)) {
                if (isMember(e.getAsJsonObject())) {
                    all.add(e.getAsJsonObject());
                }
            }
        }
        return all;
    }

    /** Parents (role 4) are users but not members. */
    private static boolean isMember(JsonObject record) {
        return !"4".equals(Data.str(record, "roleId"));
    }
}
