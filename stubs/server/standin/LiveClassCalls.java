package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's remote servers: live classes (lms.example). A branch's Zoom
 * hosts ("zoomHosts": mail and status active, deactivated or pending approval), the Zoom users an
 * admin adds, and the general and Zoom meetings, stored under "meetings" as they are sent.
 */
class LiveClassCalls {

    static void register() {
        StandInServer.on("lms.example", "/getBranchHosts", LiveClassCalls::branchHosts);
        StandInServer.on("lms.example", "/addZoomUser", LiveClassCalls::addZoomUser);
        StandInServer.on("lms.example", "/addMeeting", LiveClassCalls::addMeeting);
        StandInServer.on("lms.example", "/addZoomMeeting", LiveClassCalls::addZoomMeeting);
    }

    private static Object branchHosts(Request request) {
        JsonArray hosts = new JsonArray();
        for (JsonObject host : StandInServer.data().where("zoomHosts", "branchId", request.param("branchId"))) {
            hosts.add(Data.copy(host, "mail"));
        }
        JsonObject answer = StandInServer.ok();
        answer.add("hostDetails", hosts);
        return answer;
    }

    /** A host e-mail for the branch; adding one again (as after a deactivation) makes it active. */
    private static Object addZoomUser(Request request) {
        String branchId = request.param("branchId");
        String mail = request.param("mail");
        JsonObject host = host(branchId, mail);
        if (host == null) {
            host = new JsonObject();
            host.addProperty("branchId", branchId);
            host.addProperty("mail", mail);
            StandInServer.data().list("zoomHosts").add(host);
        }
        host.addProperty("status", "active");
        return StandInServer.ok();
    }

    private static Object addMeeting(Request request) {
        return store(request.json());
    }

    /** 302 for a deactivated host, 305 for one that has not approved yet; else the meeting is stored. */
    private static Object addZoomMeeting(Request request) {
        JsonObject body = request.json();
        JsonObject host = host(Data.str(body, "branchId"), Data.str(body.getAsJsonObject("zoomObj"), "host"));
        if (host == null) {
            return StandInServer.status("404", "No such host in the branch");
        }
        if ("deactivated".equals(Data.str(host, "status"))) {
            return StandInServer.status("302", "Host deactivated");
        }
        if ("pending".equals(Data.str(host, "status"))) {
            return StandInServer.status("305", "Host has not approved yet");
        }
        body.addProperty("meetingType", "Zoom");
        return store(body);
    }

    private static JsonObject store(JsonObject meeting) {
        meeting.remove("schemaName");
        meeting.addProperty("meetingId", StandInServer.data().nextId("meetings", "meetingId"));
        StandInServer.data().list("meetings").add(meeting);
        JsonObject answer = StandInServer.ok();
        answer.add("meetingId", meeting.get("meetingId"));
        return answer;
    }

    private static JsonObject host(String branchId, String mail) {
        for (JsonObject host : StandInServer.data().where("zoomHosts", "branchId", branchId)) {
            if (Data.str(host, "mail").equalsIgnoreCase(mail)) {
                return host;
            }
        }
        return null;
    }
}
