/*
 * Reads the teacher saved as JSON under "teacherObj" in private preferences, fetches that
 * teacher's courses off the main thread, and turns the answer into one pager page and one tab per
 * course. onCreate parses teacherObj first and only then starts GetTeacherCourses, because its
 * doInBackground builds the request from the teacher's user and branch ids. onPostExecute runs on
 * the main thread, refills courseList in place, installs a CoursePagerAdapter over that same list
 * and links the tabs to the pager. A non-cancelable spinner covers the screen from onPreExecute
 * until onPostExecute ends, while the timetable button opens TeacherTimeTable regardless of the
 * load.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Adapter.TeacherCourseDynamicFragment;
import quaretia.io.quaretia.Model.TeacherCCSSObj;
import quaretia.io.quaretia.Model.TeacherObj;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teacher's home: one tab and one pager page per course the teacher teaches in, each page
 * listing the course's classes and their subjects, and an entry to the teacher's timetable.
 */
public class TeacherHome extends AppCompatActivity {
    /**
     * Set in onCreate before the load starts; the background thread reads its user and branch ids
     * to build the URL.
     */
    TeacherObj teacherObj;
    SharedPreferences sh_Pref;

    TabLayout coursesTablayout;
    ViewPager coursesPager;
    /**
     * The adapter keeps this very list, so it is refilled in place rather than replaced.
     */
    List<TeacherCCSSObj> courseList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);
        coursesTablayout = findViewById(R.id.coursesTablayout);
        coursesPager = findViewById(R.id.coursesPager);
        // The same string names the preferences file here and is sent as schemaName in the course
        // request.
        sh_Pref = getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        teacherObj = new Gson().fromJson(sh_Pref.getString("teacherObj", ""), TeacherObj.class);

        // Must follow the parse above, since the task reads teacherObj on its worker thread.
        new GetTeacherCourses().execute();
        findViewById(R.id.btn_timetable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TeacherHome.this, TeacherTimeTable.class));
            }
        });
    }

    /**
     * Gets its page count and tab titles from the course list and builds each page's fragment from
     * its position and course.
     */
    public class CoursePagerAdapter extends FragmentStatePagerAdapter {
        List<TeacherCCSSObj> courses;

        public CoursePagerAdapter(FragmentManager fm, List<TeacherCCSSObj> courses) {
            super(fm);
            this.courses = courses;
        }

        @Override
        public Fragment getItem(int position) {
            // Called by the pager whenever a page is needed, so each call makes a fresh fragment
            // for that position.
            return TeacherCourseDynamicFragment.newInstance(position, courses.get(position));
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads these titles to label the tabs, so each tab shows its
            // course name.
            return courses.get(position).getCourseName();
        }
    }

    private class GetTeacherCourses extends AsyncTask<String, Void, String> {
        /**
         * Shown in onPreExecute and dismissed at the end of onPostExecute; being non-cancelable,
         * the user cannot close it while the request runs.
         */
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(TeacherHome.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
            // Each of connect, write and read may take up to 30 seconds before the call fails with
            // an IOException.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            String url = "https://learning-portal.example/getTeacherCourses?" + "schemaName=" + "eka5398"
                    + "&userId=" + teacherObj.getUserId()
                    + "&branchId=" + teacherObj.getBranchId();
            try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the text "null" is handed on, which JSONObject cannot parse as an
                // object, so onPostExecute leaves the pager as it was.
                return "null";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only StatusCode "200", compared ignoring case, fills the pager; any other code
                // leaves it empty without a message.
                if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("courses");
                    // The anonymous TypeToken subclass keeps the generic List type, so Gson builds
                    // TeacherCCSSObj elements instead of maps.
                    Type type = new TypeToken<List<TeacherCCSSObj>>() {
                    }.getType();
                    courseList.clear();
                    courseList.addAll(new Gson().fromJson(jsonArray.toString(), type));
                    coursesPager.setAdapter(new CoursePagerAdapter(getSupportFragmentManager(), courseList));
                    // Called after the adapter is set, so the tabs are created from the adapter's
                    // page titles.
                    coursesTablayout.setupWithViewPager(coursesPager);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Outside the try, so the spinner also closes after a JSONException.
            loading.dismiss();
        }
    }
}
