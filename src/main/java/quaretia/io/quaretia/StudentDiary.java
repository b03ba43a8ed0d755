/*
 * Shows a student's class diary for one month. The month and year label opens a picker, and each
 * chosen month, like the first one at start, starts a background request for that student's
 * homework. The response is parsed into the shared hwList, and displayTabs rebuilds one tab per
 * homework item plus a final Personal Notes tab, backed by a pager adapter that creates the page
 * fragments. Tabs and pager are kept in step both ways: tab selection moves the pager and page
 * swipes move the tab. When the list is empty, tabs and pager are hidden and tvMsg shows msg
 * instead.
 */
package quaretia.io.quaretia;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Adapter.DairyDynamicFragment;
import quaretia.io.quaretia.Fragments.StudentDiaryPersonalNotes;
import quaretia.io.quaretia.Model.HomeWork;
import quaretia.io.quaretia.Utils.MonthYearPickerDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDiary extends AppCompatActivity implements TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    public static final String TAG = "quaretia.io.quaretia.StudentDiary";

    Calendar calendar = Calendar.getInstance();
    private Toolbar toolbar;

    TextView tvMonyear;
    TabLayout diaryTablayout;
    ViewPager diaryPager;
    TextView tvMsg;
    SharedPreferences sh_Pref;
    String studentId, msg;
    List<HomeWork> hwList = new ArrayList<>();
    /**
     * Calendar.MONTH is zero-based, so one is added to get months 1 to 12, the form that both the
     * MM/yyyy label parse and the monthId request parameter use; for March, Calendar gives 2 and
     * selMon is 3.
     */
    public int selMon = (calendar.get(Calendar.MONTH)+1);
    public int selYear = calendar.get(Calendar.YEAR);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_diary);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Class Diary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvMonyear = findViewById(R.id.tv_monyear);
        diaryTablayout = findViewById(R.id.diaryTablayout);
        diaryPager = findViewById(R.id.diaryPager);
        tvMsg = findViewById(R.id.tv_msg);
        init();
        // init must run before this, since the request reads the studentId that init takes from
        // the intent.
        new GetStudentHomeWorks().execute();
        diaryTablayout.addOnTabSelectedListener(this);
    }

    private void init(){
        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        studentId = getIntent().getStringExtra("studentId");
        Date date = null;
        // The selected numbers are joined as "month/year" and parsed back with MM/yyyy only so
        // they can be reformatted with the full month name, so month 3 yields the label "March"
        // followed by the year.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/yyyy");
        try {
            date = sdf1.parse(selMon+"/"+selYear);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        String currMonYear = sdf.format(date);
        tvMonyear.setText(currMonYear);
    }

    @OnClick(R.id.tv_monyear)
    public void onViewClicked() {
        MonthYearPickerDialog pd = new MonthYearPickerDialog ();
        pd.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
                public void onDateSet(DatePicker view, int selectedyear, int selectedmon, int dayOfMonth) {

                // The picker's month is stored unchanged and used for both the label and the
                // request, so it must be in the same one-based form as the initial selMon.
                selMon = selectedmon;
                selYear = selectedyear;
                Date date = null;
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM/yyyy");
                try {
                    date = sdf1.parse(selMon+"/"+selYear);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
                String monYear = sdf.format(date);
                tvMonyear.setText(monYear);

                // Each selection starts a new request, which reads the updated selMon and selYear
                // when it builds the URL on the background thread.
                new GetStudentHomeWorks().execute();
            }
        });
        pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Covers only the tab-to-pager direction; pager-to-tab is handled by the page change
        // listener added in displayTabs.
        diaryPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Gives the pager one fragment per tab: pages come from the homework list passed at
     * construction, except the last, which is the personal notes page.
     */
    public class HWPagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;
        List<HomeWork> hwList;

        public HWPagerAdapter(FragmentManager fm, int NumOfTabs, List<HomeWork> hwList) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
            this.hwList = hwList;
        }

        @Override
        public Fragment getItem(int position) {
            // The last position is taken from the tab layout's current count, which equals
            // mNumOfTabs when displayTabs builds the adapter; with two homework items the count is
            // 3, positions 0 and 1 show homework and position 2 shows notes.
            if(position == diaryTablayout.getTabCount()-1){
                return new StudentDiaryPersonalNotes();
            }else{
                return DairyDynamicFragment.newInstance(position, hwList.get(position));
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows a non-cancelable spinner, fetches the month's homework over HTTP off the main thread,
     * then on the main thread parses the reply, rebuilds the tabs and closes the spinner.
     */
    private class GetStudentHomeWorks extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(StudentDiary.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... strings) {
            // Each run builds its own client, with connect, write and read each limited to 30
            // seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            String responseString = null;
            // The query carries the student id from the intent and the currently selected month
            // and year as plain numbers.
            Request myRequest = new Request.Builder()
                    .url("https://school-portal.example/getStudentHomeWorks?" +
                            "schemaName=" + "eka5398" +
                            "&studentId=" + studentId +"" +
                            "&monthId=" + selMon +
                            "&yearId=" +  selYear).build();
            try {
                Response response = null;
                response = client.newCall(myRequest).execute();
                responseString = response.body().string();
            } catch (IOException e) {
                Log.e(TAG, "Error while getting the student home works", e);
                // On network failure the literal text "null" is returned, not a null reference, so
                // the null check below passes and JSON parsing of it throws JSONException, which
                // shows the error in place of the tabs.
                responseString = "null";
            }
            return responseString;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            if(response!=null){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A StatusCode other than "200", compared ignoring case, counts as a failure:
                    // its MESSAGE becomes the text shown and the list is emptied so displayTabs
                    // shows that text.
                    if(!jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        msg = jsonObject.getString("MESSAGE");
                        hwList.clear();
                        displayTabs();
                    }else{
                        // A 200 reply without studentHomeWorkDetails leaves hwList and the current
                        // tabs as they were.
                        if(jsonObject.has("studentHomeWorkDetails")) {
                            JSONArray studentHomeWorkDetails = jsonObject.getJSONArray("studentHomeWorkDetails");
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<HomeWork>>(){}.getType();
                            hwList.clear();
                            // Gson maps each array element to a HomeWork and returns a new list,
                            // which replaces the field rather than filling the cleared old one.
                            hwList = gson.fromJson(studentHomeWorkDetails.toString(), listType);
                            displayTabs();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = getString(R.string.error_connect);
                    hwList.clear();
                    displayTabs();
                }
            }
            // Reached after every reply, including one whose parse failed, since the catch does
            // not rethrow.
            loading.dismiss();
        }
    }

    public void displayTabs(){
        // Tabs are removed first so that a reload for another month never appends to the previous
        // month's tabs.
        diaryTablayout.removeAllTabs();
        if(hwList.size()>0){
            diaryTablayout.setVisibility(View.VISIBLE);
            diaryPager.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
            for(int i =0; i< hwList.size(); i++){
                diaryTablayout.addTab(diaryTablayout.newTab().setText(hwList.get(i).getHomeWorkDesc()));
            }
            // Added after the homework tabs so it is always last, which is where
            // HWPagerAdapter.getItem looks for it.
            diaryTablayout.addTab(diaryTablayout.newTab().setText("Personal Notes"));
            // Creating TabPagerAdapter adapter
            HWPagerAdapter pagerAdapter = new HWPagerAdapter(getSupportFragmentManager(), diaryTablayout.getTabCount(), hwList);
            diaryPager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the visible page alive.
            diaryPager.setOffscreenPageLimit(1);
            // The listener of an earlier rebuild is removed before this one's is added.
            diaryPager.clearOnPageChangeListeners();
            // Swipes on the pager now select the matching tab, completing the two-way link with
            // onTabSelected.
            diaryPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(diaryTablayout));

        }else{
            diaryTablayout.setVisibility(View.GONE);
            diaryPager.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            // msg is set only from a non-200 response or a failed load, so after other paths the
            // text may be stale or null.
            tvMsg.setText(msg);
        }
    }
}
