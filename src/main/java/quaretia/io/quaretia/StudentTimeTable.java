/*
 * Loads one class section's weekly timetable and shows it as tabs over a view pager, one page per
 * day. onCreate starts GetSectionTimeTable with the "sectionId" extra. The task shows a blocking
 * progress dialog and fetches the timetable off the main thread. It then appends the parsed days
 * to timetableList, and only after that attaches the pager adapter and the tabs. The adapter reads
 * timetableList directly for its count, page fragments and tab titles, so the list must be filled
 * before the adapter is set.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Adapter.TimeTableDynamicFragment;
import quaretia.io.quaretia.Model.SectionTimeTableObj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a class section's week (extra "sectionId"): one tab and one pager page per day, each
 * listing the day's periods and breaks.
 */
public class StudentTimeTable extends AppCompatActivity {
    TabLayout timetableTablayout;
    ViewPager timetablePager;
    /**
     * Starts empty for each activity instance and is appended to once, by a successful response;
     * pager and tab position i is entry i.
     */
    List<SectionTimeTableObj> timetableList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_time_table);
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("TimeTable");
        timetableTablayout = findViewById(R.id.timetableTablayout);
        timetablePager = findViewById(R.id.timetablePager);
        new GetSectionTimeTable().execute(getIntent().getStringExtra("sectionId"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class TimetablePagerAdapter extends FragmentStatePagerAdapter {

        public TimetablePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its position and that day's entry; FragmentStatePagerAdapter may
            // destroy and recreate pages as the user swipes, which calls this again.
            return TimeTableDynamicFragment.newInstance(position, timetableList.get(position));
        }

        @Override
        public int getCount() {
            return timetableList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The day name becomes the tab label once setupWithViewPager links the tabs to this
            // adapter.
            return timetableList.get(position).getDayName();
        }
    }

    private class GetSectionTimeTable extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            loading = new ProgressDialog(StudentTimeTable.this);
            loading.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            String url = "https://school-portal.example/getSectionTimetable?schemaName=eka5398&sectionId=" + params[0];
            try {
                return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed call returns the text "null", which the JSON parse below rejects,
                // leaving the pager without an adapter.
                return "null";
            }
        }

        @Override
        public void onPostExecute(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                    timetableList.addAll(new Gson().<List<SectionTimeTableObj>>fromJson(
                            jsonObject.getJSONArray("sectionTimetable").toString(),
                            new TypeToken<List<SectionTimeTableObj>>() {
                            }.getType()));
                    timetablePager.setAdapter(new TimetablePagerAdapter(getSupportFragmentManager()));
                    // Runs after setAdapter, so the tabs are built from the days just loaded.
                    timetableTablayout.setupWithViewPager(timetablePager);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed outside the try, so the dialog is dismissed whether the response was used,
            // had another status or raised a JSONException.
            loading.dismiss();
        }
    }
}
