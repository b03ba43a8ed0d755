package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Homework records as the app reads them (Model.HomeWork): one entry per homework type, its homework
 * grouped by the date it was given, newest first. Shared by the diary and the teachers' homework calls.
 */
class Homework {

    static JsonArray byType(List<JsonObject> records) {
        records.sort((a, b) -> Data.str(b, "createdDate").compareTo(Data.str(a, "createdDate")));
        Map<String, Map<String, JsonArray>> types = new LinkedHashMap<>();
        for (JsonElement type : StandInServer.data().list("homeworkTypes")) {
            types.put(Data.str(type.getAsJsonObject(), "homeworkTypeId"), new LinkedHashMap<>());
        }
        for (JsonObject record : records) {
            types.get(Data.str(record, "homeworkTypeId"))
                    .computeIfAbsent(Data.str(record, "createdDate"), date -> new JsonArray())
                    .add(item(record));
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> type : types.entrySet()) {
            if (type.getValue().isEmpty()) {
                continue;
            }
            JsonObject homeWork = new JsonObject();
            homeWork.addProperty("homeworkTypeId", type.getKey());
            homeWork.add("homeWorkDesc", StandInServer.data().find("homeworkTypes", "homeworkTypeId", type.getKey()).get("homeWorkDesc"));
            JsonArray dates = new JsonArray();
            for (Map.Entry<String, JsonArray> date : type.getValue().entrySet()) {
                JsonObject detail = new JsonObject();
                detail.addProperty("HWdate", date.getKey());
                detail.add("homeWorkDetail", date.getValue());
                dates.add(detail);
            }
            homeWork.add("homeWorkDetails", dates);
            answer.add(homeWork);
        }
        return answer;
    }

    /** One homework: its subject's name, the submitted and pending counts, and its files. */
    static JsonObject item(JsonObject record) {
        JsonObject item = Data.copy(record, "homeworkId", "subjectId", "homeworkDetail", "submissionDate");
        item.add("subjectName", StandInServer.data().find("subjects", "subjectId", Data.str(record, "subjectId")).get("subjectName"));
        int submitted = record.getAsJsonArray("submittedBy").size();
        item.addProperty("submitted", String.valueOf(submitted));
        item.addProperty("notSubmitted", String.valueOf(record.getAsJsonArray("studentArray").size() - submitted));
        item.add("filesDetails", record.get("files").deepCopy());
        return item;
    }
}
