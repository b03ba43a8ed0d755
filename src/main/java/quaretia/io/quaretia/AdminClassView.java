/*
 * Shows one class section to an admin and opens the related screens for it. onCreate binds the
 * views, reads the signed-in admin and the launch extras in init, then starts
 * GetAdminClassSubbjects to fetch the class's subjects. That task flattens the returned subject
 * groups into subjectList on the UI thread. onViewClicked then copies the launch extras, the
 * admin's ids and, for some screens, subjectList into the next activity's intent. subjectList is
 * filled only when the request finishes, so a screen opened earlier gets whatever the list holds
 * at that moment.
 */
package quaretia.io.quaretia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.AdminClassSubGroup;
import quaretia.io.quaretia.Model.AdminObj;
import quaretia.io.quaretia.Model.TeacherCCSSSubject;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries one class section's ids from its launching intent to the screens it opens.
 */
public class AdminClassView extends AppCompatActivity {


    @BindView(R.id.toolbar)
    androidx.appcompat.widget.Toolbar toolbar;
    @BindView(R.id.tv_className)
    TextView tvClassName;
    @BindView(R.id.tv_secName)
    TextView tvSecName;

    /**
     * Preferences file that holds the logged-in admin as JSON; its name is the same text sent as
     * schemaName in the subjects request.
     */
    SharedPreferences sh_Pref;
    SharedPreferences.Editor toEdit;
    /**
     * Read once in init; every case in onViewClicked except the time table, exam, class students
     * and fee report screens reads its user id or institute id.
     */
    AdminObj adminObj;
    /**
     * Raw groups as parsed from the server's Subjects array; cleared on each successful response.
     */
    List<AdminClassSubGroup> adminClassSubGroups = new ArrayList<>();
    /**
     * One entry per subject across all groups, appended by onPostExecute and passed to other
     * screens as a Serializable extra.
     */
    List<TeacherCCSSSubject> subjectList = new ArrayList<>();
    String sectionId;
    String branchId;

    /**
     * bind must come before init, because init writes into tvClassName and tvSecName, which stay
     * null until bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_class_view);
        ButterKnife.bind(this);
        setTitle("Class Details");
        setSupportActionBar(toolbar);
        // setElevation exists only from API 21, so older devices keep the default toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        init();

        GetAdminClassSubbjects getAdminSubbjects = new GetAdminClassSubbjects();
        // The task reads courseId and classId as strings[0] and strings[1], so the order of these
        // two arguments matters.
        getAdminSubbjects.execute(getIntent().getStringExtra("courseId"), getIntent().getStringExtra("classId"));
    }

    /**
     * Reads the admin object back from the JSON stored under the key adminObj and copies the
     * section's names and ids out of the launching intent.
     */
    private void init() {
        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        toEdit = sh_Pref.edit();
        adminObj = new Gson().fromJson(sh_Pref.getString("adminObj", ""), AdminObj.class);

        tvClassName.setText(getIntent().getStringExtra("className"));
        tvSecName.setText(getIntent().getStringExtra("sectionName"));
        sectionId = getIntent().getStringExtra("sectionId");
        branchId = getIntent().getStringExtra("branchId");
    }


    /**
     * Each case builds a new intent from the launch extras, the fields set in init and the current
     * subjectList, then starts the matching screen.
     */
    @OnClick({R.id.tv_attendance, R.id.tv_online, R.id.tv_liveclasses, R.id.tv_addhw, R.id.tv_hwSubmits,
            R.id.tv_presentClass, R.id.cv_message, R.id.cv_homeworks, R.id.cv_attendReg, R.id.cv_clsTimeetable, R.id.cv_examsReports, R.id.cv_classStudents, R.id.tv_feeReports})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_attendance:
                intent = new Intent(this, TeacherStdnTakeAttendance.class);
                intent.putExtra("branchId", branchId);
                intent.putExtra("userId", adminObj.getUserId().toString());
                intent.putExtra("sectionId", sectionId);
                intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                intent.putExtra("classId", getIntent().getStringExtra("classId"));
                startActivity(intent);
                break;
            case R.id.tv_online:
                intent = new Intent(this, LiveclassImage.class);
                // commit writes synchronously, so the class and section names are on disk before
                // the new activity starts.
                SharedPreferences.Editor editor = getSharedPreferences("MyPreference", MODE_PRIVATE).edit();
                editor.putString("ClassName", tvClassName.getText().toString());
                editor.putString("SecName", tvSecName.getText().toString());
                editor.commit();
                startActivity(intent);
                break;
            case R.id.cv_clsTimeetable:
                intent = new Intent(this, StudentTimeTable.class);
                intent.putExtra("sectionId", sectionId);
                startActivity(intent);
                break;
            case R.id.cv_examsReports:
                intent = new Intent(this, ExamsAndReports.class);
                intent.putExtra("sectionId", sectionId);
                startActivity(intent);
                break;
            case R.id.tv_liveclasses:
                intent = new Intent(this, AdminLiveClasses.class);
                SharedPreferences.Editor editor1 = getSharedPreferences("MyPreference", MODE_PRIVATE).edit();
                editor1.putString("ClassName", tvClassName.getText().toString());
                editor1.putString("SecName", tvSecName.getText().toString());
                intent.putExtra("branchId", branchId);
                intent.putExtra("sectionId", getIntent().getStringExtra("sectionId"));
                // Concatenating with "" turns a missing extra into the text "null", so a missing
                // courseId arrives as "null" rather than as no value.
                intent.putExtra("courseId", "" + getIntent().getStringExtra("courseId"));
                intent.putExtra("classId", "" + getIntent().getStringExtra("classId"));
                // The cast works because subjectList is an ArrayList, which is Serializable; its
                // elements are serialized along with it.
                intent.putExtra("subjects", (Serializable) subjectList);
                // The "" + form yields a String whatever type getUserId returns, matching the
                // toString() used by the other cases.
                intent.putExtra("userId", "" + adminObj.getUserId());
                editor1.commit();
                startActivity(intent);
                break;
            case R.id.tv_addhw:
                intent = new Intent(this, TeacherNewHomework.class);
                intent.putExtra("subjects", (Serializable) subjectList);
                intent.putExtra("branchId", branchId);
                intent.putExtra("userId", adminObj.getUserId().toString());
                intent.putExtra("sectionId", getIntent().getStringExtra("sectionId"));
                intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
                intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                intent.putExtra("classId", getIntent().getStringExtra("classId"));
                intent.putExtra("instId", adminObj.getInstId());
                startActivity(intent);
                break;
            case R.id.cv_homeworks:
                intent = new Intent(this, TeacherHomeWorks.class);
                intent.putExtra("branchId", branchId);
                intent.putExtra("sectionId", getIntent().getStringExtra("sectionId"));
                intent.putExtra("subjects", (Serializable) subjectList);
                intent.putExtra("userId", adminObj.getUserId().toString());
                intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
                intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                intent.putExtra("instId", adminObj.getInstId());
                startActivity(intent);
                break;
            case R.id.cv_attendReg:
                intent = new Intent(this, StudentsAttendanceRegister.class);
                intent.putExtra("branchId", branchId);
                intent.putExtra("sectionId", sectionId);
                intent.putExtra("userId", adminObj.getUserId().toString());
                intent.putExtra("className", tvClassName.getText().toString());
                intent.putExtra("secName", tvSecName.getText().toString());
                intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                intent.putExtra("classId", getIntent().getStringExtra("classId"));
                startActivity(intent);
                break;
            case R.id.cv_classStudents:
                intent = new Intent(this, TeacherClassStudents.class);
                intent.putExtra("sectionId", sectionId);
                // Reads branchId from the intent again; it is the same extra that init stored in
                // the branchId field.
                intent.putExtra("branchId", getIntent().getStringExtra("branchId"));
                intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
                intent.putExtra("classId", getIntent().getStringExtra("classId"));
                startActivity(intent);
                break;
            case R.id.cv_message:
                intent = new Intent(this, MessagesActivity.class);
                intent.putExtra("branchId", branchId);
                intent.putExtra("sectionId", getIntent().getStringExtra("sectionId"));
                // Unlike the other cases, passes getUserId() unconverted, so the extra's type
                // follows the getter's return type.
                intent.putExtra("userId", adminObj.getUserId());
                intent.putExtra("classCourseId", getIntent().getStringExtra("classCourseId"));
                startActivity(intent);
                break;
            case R.id.tv_feeReports:
                intent = new Intent(this, AdminFeeReports.class);
                intent.putExtra("sectionId", getIntent().getStringExtra("sectionId"));
                intent.putExtra("branchId", getIntent().getStringExtra("branchId"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the subjects of one course and class: the HTTP call runs in doInBackground off the
     * UI thread, and onPostExecute updates the lists on the UI thread. It is an inner class so it
     * can read branchId and the activity's lists.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetAdminClassSubbjects extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... strings) {
            // Each phase of the call (connect, write, read) gives up after 30 seconds and surfaces
            // as an IOException.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            Request.Builder builder = new Request.Builder();
            // Builds a GET query from the schema name, the two task arguments and the outer
            // branchId, appended as plain text.
            String url = "https://learning-portal.example/" + "getAllCourseClassSubjects?" +
                    "schemaName=" + "eka5398" +
                    "&courseId=" + strings[0] +
                    "&classId=" + strings[1] +
                    "&branchId=" + branchId;
            Request request = builder
                    .url(url)
                    .build();
            try {
                // execute blocks this background thread until the whole response arrives; the body
                // is read fully into a string.
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an IOException; parsing the text "null" as a JSON object throws
            // in onPostExecute, so a network failure ends in the error toast.
            return "null";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Subjects");
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic
                        // List<AdminClassSubGroup> type, so Gson builds AdminClassSubGroup objects
                        // rather than maps.
                        Type type = new TypeToken<List<AdminClassSubGroup>>() {
                        }.getType();
                        adminClassSubGroups.clear();
                        adminClassSubGroups.addAll((List<AdminClassSubGroup>) gson.fromJson(jsonArray.toString(), type));

                        // Flatten the subject groups into one subject list
                        for (int i = 0; i < adminClassSubGroups.size(); i++) {
                            // Each subject inherits its group's elective id, name and flag; for
                            // example, groups holding 3 and 1 subjects add 4 entries to
                            // subjectList.
                            for (int j = 0; j < adminClassSubGroups.get(i).getSubjects().size(); j++) {
                                TeacherCCSSSubject subject = new TeacherCCSSSubject();
                                subject.setElectiveGroupId(adminClassSubGroups.get(i).getElectiveGroupId());
                                subject.setElectiveName(adminClassSubGroups.get(i).getElectiveGroupName());
                                subject.setIsElective(adminClassSubGroups.get(i).getIsElective());
                                subject.setSubjectId(adminClassSubGroups.get(i).getSubjects().get(j).getSubjectId());
                                subject.setSubjectName(adminClassSubGroups.get(i).getSubjects().get(j).getSubjectName());
                                subject.setContentType(adminClassSubGroups.get(i).getSubjects().get(j).getContentType());
                                subjectList.add(subject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Also reached when the response lacks the StatusCode or Subjects key, since
                    // getString and getJSONArray throw for absent keys.
                    e.printStackTrace();
                    Toast.makeText(AdminClassView.this, getString(R.string.error_connect), Toast.LENGTH_SHORT).show();
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 2000);
            }
        }
    }

    /**
     * Makes the toolbar's up arrow act like the back button; returning true marks the navigation
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
