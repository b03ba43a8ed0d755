/*
 * Shows the homework of the section named by the branchId and sectionId extras, reloading it from
 * the server each time the screen resumes. onCreate links the tabs to the pager once; onResume
 * starts GetSectionHomeWorks, whose doInBackground builds the request from those extras. On
 * success onPostExecute replaces hwList, installs a fresh HWPagerAdapter, puts back the page that
 * was selected and shows the empty message only for an empty list. The adapter reads the
 * activity's hwList field at each call, so it always follows the newest list.
 */
package quaretia.io.quaretia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Fragments.TeacherHWDynamicFragment;
import quaretia.io.quaretia.Model.HomeWork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A section's homework: one tab per homework type, each a TeacherHWDynamicFragment listing that
 * type's homework by date.
 */
public class TeacherHomeWorks extends AppCompatActivity {
    TabLayout hwTablayout;
    ViewPager hwPager;
    /**
     * Made visible only when a successful load returns no homework, and hidden otherwise.
     */
    TextView tvMsg;
    /**
     * Replaced, not refilled, by each successful load; the adapter looks this field up on every
     * call.
     */
    List<HomeWork> hwList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home_works);
        getSupportActionBar().setTitle("Homeworks");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        hwTablayout = findViewById(R.id.hwTablayout);
        hwPager = findViewById(R.id.hwPager);
        tvMsg = findViewById(R.id.tv_msg);
        // Linked before any adapter exists: TabLayout follows adapter changes on the pager, so its
        // tabs are rebuilt each time onPostExecute sets a new adapter.
        hwTablayout.setupWithViewPager(hwPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded again on every return, so a homework added or edited meanwhile shows.
        new GetSectionHomeWorks().execute();
    }

    /**
     * Read from the launching intent on each call; getStringExtra gives null when the extra is
     * absent.
     */
    public String getBranchId() {
        return getIntent().getStringExtra("branchId");
    }

    public String getSectionId() {
        return getIntent().getStringExtra("sectionId");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class HWPagerAdapter extends FragmentStatePagerAdapter {

        public HWPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment is moved to the resumed state; the other loaded
            // pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // One page per homework, made from its position and its HomeWork.
            return TeacherHWDynamicFragment.newInstance(position, hwList.get(position));
        }

        @Override
        public int getCount() {
            return hwList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the homework's description text.
            return hwList.get(position).getHomeWorkDesc();
        }
    }

    /**
     * Runs on each onResume and shows no progress dialog, so the previous pages stay on screen
     * while it loads.
     */
    private class GetSectionHomeWorks extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            StringBuilder urlBuilder = new StringBuilder("https://school-portal.example/getSectionHomeWorks?")
                    .append("schemaName=").append("eka5398")
                    .append("&branchId=").append(getBranchId())
                    .append("&sectionId=").append(getSectionId());
            try {
                Request request = new Request.Builder().url(urlBuilder.toString()).build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when the request threw; "null" does not parse as a JSON object, so
            // onPostExecute keeps the current pages.
            return "null";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only StatusCode "200" changes anything; on any other code the list, the pages
                // and the message stay as they were.
                if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                    hwList = new Gson().fromJson(jsonObject.getJSONArray("sectionHomeWorkDetails").toString(),
                            new TypeToken<List<HomeWork>>() {
                            }.getType());
                    // Setting a new adapter sends the pager back to its first page, so the
                    // selection is saved first; if the new list is shorter the pager clamps, so
                    // tab index 3 with only 2 homeworks ends on index 1.
                    int current = hwPager.getCurrentItem();
                    hwPager.setAdapter(new HWPagerAdapter(getSupportFragmentManager()));
                    hwPager.setCurrentItem(current);
                    tvMsg.setVisibility(hwList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
