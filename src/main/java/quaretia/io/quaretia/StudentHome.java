/*
 * Reads the student from preferences once into sObj, which the request URL, the subject entries
 * and the click handlers all use. GetStudentSubjects fetches the class's subjects on a worker
 * thread, then parses them on the main thread and calls addSubjectEntry for each. Every switch of
 * content inside the home goes through showFragment, including tab selection, reselection and the
 * two game buttons.
 */
package quaretia.io.quaretia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.store.activities.SplashScreen;

import quaretia.io.quaretia.Model.StudentObj;
import quaretia.io.quaretia.NewTestModel.fillintheblanks.FillInTheBlanksFragment;
import quaretia.io.quaretia.NewTestModel.hangman.HangmanFragment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's home: the student's name in the top bar, a row of entries to the student's screens,
 * a row of the student's subjects (each opens its chapters), and the bottom tabs Tests and Notifications, whose fragments (like any other the home shows) go
 * into fl_container.
 */
public class StudentHome extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    // the Tests tab that a caller asks for (0 assigned, 1 mock); -1 when none is asked for
    private int selectTab = -1;
    StudentObj sObj;
    TabLayout bottomTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        // Uses the same preferences file and key as ParentHome. When studentObj is missing, Gson
        // returns null and the name lookup throws.
        SharedPreferences sh_Pref = getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        sObj = new Gson().fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class);
        ((TextView) findViewById(R.id.tv_student_name)).setText(sObj.getStudentName());

        findViewById(R.id.btn_diary).setOnClickListener(this);
        findViewById(R.id.btn_circulars).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_change_password).setOnClickListener(this);
        findViewById(R.id.btn_fill_blanks).setOnClickListener(this);
        findViewById(R.id.btn_hangman).setOnClickListener(this);
        findViewById(R.id.btn_store).setOnClickListener(this);

        bottomTabs = findViewById(R.id.bottom_tabs);
        // The listener is added before the tabs. Adding the first tab to an empty TabLayout
        // selects it and calls onTabSelected, which shows the Tests fragment. This also happens
        // after recreation, replacing any restored fragment.
        bottomTabs.addOnTabSelectedListener(this);
        bottomTabs.addTab(bottomTabs.newTab().setText(R.string.tests));
        bottomTabs.addTab(bottomTabs.newTab().setText(R.string.notifications));

        new GetStudentSubjects().execute();
    }

    /** Adds one entry per subject of the student's class; each opens that subject's chapters. */
    private void addSubjectEntry(final String subjectId, final String subjectName, final String contentType) {
        Button entry = new Button(this);
        entry.setText(subjectName);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subject values come from this call's arguments and course, class and institute
                // from sObj. The subjectGroup key carries the subject's name.
                Intent intent = new Intent(StudentHome.this, TeacherCourseSubChapListing.class);
                intent.putExtra("subId", subjectId);
                intent.putExtra("subjectGroup", subjectName);
                intent.putExtra("contentType", contentType);
                intent.putExtra("courseId", sObj.getCourseId());
                intent.putExtra("courseName", sObj.getCourseName());
                intent.putExtra("classId", sObj.getClassId());
                intent.putExtra("className", sObj.getClassName());
                intent.putExtra("instId", sObj.getInstId());
                startActivity(intent);
            }
        });
        ((LinearLayout) findViewById(R.id.ll_subjects)).addView(entry);
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, which is why
     * view changes happen only in onPostExecute. As an inner class it reads the activity's sObj
     * directly.
     */
    private class GetStudentSubjects extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // For courseId 3, classId 7 and branchId 2, the URL ends
            // "&courseId=3&classId=7&branchId=2".
            String url = "https://learning-portal.example/getAllCourseClassSubjects?schemaName=eka5398"
                    + "&courseId=" + sObj.getCourseId()
                    + "&classId=" + sObj.getClassId()
                    + "&branchId=" + sObj.getBranchId();
            // try-with-resources closes the response after the whole body is read. The HTTP status
            // is not checked here; the JSON StatusCode decides below.
            try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // On a network failure, including a 30-second timeout, the text "null" is passed
                // on. new JSONObject("null") then throws JSONException, which is caught, so no
                // subject buttons appear.
                return "null";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Android's getString turns a numeric 200 into "200", so a number and a string
                // both match. A missing key throws into the catch.
                if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                    // The two loops flatten the groups in order, so groups [[A, B], [C]] give the
                    // buttons A, B, C.
                    JSONArray groups = jsonObject.getJSONArray("Subjects");
                    for (int i = 0; i < groups.length(); i++) {
                        JSONArray subjects = groups.getJSONObject(i).getJSONArray("subjects");
                        for (int j = 0; j < subjects.length(); j++) {
                            JSONObject subject = subjects.getJSONObject(j);
                            // A missing subjectId or subjectName throws and ends parsing, but
                            // buttons already added stay. optString gives "" when contentType is
                            // absent.
                            addSubjectEntry(subject.getString("subjectId"), subject.getString("subjectName"),
                                    subject.optString("contentType"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_diary:
                startActivity(new Intent(this, StudentDiary.class).putExtra("studentId", sObj.getStudentId()));
                break;
            case R.id.btn_circulars:
                startActivity(new Intent(this, StudentCirculars.class));
                break;
            case R.id.btn_gallery:
                startActivity(new Intent(this, GalleryView.class));
                break;
            case R.id.btn_change_password:
                startActivity(new Intent(this, ForgotPassword.class));
                break;
            case R.id.btn_fill_blanks:
                // The games replace fl_container's content without changing the selected tab;
                // reselecting a tab brings its fragment back.
                showFragment(new FillInTheBlanksFragment());
                break;
            case R.id.btn_hangman:
                showFragment(new HangmanFragment());
                break;
            case R.id.btn_store:
                startActivity(new Intent(this, SplashScreen.class)
                        .putExtra("branchId", sObj.getBranchId()).putExtra("studentId", sObj.getStudentId()));
                break;
        }
    }

    /** Shows a fragment in the home's container, in place of the one there. */
    public void showFragment(Fragment fragment) {
        // commit schedules the change rather than applying it at once, and it throws
        // IllegalStateException if called after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is Tests and 1 is Notifications because of the addTab order in onCreate;
        // swapping those calls swaps what each tab shows.
        showFragment(tab.getPosition() == 0 ? new StudentBottomFragTests() : new StudentBottomFragNotifications());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }

    public int getSelectTab() {
        return selectTab;
    }

    public void setSelectTab(int selectTab) {
        this.selectTab = selectTab;
    }
}
