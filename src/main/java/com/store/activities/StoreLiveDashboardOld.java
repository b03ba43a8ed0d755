/*
 * Shows a student's per-domain results for one subject as a bar chart, an overall percentage and
 * two lists, inside a two-tab pager. The activity adds two tabs, builds LiveDBTabAdapter with that
 * tab count and keeps the TabLayout and ViewPager2 in step in both directions. Each page is a
 * LiveDashboardFrag; unless its arguments mark it as the chapter page, it starts
 * GetDomainWisePercentageForStudent, which fetches JSON on a background thread and then, on the
 * main thread, parses it with Gson into the fragment's shared domains list. onPostExecute derives
 * each domain's totals and rounded percentage from its keywords, then fills the chart, the overall
 * text and two RecyclerViews, and DomainKeywordAdapter nests a KeywordAdapter inside each of its
 * rows.
 */
package com.store.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.store.R;
import com.store.Utils.Preferences;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the tab strip and the pager; the page content itself comes from LiveDBTabAdapter and
 * LiveDashboardFrag.
 */
public class StoreLiveDashboardOld extends AppCompatActivity {

    /**
     * One dashboard page. Its views are looked up in onCreateView and filled later by the async
     * task, which reads them through this instance's fields, so the task is only started after
     * those fields are assigned.
     */
    public static class LiveDashboardFrag extends Fragment {

        RecyclerView rvDomains, rvDomainKeywords;
        Preferences preferences;
        TextView tvOverallPercent;
        BarChart barDomain;

        /**
         * Filled by onPostExecute and handed by reference to both DomainAdapter and
         * DomainKeywordAdapter. Clearing it before each fill keeps a repeated load from appending
         * a second copy of the domains.
         */
        ArrayList<DomainKeyword> domains = new ArrayList<>();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_livedashboard, container, false);

            // Supplies the user id that becomes the studentId query parameter of the request.
            preferences = new Preferences(getActivity());
            rvDomains = view.findViewById(R.id.rv_domains);
            rvDomainKeywords = view.findViewById(R.id.rv_domain_keywords);
            tvOverallPercent = view.findViewById(R.id.tv_overall_percent);
            barDomain = view.findViewById(R.id.bar_domain);

            // Only a true "Chapter" flag skips the request. The "Subject" flag set for tab 0 is
            // not read here, so tab 0, a fragment with no arguments and one with Chapter false all
            // load data the same way.
            if(getArguments() != null) {
                if(getArguments().getBoolean("Chapter")) {
                    // The chapter page shows only this placeholder text; its chart and both lists
                    // stay empty because no request is made.
                    tvOverallPercent.setText("Coming Soon");
                } else {
                    new GetDomainWisePercentageForStudent().execute();
                }
            } else {
                new GetDomainWisePercentageForStudent().execute();
            }

            return view;
        }

        /**
         * One row per domain with its name and the percentage computed in onPostExecute. It keeps
         * the list it was given and reads from it on each bind.
         */
        public static class DomainAdapter extends RecyclerView.Adapter<DomainAdapter.ViewHolder> {

            private final List<DomainKeyword> domainKeywords;

            public DomainAdapter(List<DomainKeyword> keywords) {
                domainKeywords = keywords;
            }

            @Override
            public int getItemCount() {
                return domainKeywords.size();
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new DomainAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_domains,
                        parent, false));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                DomainKeyword domainKeyword = domainKeywords.get(position);

                holder.tvDomainName.setText(domainKeyword.getDomainName());
                // domainPercent already has at most two decimals, so 58.33 prints as "58.33%"; a
                // whole value such as 65 prints as "65.0%" because it is a double.
                holder.tvDomainPercent.setText(domainKeyword.getDomainPercent() + "%");
            }

            public static class ViewHolder extends RecyclerView.ViewHolder {

                TextView tvDomainName, tvDomainPercent;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    tvDomainName = itemView.findViewById(R.id.tv_domain_name);
                    tvDomainPercent = itemView.findViewById(R.id.tv_domain_percent);
                }
            }
        }

        /**
         * One row per domain: its name, a bulleted phrase chosen from the domain percentage, and a
         * nested list of that domain's keywords. The context is needed to build the nested list's
         * layout manager.
         */
        public static class DomainKeywordAdapter extends RecyclerView.Adapter<DomainKeywordAdapter.ViewHolder> {
            private final List<DomainKeyword> domainKeywords;
            private final Context context;

            public DomainKeywordAdapter(List<DomainKeyword> domainKeywords, Context context) {
                this.domainKeywords = domainKeywords;
                this.context = context;
            }

            @Override
            public int getItemCount() {
                return domainKeywords.size();
            }

            @NonNull
            @Override
            public DomainKeywordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new DomainKeywordAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_domain_keywords,
                        parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                DomainKeyword domainKeyword = domainKeywords.get(position);

                holder.domainName.setText(domainKeyword.getDomainName());
                // Both the bullet and the phrase are drawn at random on every bind, so a row
                // scrolled away and back can show a different bullet and wording.
                holder.tvDomainMessage.setText("    " + getBullet() + "  " + getDomainMessage(domainKeyword.getDomainPercent()));

                // A fresh KeywordAdapter and layout manager are built on every bind, so a recycled
                // holder never keeps the previous domain's keywords.
                KeywordAdapter adapter = new KeywordAdapter(domainKeyword.getKeywordArray());

                // The third argument reverses the layout, so the first keyword from the server is
                // drawn at the bottom of the nested list.
                holder.rvKeyword.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
                holder.rvKeyword.hasFixedSize();
                holder.rvKeyword.setAdapter(adapter);
            }

            /**
             * Returns one of five bullet characters at random; the list and a new Random are
             * created on every call.
             */
            public String getBullet() {
                List<String> bullets = new ArrayList<>();

                bullets.add("\u2022");
                bullets.add("\u25CF");
                bullets.add("\u25AA");
                bullets.add("\u25A0");
                bullets.add("\u25BA");

                return bullets.get(new Random().nextInt(bullets.size()));
            }

            /**
             * Picks one phrase at random from the band that the percentage falls in. The bands are
             * >=90, 75-90, 60-75, 50-60, 40-50 and <40, each with an inclusive lower bound. Only
             * NaN fails every comparison and reaches the final branch, which returns null. A NaN
             * percentage is not possible here, because domainPercent is rounded with Math.round.
             */
            public String getDomainMessage(double percentage) {

                List<String> messages = new ArrayList<>();

                if (percentage >= 90.0) {

                    messages.add("In (these headers) performing admirably");
                    messages.add("Excel in (these headers)");

                } else if(percentage >= 75.0 && percentage < 90.0) {
                    messages.add("Has an analytic mind for (these headers: for science)");
                    messages.add("Strong concept clarity of (these header)");
                } else if(percentage >= 60.0 && percentage < 75.0) {
                    messages.add("In the domain of (these header or domain) is capable of reaching a higher level");
                } else if(percentage >= 50.0 && percentage < 60.0) {
                    messages.add("Has difficulty (these headers)");
                } else if(percentage >= 40.0 && percentage < 50.0) {
                    messages.add("Still need strengthening in the concept (these headers)");
                    messages.add("Would benefit with more practice with (these headers)");
                    messages.add("Seems to find (these headers/keyword) challenging");
                } else if(percentage < 40.0) {
                    messages.add("Has difficulty (keyword) (these header)");
                    messages.add("Needs to improve-(these headers)");
                    messages.add("Needs to concentrate/practice/read/learn more");
                } else {
                    return null;
                }

                // Example: 58.33 matches only the 50-60 band, so the list holds one phrase and
                // nextInt(1) returns 0; 45 matches 40-50 and picks one of three phrases.
                return messages.get(new Random().nextInt(messages.size()));
            }

            public static class ViewHolder extends RecyclerView.ViewHolder {

                TextView domainName, tvDomainMessage;
                RecyclerView rvKeyword;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    domainName = itemView.findViewById(R.id.domain_name);
                    rvKeyword = itemView.findViewById(R.id.rv_keyword);
                    tvDomainMessage = itemView.findViewById(R.id.tv_domain_message);

                }
            }
        }

        /**
         * Lists one domain's keywords, each with its name and a phrase chosen from the keyword's
         * own percentage as sent by the server.
         */
        public static class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {

            private final List<Keyword> keywords;

            public KeywordAdapter(List<Keyword> keywords) {
                this.keywords = keywords;
            }

            @Override
            public int getItemCount() {
                return keywords.size();
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new KeywordAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword,
                        parent, false));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                Keyword keyword = keywords.get(position);

                holder.keywordName.setText(keyword.getKeywordName());
                // The percentage comes from the server string, not from the keyword's counts.
                // Double.parseDouble throws on null or non-numeric text, and it accepts "NaN",
                // which fails every band in getKeywordMessage and so yields null.
                holder.keywordMessage.setText(getKeywordMessage(Double.parseDouble(keyword.getCorrectAwnsersPerct())));
            }

            /**
             * Uses the same bands and phrases as getDomainMessage: each lower bound is inclusive,
             * a random phrase is picked from the matching band, and only NaN reaches the null
             * branch.
             */
            public String getKeywordMessage(double percentage) {

                List<String> messages = new ArrayList<>();

                if (percentage >= 90.0) {

                    messages.add("In (these headers) performing admirably");
                    messages.add("Excel in (these headers)");

                } else if(percentage >= 75.0 && percentage < 90.0) {
                    messages.add("Has an analytic mind for (these headers: for science)");
                    messages.add("Strong concept clarity of (these header)");
                } else if(percentage >= 60.0 && percentage < 75.0) {
                    messages.add("In the domain of (these header or domain) is capable of reaching a higher level");
                } else if(percentage >= 50.0 && percentage < 60.0) {
                    messages.add("Has difficulty (these headers)");
                } else if(percentage >= 40.0 && percentage < 50.0) {
                    messages.add("Still need strengthening in the concept (these headers)");
                    messages.add("Would benefit with more practice with (these headers)");
                    messages.add("Seems to find (these headers/keyword) challenging");
                } else if(percentage < 40.0) {
                    messages.add("Has difficulty (keyword) (these header)");
                    messages.add("Needs to improve-(these headers)");
                    messages.add("Needs to concentrate/practice/read/learn more");
                } else {
                    return null;
                }

                return messages.get(new Random().nextInt(messages.size()));
            }

            public static class ViewHolder extends RecyclerView.ViewHolder {

                TextView keywordName, keywordMessage;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    keywordName = itemView.findViewById(R.id.tv_keyword);
                    keywordMessage = itemView.findViewById(R.id.tv_keyword_message);
                }
            }
        }

        /**
         * Fetches the domain list for the current user and subject. As an inner class it reads the
         * fragment's preferences, views and domains list directly, so it relies on onCreateView
         * having assigned them.
         */
        private class GetDomainWisePercentageForStudent extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {

                // A new client is built for each run, with 30-second connect, write and read
                // timeouts.
                OkHttpClient client = new OkHttpClient.Builder().
                        connectTimeout(30, TimeUnit.SECONDS).
                        writeTimeout(30, TimeUnit.SECONDS).
                        readTimeout(30, TimeUnit.SECONDS).
                        build();

                Request.Builder builder = new Request.Builder();

                StringBuilder url = new StringBuilder();
                // The query carries a fixed schemaName, the studentId from Preferences and the
                // subjectId from the hosting activity's launch intent. Without a "subjectId"
                // extra, getStringExtra returns null and StringBuilder appends the text "null".
                url.append("https://store-api.example/getDomainWisePercentageForStudentBySubjectId");
                url.append("?");
                url.append("schemaName="); url.append("quaretia_store");
                url.append("&"); url.append("studentId="); url.append(preferences.getUserId());
                url.append("&"); url.append("subjectId="); url.append(requireActivity().getIntent().getStringExtra("subjectId"));

                try {
                    // execute() blocks until the response arrives, which is allowed because
                    // doInBackground runs off the main thread. The body is returned whatever the
                    // HTTP status; success is judged later from the StatusCode field inside the
                    // JSON.
                    Response response = client.newCall(builder.url(url.toString()).build()).execute();
                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // After an IOException the literal text "null" is returned. It is not a JSON
                // object, so parsing in onPostExecute throws and the catch leaves the views as
                // they were.
                return "null";
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread, which is why every view update happens here rather than
                // in doInBackground.
                super.onPostExecute(s);

                if(s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        // StatusCode is read as a string and compared case-insensitively with
                        // "200". A missing key throws JSONException, which is caught, and any
                        // other value leaves the screen unchanged.
                        if(jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                            domains.clear();
                            // Gson fills domainId, domainName and keywordArray from each element;
                            // the three computed fields are set in the loop below.
                            domains.addAll(new Gson().fromJson(jsonObject.getJSONArray("DomainList").toString(),
                                    new TypeToken<List<DomainKeyword>>() {}.getType()));

                            ArrayList<BarEntry> barEntries = new ArrayList<>();
                            ArrayList<String> barLabels = new ArrayList<>();

                            int i = 0;

                            double totalQuesAsked = 0;
                            double totalQuesCorrect = 0;

                            // For each domain, sums the counts of its keywords, stores them on the
                            // domain and derives its percentage, while also adding to the overall
                            // totals. Both counts are parsed with Double.parseDouble, which throws
                            // NumberFormatException on non-numeric text.
                            for (DomainKeyword domain : domains) {
                                double thisTotalQuesAsked = 0;
                                double thisTotalQuesCorrect = 0;

                                List<Keyword> keywords = domain.getKeywordArray();

                                for(Keyword data : keywords) {
                                    thisTotalQuesAsked += Double.parseDouble(data.getTotalQuestions());
                                    thisTotalQuesCorrect += Double.parseDouble(data.getCorrectAwnsers());
                                }

                                totalQuesAsked += thisTotalQuesAsked;
                                totalQuesCorrect += thisTotalQuesCorrect;

                                // Example: keywords with 7 and 5 questions and 4 and 3 correct
                                // give 12 asked and 7 correct; 7*100/12 is 58.333, times 100
                                // rounds to 5833, and dividing by 100 gives 58.33. With no
                                // keywords the division is 0/0 = NaN, Math.round(NaN) is 0, so the
                                // percent becomes 0.0.
                                domain.setDomainTotalQues(thisTotalQuesAsked);
                                domain.setDomainCorrectAns(thisTotalQuesCorrect);
                                // percentage rounded to two decimals
                                domain.setDomainPercent(Math.round(thisTotalQuesCorrect * 100 / thisTotalQuesAsked * 100.0) / 100.0);

                                // Each bar's x position is the domain's index in the list (0, 1,
                                // 2, ...) and its height is the rounded percent, so bar order
                                // follows the server's domain order.
                                barEntries.add(new BarEntry((float) i, (float) domain.getDomainPercent()));
                                barLabels.add(domain.getDomainName());

                                i += 1;
                            }

                            // Styles the axes, borders and legend before the data is set on the
                            // chart.
                            setup();

                            BarDataSet barDataSet = new BarDataSet(barEntries, "Domains");
                            barDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                            // Value labels are turned off, so the text color and size set next
                            // only show if value drawing is enabled again.
                            barDataSet.setDrawValues(false);
                            barDataSet.setValueTextColor(Color.BLACK);
                            barDataSet.setValueTextSize(16f);

                            BarData theData = new BarData(barDataSet);

                            barDomain.setData(theData);
                            // animateY makes the bars grow over one second, and invalidate redraws
                            // the chart with the new data.
                            barDomain.animateY(1000);
                            barDomain.getDescription().setEnabled(false);
                            barDomain.invalidate();

                            // The overall figure comes from the summed counts, not from averaging
                            // domain percents, so domains with more questions weigh more. Example:
                            // 7/12 and 6/8 give 13/20 = 65.0, whereas averaging 58.33 and 75.0
                            // gives 66.67. With no domains this is 0/0 = NaN, which Math.round
                            // turns into 0, so it shows "0.0%".
                            double finalPercent = totalQuesCorrect * 100 / totalQuesAsked;

                            tvOverallPercent.setText("Overall Question Percentage: " + Math.round(finalPercent * 100) / 100.0 + "%");

                            // Both adapters wrap the same domains list and are created anew on
                            // every successful load.
                            DomainAdapter adapter = new DomainAdapter(domains);
                            DomainKeywordAdapter keywordAdapter = new DomainKeywordAdapter(domains, getActivity());

                            rvDomains.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rvDomains.setAdapter(adapter);

                            rvDomainKeywords.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rvDomainKeywords.setAdapter(keywordAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * Hides the borders, grid background, bar shadows, x grid lines and all axis lines,
             * places the x labels at the bottom and puts a left-aligned horizontal legend with
             * line-shaped markers below the chart.
             */
            void setup() {

                barDomain.setDrawBorders(false);
                barDomain.setDrawGridBackground(false);
                barDomain.setDrawBarShadow(false);

                XAxis xAxis = barDomain.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);

                YAxis leftAxis = barDomain.getAxisLeft();
                leftAxis.setDrawAxisLine(false);

                YAxis yRightAxis = barDomain.getAxisRight();
                yRightAxis.setDrawAxisLine(false);

                Legend legend = barDomain.getLegend();
                legend.setForm(Legend.LegendForm.LINE);
                legend.setTextSize(11f);
                legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                legend.setDrawInside(false);

            }
        }

        /**
         * One domain as sent by the server, plus three values computed on the client in
         * onPostExecute.
         */
        public static class DomainKeyword implements Serializable {

            @SerializedName("domainId")
            @Expose
            private String domainId;
            @SerializedName("domainName")
            @Expose
            private String domainName;
            @SerializedName("keywordArray")
            @Expose
            private List<Keyword> keywordArray = null;
            /**
             * Set in onPostExecute from the keyword counts and rounded to two decimals; 0.0 until
             * then.
             */
            private double domainPercent;
            private double domainTotalQues;
            private double domainCorrectAns;

            public double getDomainTotalQues() {
                return domainTotalQues;
            }

            public void setDomainTotalQues(double domainTotalQues) {
                this.domainTotalQues = domainTotalQues;
            }

            public double getDomainCorrectAns() {
                return domainCorrectAns;
            }

            public void setDomainCorrectAns(double domainCorrectAns) {
                this.domainCorrectAns = domainCorrectAns;
            }

            public String getDomainId() {
                return domainId;
            }

            public void setDomainId(String domainId) {
                this.domainId = domainId;
            }

            public String getDomainName() {
                return domainName;
            }

            public void setDomainName(String domainName) {
                this.domainName = domainName;
            }

            public List<Keyword> getKeywordArray() {
                return keywordArray;
            }

            public void setKeywordArray(List<Keyword> keywordArray) {
                this.keywordArray = keywordArray;
            }

            public double getDomainPercent() {
                return domainPercent;
            }

            public void setDomainPercent(double domainPercent) {
                this.domainPercent = domainPercent;
            }
        }

        /**
         * One keyword's results; the server sends the counts and the percentage as strings, and
         * the callers parse them with Double.parseDouble.
         */
        public static class Keyword implements Serializable {

            @SerializedName("domainKeywordId")
            @Expose
            private String domainKeywordId;
            @SerializedName("keywordName")
            @Expose
            private String keywordName;
            @SerializedName("totalQuestions")
            @Expose
            private String totalQuestions;
            /**
             * The serialized name must match the server key exactly as it is spelled, or Gson
             * leaves the field null.
             */
            @SerializedName("correctAwnsers")
            @Expose
            private String correctAwnsers;
            /**
             * Read only by KeywordAdapter for its phrase; the domain totals are built from
             * totalQuestions and correctAwnsers instead.
             */
            @SerializedName("correctAwnsersPerct")
            @Expose
            private String correctAwnsersPerct;

            public String getDomainKeywordId() {
                return domainKeywordId;
            }

            public void setDomainKeywordId(String domainKeywordId) {
                this.domainKeywordId = domainKeywordId;
            }

            public String getKeywordName() {
                return keywordName;
            }

            public void setKeywordName(String keywordName) {
                this.keywordName = keywordName;
            }

            public String getTotalQuestions() {
                return totalQuestions;
            }

            public void setTotalQuestions(String totalQuestions) {
                this.totalQuestions = totalQuestions;
            }

            public String getCorrectAwnsers() {
                return correctAwnsers;
            }

            public void setCorrectAwnsers(String correctAwnsers) {
                this.correctAwnsers = correctAwnsers;
            }

            public String getCorrectAwnsersPerct() {
                return correctAwnsersPerct;
            }

            public void setCorrectAwnsersPerct(String correctAwnsersPerct) {
                this.correctAwnsersPerct = correctAwnsersPerct;
            }
        }

    }

    /**
     * Creates a new fragment for each page position; ViewPager2 keeps and restores those fragments
     * through the given FragmentManager and Lifecycle.
     */
    public static class LiveDBTabAdapter extends FragmentStateAdapter {

        int tabCount;

        public LiveDBTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, int tabCount) {
            super(fragmentManager, lifecycle);
            this.tabCount = tabCount;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 gets the Subject flag and position 1 the Chapter flag. Any other position
            // gets a fragment without arguments, which loads data like position 0.
            switch (position) {
                case 0:
                {
                    LiveDashboardFrag frag = new LiveDashboardFrag();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Subject", true);
                    frag.setArguments(bundle);

                    return frag;
                }
                case 1:
                {
                    LiveDashboardFrag frag = new LiveDashboardFrag();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Chapter", true);
                    frag.setArguments(bundle);

                    return frag;
                }
                default:
                    return new LiveDashboardFrag();
            }
        }

        @Override
        public int getItemCount() {
            // Equals the activity's tab count, which is 2, so createFragment's default branch is
            // reached only if more tabs are added.
            return tabCount;
        }
    }

    FragmentStateAdapter pagerAdapter;
    ViewPager2 viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_live_dashboard);

        ImageView imageView = findViewById(R.id.img_back_arrow);
        tabLayout = findViewById(R.id.live_dash_tabs);
        viewPager = findViewById(R.id.pager);

        tabLayout.addTab(tabLayout.newTab().setText("Subject Wise"));
        tabLayout.addTab(tabLayout.newTab().setText("Chapter Wise"));

        // The tabs are added before this line, so getTabCount() returns 2 when the adapter is
        // built.
        pagerAdapter = new LiveDBTabAdapter(getSupportFragmentManager(), getLifecycle(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The back arrow goes through the same onBackPressed as the system back button.
        imageView.setOnClickListener(v -> onBackPressed());

        // Tapping a tab moves the pager to the page at the same index; only selection is handled.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Swiping to a page selects the tab at the same index, so the tabs and the pager stay in
        // step from either side.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
    }

    /**
     * Only defers to the default back handling; the back arrow also calls it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
