/*
 * Shows the sections of the admin's branch and opens the chosen one, or the branch's member list.
 * onCreate reads the admin from preferences and stores its branch id. It then wires the two click
 * handlers and starts GetClassSections with that branch id. The task fetches the sections off the
 * main thread. Back on the main thread, it fills classSections and the list adapter in the same
 * order, so a clicked position indexes the matching JSON object.
 */
package quaretia.io.quaretia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import quaretia.io.quaretia.Model.AdminObj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The admin's home: the branch's class sections, each opening its AdminClassView, and an entry to
 * the branch's members. It stores the admin's branch as "admin_branchId", which the course
 * resources and homework details read for an admin.
 */
public class AdminHome extends AppCompatActivity {
    SharedPreferences sh_Pref;
    AdminObj adminObj;
    ListView lvClassSections;
    /**
     * Sections in list order: item i is row i of the adapter set in onPostExecute. Until a fetch
     * succeeds the list has no rows to click.
     */
    List<JSONObject> classSections = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);
        setTitle("Admin Home");
        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        // Expects the admin stored as JSON under "adminObj" in this preferences file. Its branch
        // id feeds both the stored value and the fetch.
        adminObj = new Gson().fromJson(sh_Pref.getString("adminObj", ""), AdminObj.class);
        // commit() writes at once instead of in the background, so the branch id is stored before
        // any screen opened from here reads it.
        sh_Pref.edit().putString("admin_branchId", adminObj.getBranchId()).commit();

        lvClassSections = findViewById(R.id.lv_class_sections);
        lvClassSections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject section = classSections.get(position);
                Intent intent = new Intent(AdminHome.this, AdminClassView.class);
                // Copies these eight fields under the same names. optString gives an empty string
                // for a field the section lacks, so every extra is present.
                for (String extra : new String[]{"courseId", "classId", "className", "sectionName", "sectionId",
                        "branchId", "courseName", "classCourseId"}) {
                    intent.putExtra(extra, section.optString(extra));
                }
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_manage_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminHome.this, ManageMembers.class);
                intent.putExtra("branchId", adminObj.getBranchId());
                intent.putExtra("roleId", adminObj.getRoleId());
                startActivity(intent);
            }
        });
        new GetClassSections().execute(adminObj.getBranchId());
    }

    @SuppressLint("StaticFieldLeak")
    private class GetClassSections extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder().url("https://school-portal.example/getAllClassSections?" +
                    "schemaName=" + "eka5398" +
                    "&branchId=" + args[0]).build();
            try {
                return client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On an IOException this returns the text "null". That text parses to no JSON object,
            // so onPostExecute catches a JSONException and the list stays as it was.
            return "null";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject object = new JSONObject(result);
                // StatusCode is compared as text, so only a "200" response refills the list. A
                // response without StatusCode throws and is caught below.
                if (object.getString("StatusCode").equalsIgnoreCase("200")) {
                    JSONArray array = object.getJSONArray("classSections");
                    List<String> names = new ArrayList<>();
                    classSections.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject section = array.getJSONObject(i);
                        classSections.add(section);
                        // For example, className 5, sectionName A and courseName Maths make the
                        // row "5 - A (Maths)".
                        names.add(section.getString("className") + " - " + section.getString("sectionName")
                                + " (" + section.getString("courseName") + ")");
                    }
                    lvClassSections.setAdapter(new ArrayAdapter<>(AdminHome.this, android.R.layout.simple_list_item_1, names));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
