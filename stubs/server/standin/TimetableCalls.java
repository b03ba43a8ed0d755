package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Timetables (school-portal.example): a teacher's week and a class section's week, both built from
 * the same period records (timetablePeriods: sectionId, dayName, periodNo, isBreak, breakDesc,
 * subjectId, userId of the teacher).
 */
class TimetableCalls {

    private static final String[] WEEK = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};

    static void register() {
        StandInServer.on("school-portal.example", "/getTeacherTimetable", TimetableCalls::teacherWeek);
        StandInServer.on("school-portal.example", "/getSectionTimetable", TimetableCalls::sectionWeek);
    }

    /** The teacher's periods in the branch's sections, day by day. */
    private static Object teacherWeek(Request request) {
        Data data = StandInServer.data();
        JsonArray week = new JsonArray();
        for (String day : WEEK) {
            JsonArray details = new JsonArray();
            for (JsonObject period : day(data.where("timetablePeriods", "userId", request.param("userId")), day)) {
                JsonObject section = data.find("classSections", "sectionId", Data.str(period, "sectionId"));
                if (section == null || !Data.str(section, "branchId").equals(request.param("branchId"))) {
                    continue;
                }
                JsonObject detail = new JsonObject();
                detail.add("periodId", period.get("periodNo"));
                detail.add("className", section.get("className"));
                detail.add("sectionName", section.get("sectionName"));
                detail.add("subjectName", data.find("subjects", "subjectId", Data.str(period, "subjectId")).get("subjectName"));
                details.add(detail);
            }
            if (details.size() > 0) {
                JsonObject d = new JsonObject();
                d.addProperty("dayName", day);
                d.add("periodDetails", details);
                week.add(d);
            }
        }
        JsonObject answer = StandInServer.ok();
        answer.add("teacherTimetable", week);
        return answer;
    }

    /** The section's periods and breaks, day by day; the records of one period join as its subject-teachers. */
    private static Object sectionWeek(Request request) {
        Data data = StandInServer.data();
        JsonArray week = new JsonArray();
        for (String day : WEEK) {
            JsonArray periods = new JsonArray();
            JsonObject last = null;
            String lastNo = null;
            for (JsonObject record : day(data.where("timetablePeriods", "sectionId", request.param("sectionId")), day)) {
                if (!Data.str(record, "periodNo").equals(lastNo)) {
                    last = new JsonObject();
                    last.add("isBreak", record.get("isBreak"));
                    last.add("breakDesc", record.get("breakDesc"));
                    last.add("subjectTeacher", new JsonArray());
                    periods.add(last);
                    lastNo = Data.str(record, "periodNo");
                }
                if (record.has("subjectId") && record.has("userId")) {
                    JsonObject pair = new JsonObject();
                    pair.add("subjectName", data.find("subjects", "subjectId", Data.str(record, "subjectId")).get("subjectName"));
                    pair.add("teacherName", data.find("users", "userId", Data.str(record, "userId")).get("userName"));
                    last.getAsJsonArray("subjectTeacher").add(pair);
                }
            }
            if (periods.size() > 0) {
                JsonObject d = new JsonObject();
                d.addProperty("dayName", day);
                d.add("periods", periods);
                week.add(d);
            }
        }
        JsonObject answer = StandInServer.ok();
        answer.add("sectionTimetable", week);
        return answer;
    }

    /** The records of one day, in period order. */
    private static List<JsonObject> day(List<JsonObject> records, String day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (day.equals(Data.str(record, "dayName"))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingInt(r -> r.get("periodNo").getAsInt()));
        return found;
    }
}
