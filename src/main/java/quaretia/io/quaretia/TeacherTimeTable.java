/*
 * Shows a teacher's weekly timetable as one tab and one pager page per day. onCreate reads the
 * teacher stored as JSON in SharedPreferences, then starts GetTeacherTimeTable, which fetches the
 * timetable by userId and branchId. On StatusCode 200 it refills timetableList and calls
 * displayTimeTabletabs, which builds the tabs and TimetablePagerAdapter from that same list, links
 * tabs and pager in both directions and selects today's tab.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Fragments.TeacherTimeTableDynamicFragment;
import quaretia.io.quaretia.Model.TeacherObj;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherTimeTable extends AppCompatActivity implements TabLayout.BaseOnTabSelectedListener {
    TeacherObj teacherObj;
    SharedPreferences sh_Pref;

    TabLayout timetableTablayout;
    ViewPager timetablePager;
    List<TeacherTimeTableObj> timetableList = new ArrayList<>();
    /**
     * An AsyncTask instance can be executed only once, so this one serves the single load started
     * in onCreate; onDestroy uses it to cancel that load and close its dialog.
     */
    GetTeacherTimeTable getTimeTable = new GetTeacherTimeTable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_time_table);

        ButterKnife.bind(this);
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("TimeTable");
        timetableTablayout = findViewById(R.id.timetableTablayout);
        timetablePager = findViewById(R.id.timetablePager);
        init();

        getTimeTable.execute();
        timetableTablayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onDestroy() {
        // The load goes with the screen: its dialog is dismissed, and its result fills no views.
        getTimeTable.cancel(false);
        // loading is non-null here because execute in onCreate runs onPreExecute synchronously on
        // the main thread.
        getTimeTable.loading.dismiss();
        super.onDestroy();
    }

    private void init() {
        sh_Pref = getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A teacher must have been stored under "teacherObj". With the empty default Gson yields
        // null, and doInBackground then has no object to read userId and branchId from.
        String json = sh_Pref.getString("teacherObj", "");
        teacherObj = gson.fromJson(json, TeacherObj.class);

    }

    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        onBackPressed();
        return true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab taps move the pager; the page-change listener added in displayTimeTabletabs moves
        // the tabs when the user swipes.
        timetablePager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * With an empty list this does nothing, so no tabs or pages appear.
     */
    public void displayTimeTabletabs() {
        if (timetableList.size() > 0) {
            for (int i = 0; i < timetableList.size(); i++) {
                timetableTablayout.addTab(timetableTablayout.newTab().setText(timetableList.get(i).getDayName()));
            }
            // The page count is taken from the tab count, which equals the list size because one
            // tab was added per entry.
            timetablePager.setAdapter(new TimetablePagerAdapter(getSupportFragmentManager()
                    , timetableTablayout.getTabCount(), timetableList));
            timetablePager.setOffscreenPageLimit(1);
            timetablePager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(timetableTablayout));
            // Today's full day name in the default locale, uppercased: on a Monday with an English
            // locale this is "MONDAY", so a tab titled "MONDAY" or "MON" matches through contains.
            // Each matching tab is selected in turn, so the last match wins, and selecting it
            // moves the pager through onTabSelected.
            String day = new SimpleDateFormat("EEEE").format(new Date()).toUpperCase();
            for (int i = 0; i < timetableTablayout.getTabCount(); i++) {
                if (day.contains(timetableTablayout.getTabAt(i).getText())) {
                    timetableTablayout.getTabAt(i).select();
                }
            }
        }
    }

    /**
     * Builds each page on demand from the day entry at the same position. The count is fixed when
     * the adapter is created, and the list is the activity's own timetableList, not a copy.
     */
    public class TimetablePagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;
        List<TeacherTimeTableObj> timetable;

        public TimetablePagerAdapter(FragmentManager fm, int numOfTabs, List<TeacherTimeTableObj> list) {
            super(fm);
            this.mNumOfTabs = numOfTabs;
            this.timetable = list;
        }

        @Override
        public Fragment getItem(int position) {
            return TeacherTimeTableDynamicFragment.newInstance(position, timetable.get(position));
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

    }

    /**
     * Fetches the timetable with a GET request while a non-cancelable dialog is shown, then fills
     * the list and tabs on the main thread.
     */
    private class GetTeacherTimeTable extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(TeacherTimeTable.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            StringBuilder stringBuilder = new StringBuilder();
            // Query values are appended as they are, without URL encoding.
            stringBuilder.append("https://school-portal.example/getTeacherTimetable?");
            stringBuilder.append("schemaName=" + "eka5398");
            stringBuilder.append("&userId=" + teacherObj.getUserId());
            stringBuilder.append("&branchId=" + teacherObj.getBranchId());

            okhttp3.Response response = null;
            try {
                response = client.newCall(builder.url(stringBuilder.toString()).build()).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning the string "null" makes onPostExecute fail to parse it and fall
                // through to dismissing the dialog.
                return "null";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("teacherTimetable");
                        Gson gson = new Gson();
                        Type mtype = new TypeToken<List<TeacherTimeTableObj>>() {
                        }.getType();
                        // Cleared first so the list holds exactly this response's entries before
                        // the tabs are built.
                        timetableList.clear();
                        timetableList.addAll(gson.fromJson(jsonArray.toString(), mtype));
                        displayTimeTabletabs();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loading.dismiss();
        }
    }

}
