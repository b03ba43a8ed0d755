/*
 * Shows one user's insight screens for a single subject, going from chapters down to topics and
 * domains. The activity adds one ChapterInsightFrag and passes it the subjectId and subjectName it
 * was launched with. That fragment fetches the chapter and domain percentages, drawing the domain
 * scores as a bar chart and as a list. Tapping a chapter adds TopicAndChapterInsightFrag over the
 * hidden chapter screen with a back-stack entry, and that screen's two ViewPager2 tabs each load
 * their own data for the chapter. Every request is a Retrofit enqueue whose untyped body is turned
 * back into JSON with Gson, checked for StatusCode "200", and mapped onto the nested Serializable
 * model classes below.
 */
package com.store.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.BarChart;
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
import com.store.Utils.Utils;
import com.store.network.APIClient;
import com.store.network.APIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the insight fragments in the fragment_performance container. Each drill-down screen is
 * added to that same container, so back navigation removes added screens before it leaves the
 * activity.
 */
public class StoreLiveDashboard extends AppCompatActivity {

    ImageView mImgBackArrow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_live_dashboard);

        mImgBackArrow = findViewById(R.id.img_back_arrow);

        // The arrow goes through onBackPressed, so it acts like the system back button and removes
        // an opened chapter screen before it closes the activity.
        mImgBackArrow.setOnClickListener(view -> onBackPressed());

        // The tag is looked up first because the fragment manager restores fragments it already
        // holds when the activity is recreated, and adding another one would stack a second
        // chapter screen.
        Fragment f = getSupportFragmentManager().findFragmentByTag("Chapter");
        if (f == null) {
            Fragment chapterInsightFrag = new ChapterInsightFrag();
            Bundle bundle = new Bundle();
            // The subject comes from the launching intent and is read back from the arguments in
            // onCreateView.
            bundle.putString("subjectId", getIntent().getStringExtra("subjectId"));
            bundle.putString("subjectName", getIntent().getStringExtra("subjectName"));
            chapterInsightFrag.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_performance, chapterInsightFrag, "Chapter");
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass hands back handling to the fragment back stack first, so the topic screen
        // is removed and the hidden chapter screen shows again before the activity finishes.
        super.onBackPressed();
    }

    /**
     * Loads the subject's chapter list and its domain percentages in two separate requests,
     * filling two lists and a bar chart. ChapterInsightAdapter hides this fragment when a chapter
     * is opened.
     */
    public static class ChapterInsightFrag extends Fragment {

        Context context;
        String subjectId, subjectName;

        APIInterface apiInterface;
        Preferences preferences;

        RecyclerView rvChapterInsight, rvDomainInsight;

        /**
         * The subjectList entry whose subject_id matches the intent's subjectId. It stays null
         * when no entry matches, and then no chapter adapter is set.
         */
        SubjectChapterInsight selectedSubjectChapter;

        TextView tvChaps, tvNoData, tvNoChap;

        BarChart barChart;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chapter_insight, container, false);
            context = getContext();

            rvChapterInsight = view.findViewById(R.id.rv_chapter_insight);
            rvDomainInsight = view.findViewById(R.id.rv_domain_insight);

            // tvNoChap appears when the subject list comes back empty, and tvNoData appears when
            // the domain list comes back empty.
            tvNoChap = view.findViewById(R.id.tv_no_data);
            tvNoData = view.findViewById(R.id.tv_no_data_msg);
            barChart = view.findViewById(R.id.barChart);
            tvChaps = view.findViewById(R.id.tv_chaps);

            // A new Retrofit service is built each time the view is created. Each request reads
            // the user from preferences through getUserId.
            preferences = new Preferences(context);
            apiInterface = APIClient.getClient().create(APIInterface.class);

            // Without arguments, subjectId and subjectName stay null. The heading then reads "null
            // - Chapters" and the domain request gets a null subjectId.
            if (getArguments() != null) {
                subjectId = getArguments().getString("subjectId");
                subjectName = getArguments().getString("subjectName");
            }

            // Example: a subjectName of Physics gives the heading "Physics - Chapters".
            tvChaps.setText(subjectName + " - Chapters");

            // Both requests start only when a network is available. Each fills its own views, so
            // the replies may arrive in either order.
            if (Utils.isNetworkAvailable(context)) {
                callGetSubjectsAndChaptersForInsights();

                callGetDomainWisePercentageBySub();
            } else {
                Toast.makeText(context, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
            }

            return view;
        }

        /**
         * Requests every subject with its chapters for this user, then keeps only the subject the
         * activity was opened for.
         */
        public void callGetSubjectsAndChaptersForInsights() {
            apiInterface.doGetSubChapInsights("quaretia_store", preferences.getUserId()).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    // The user may have left before the reply; a detached fragment has no activity
                    // to read below.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // The body arrives as a generic object, so Gson writes it back out as JSON
                        // text for org.json to read. A null body becomes the text null, and it
                        // throws JSONException just as a missing StatusCode or subjectList does;
                        // the catch only logs it and the screen stays as it was.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        // Any status other than "200" leaves every view unchanged.
                        if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                            // Gson builds the typed list from the array's text. Copying it into a
                            // new ArrayList gives a list that can be changed.
                            List<SubjectChapterInsight> subjectChapterInsightList = new ArrayList<>(new Gson().fromJson(jsonObject.getJSONArray("subjectList").toString(), new TypeToken<List<SubjectChapterInsight>>() {
                            }.getType()));

                            if (subjectChapterInsightList.size() > 0) {
                                for (SubjectChapterInsight subjectChapterInsight : subjectChapterInsightList) {
                                    // The match ignores case and uses the activity's intent extra,
                                    // not the fragment arguments. The first matching subject wins,
                                    // and a subject entry without subject_id fails at this call.
                                    if (subjectChapterInsight.getSubject_id().equalsIgnoreCase(requireActivity().getIntent().getStringExtra("subjectId"))) {
                                        selectedSubjectChapter = subjectChapterInsight;
                                        break;
                                    }
                                }

                                // Only a matched subject with at least one chapter gets an
                                // adapter. If no subject matches, or the subject has no chapters,
                                // the list stays empty and tvNoChap stays hidden.
                                if (selectedSubjectChapter != null && selectedSubjectChapter.getChapterArray() != null && selectedSubjectChapter.getChapterArray().size() > 0) {
                                    // The activity's fragment manager is passed so a chapter tap
                                    // can add the topic screen to the same container. This
                                    // fragment is passed so that the same transaction can hide it.
                                    ChapterInsightAdapter adapter = new ChapterInsightAdapter(selectedSubjectChapter.getChapterArray(), requireActivity().getSupportFragmentManager(), ChapterInsightFrag.this);
                                    rvChapterInsight.setLayoutManager(new LinearLayoutManager(context));
                                    rvChapterInsight.setAdapter(adapter);
                                }
                            } else {
                                // An empty subject list replaces the chapter list with the no-data
                                // text.
                                tvNoChap.setVisibility(View.VISIBLE);
                                rvChapterInsight.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @SuppressWarnings("NullableProblems")
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // After a network or conversion failure the call is cancelled and nothing on
                    // screen changes.
                    call.cancel();
                }
            });


        }

        /**
         * Requests the correct-answer percentage for each domain of this subject and shows the
         * results both as bars and as a list.
         */
        public void callGetDomainWisePercentageBySub() {
            apiInterface.doGetDomainListPercentageBySubjectId("quaretia_store", preferences.getUserId(), subjectId).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                            List<DomainInsight> domainInsightList = new ArrayList<>(new Gson().fromJson(jsonObject.getJSONArray("domainList").toString(), new TypeToken<List<DomainInsight>>() {
                            }.getType()));

                            if (domainInsightList.size() > 0) {
                                // Each domain becomes one bar, with its index as x and its parsed
                                // percentage as height. Example: percentages "50" and "72.5" give
                                // the bars (0, 50) and (1, 72.5). A null or non-numeric percentage
                                // throws an exception that the JSONException catch does not
                                // handle.
                                int n = domainInsightList.size();
                                List<BarEntry> barEntryList = new ArrayList<>();
                                for (int i = 0; i < n; i++) {
                                    barEntryList.add(new BarEntry(i, Float.parseFloat(domainInsightList.get(i).getCorrectAwnsersPerct())));
                                }
                                // The data set has an empty label. Its bar colors cycle through
                                // the library's JOYFUL_COLORS palette.
                                BarDataSet barDataSet = new BarDataSet(barEntryList, "");
                                BarData barData = new BarData(barDataSet);
                                // The chart keeps this same data set object, so the styling set
                                // after setData still takes effect when invalidate redraws the
                                // chart.
                                barChart.setData(barData);
                                barDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                                barDataSet.setValueTextColor(Color.BLACK);
                                barDataSet.setValueTextSize(18f);
                                barChart.getDescription().setEnabled(false);
                                barChart.invalidate();

                                // false hides the message lines for each domain; only the chapter
                                // analysis tab fills those.
                                DomainInsightAdapter adapter = new DomainInsightAdapter(domainInsightList, false);
                                rvDomainInsight.setLayoutManager(new LinearLayoutManager(context));
                                rvDomainInsight.setAdapter(adapter);
                            } else {
                                // An empty domain list hides both the chart and the list and shows
                                // the no-data text in their place.
                                tvNoData.setVisibility(View.VISIBLE);
                                rvDomainInsight.setVisibility(View.GONE);
                                barChart.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @SuppressWarnings("NullableProblems")
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    call.cancel();
                }
            });
        }

        /**
         * Lists the chapters of the selected subject with rounded percentages. A tap opens that
         * chapter's topic and analysis screen.
         */
        public static class ChapterInsightAdapter extends RecyclerView.Adapter<ChapterInsightAdapter.ViewHolder> {

            private final List<ChapterInsight> chapterInsights;
            /**
             * Used by launchFragment: the new screen is added through this manager, and the
             * chapter fragment is hidden in the same transaction.
             */
            private final FragmentManager fragmentManager;
            private final ChapterInsightFrag chapterInsightFrag;

            ChapterInsightAdapter(List<ChapterInsight> chapterInsights, FragmentManager fragmentManager, ChapterInsightFrag chapterInsightFrag) {
                this.chapterInsights = chapterInsights;
                this.fragmentManager = fragmentManager;
                this.chapterInsightFrag = chapterInsightFrag;
            }

            @NonNull
            @Override
            public ChapterInsightAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v;
                // Reuses the domain card layout; its name and percent views show the chapter's
                // name and percentage.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_domains, parent, false);
                return new ChapterInsightAdapter.ViewHolder(v);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull ChapterInsightAdapter.ViewHolder holder, int position) {
                final ChapterInsight obj = chapterInsights.get(position);

                holder.tvChapterName.setText(obj.getChapterName());
                // Rounded to two decimals. Example: 72.456 becomes "72.46 % ", and 80 becomes
                // "80.0 % ".
                holder.tvChapterPercent.setText((Math.round(obj.getCorrectAwnsersPerct() * 100) / 100.0) + " % ");

                // The chapter id is passed on as a string. TopicAndChapterInsightFrag parses it
                // with Integer.parseInt, so a non-numeric id throws there.
                holder.itemView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("chapterId", obj.getChapterId());
                    bundle.putString("chapterName", obj.getChapterName());
                    launchFragment(new TopicAndChapterInsightFrag(), bundle, "Topic");
                });
            }

            @Override
            public int getItemCount() {
                return chapterInsights.size();
            }

            public static class ViewHolder extends RecyclerView.ViewHolder {
                TextView tvChapterName, tvChapterPercent;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    tvChapterName = itemView.findViewById(R.id.tv_domain_name);
                    tvChapterPercent = itemView.findViewById(R.id.tv_domain_percent);
                }
            }

            /**
             * Adds the new screen to the same container and hides the chapter fragment instead of
             * removing it. Its loaded lists therefore stay in place and show again when the
             * back-stack entry is popped.
             */
            public void launchFragment(Fragment fragment, Bundle args, String tag) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragment_performance, fragment, tag);
                transaction.hide(chapterInsightFrag);
                // The arguments are set before the transaction is committed, so the fragment has
                // them when its view is created.
                if (args != null)
                    fragment.setArguments(args);
                // This back-stack entry lets the back button undo the add and the hide together.
                transaction.addToBackStack(null);
                // Unlike commit, this does not throw if the activity has already saved its state.
                // In that case the transaction may be lost when the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows domain names with rounded percentages. When forChapterAnalysis is true, each row also
     * shows its bulleted messages.
     */
    public static class DomainInsightAdapter extends RecyclerView.Adapter<DomainInsightAdapter.ViewHolder> {

        private final List<DomainInsight> domainInsights;
        /**
         * Decides whether rows fill tvMessage. The subject screen passes false, and the chapter
         * analysis tab passes true.
         */
        private final boolean forChapterAnalysis;

        DomainInsightAdapter(List<DomainInsight> domainInsights, boolean forChapterAnalysis) {
            this.domainInsights = domainInsights;
            this.forChapterAnalysis = forChapterAnalysis;
        }

        @NonNull
        @Override
        public DomainInsightAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_domains, parent, false);
            return new DomainInsightAdapter.ViewHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DomainInsightAdapter.ViewHolder holder, int position) {
            final DomainInsight obj = domainInsights.get(position);

            holder.tvDomainName.setText(obj.getDomainName());
            // The string is parsed and rounded to two decimals. Example: "66.6667" becomes
            // "66.67 % ". A null or non-numeric value throws during binding.
            holder.tvDomainPercent.setText((Math.round(Double.parseDouble(obj.getCorrectAwnsersPerct()) * 100) / 100.0) + " % ");

            // When the flag is off, tvMessage keeps whatever visibility the layout gives it.
            if (forChapterAnalysis) {
                // One bullet is chosen for each row, so all messages in a row share a symbol while
                // different rows may differ.
                String b = getBullet();
                StringBuilder builder = new StringBuilder();

                // A domain without messages shows an empty block. Example: messages ["A", "B"]
                // with the bullet • give "• A\n• B\n".
                if (obj.getMessages() != null) {
                    for (String message : obj.getMessages()) {
                        builder.append(b)
                                .append(" ")
                                .append(message)
                                .append("\n");
                    }
                }
                holder.tvMessage.setText(builder.toString());
                holder.tvMessage.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Picks one of five bullet symbols at random, building a new list and a new Random on
         * every call. Rebinding a row can therefore change its symbol.
         */
        public String getBullet() {
            List<String> symbols = new ArrayList<>();
            symbols.add("\u2022");
            symbols.add("\u25CF");
            symbols.add("\u25AA");
            symbols.add("\u25A0");
            symbols.add("\u25BA");

            return symbols.get(new Random().nextInt(symbols.size()));
        }

        @Override
        public int getItemCount() {
            return domainInsights.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDomainName, tvDomainPercent, tvMessage;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvDomainName = itemView.findViewById(R.id.tv_domain_name);
                tvDomainPercent = itemView.findViewById(R.id.tv_domain_percent);
                tvMessage = itemView.findViewById(R.id.tv_message);
            }
        }
    }

    /**
     * Chapter drill-down screen with two tabs, a topic list and a chapter analysis, kept in step
     * with a ViewPager2.
     */
    public static class TopicAndChapterInsightFrag extends Fragment {

        TabLayout tabLayout;
        ViewPager2 viewPager;
        FragmentStateAdapter pagerAdapter;

        String chapterId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_topic_insight, container, false);

            // chapterId arrives as a string from ChapterInsightAdapter and is parsed to an int for
            // the tabs. If the arguments are missing it stays null, and Integer.parseInt then
            // throws.
            if (getArguments() != null)
                chapterId = getArguments().getString("chapterId");

            tabLayout = view.findViewById(R.id.tabs);
            viewPager = view.findViewById(R.id.pager2);

            tabLayout.addTab(tabLayout.newTab().setText("Topic List"));
            tabLayout.addTab(tabLayout.newTab().setText("Chapter Analysis"));

            // The child fragment manager and this fragment's lifecycle tie the tab pages to this
            // screen. The page count comes from the two tabs added just above.
            pagerAdapter = new TopicInsightTabAdapter(getChildFragmentManager(), getLifecycle(), tabLayout.getTabCount(), Integer.parseInt(chapterId));
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // A tab tap moves the pager here, and a page swipe selects the matching tab in the
            // callback below, so the tabs and pages stay aligned whichever one the user moves.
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

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                }
            }
            );

            return view;
        }

        /**
         * Creates one page per position: position 0 is the topic list and position 1 is the
         * chapter analysis. Both receive the chapter id as an int argument.
         */
        public static class TopicInsightTabAdapter extends FragmentStateAdapter {
            int tabCount;
            int chapterId;

            TopicInsightTabAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int tabCount, int chapterId) {
                super(fragmentManager, lifecycle);
                this.tabCount = tabCount;
                this.chapterId = chapterId;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        TopicInsightTab tab1 = new TopicInsightTab();
                        Bundle bundle = new Bundle();
                        bundle.putInt("chapterId", chapterId);
                        tab1.setArguments(bundle);
                        return tab1;
                    case 1:
                        ChapterInsightTab tab2 = new ChapterInsightTab();
                        bundle = new Bundle();
                        bundle.putInt("chapterId", chapterId);
                        tab2.setArguments(bundle);
                        return tab2;
                    // Any position past 1 gets a topic tab with no arguments, whose chapterId then
                    // stays 0.
                    default:
                        return new TopicInsightTab();

                }
            }


            /**
             * Returns the tab count given to the constructor, which is two here.
             */
            @Override
            public int getItemCount() {
                return tabCount;
            }

        }

        /**
         * Topic list tab: loads this chapter's topic percentages into a list, or shows the no-data
         * text if there are none.
         */
        public static class TopicInsightTab extends Fragment {

            Context context;
            Preferences preferences;
            APIInterface apiInterface;

            RecyclerView rvTopicInsight;
            TextView tvNo;

            int chapterId;
            List<TopicInsight> topicInsights;

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.frag_topic_insight, container, false);
                context = getContext();
                preferences = new Preferences(context);

                rvTopicInsight = view.findViewById(R.id.rv_topic_insight);
                tvNo = view.findViewById(R.id.tv_no_data);
                apiInterface = APIClient.getClient().create(APIInterface.class);

                // If the arguments are missing, chapterId stays 0 and is still sent in the
                // request.
                if (getArguments() != null)
                    chapterId = getArguments().getInt("chapterId");

                if (Utils.isNetworkAvailable(context)) {
                    callGetTopicListForInsights();
                } else {
                    Toast.makeText(context, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }

                return view;
            }

            public void callGetTopicListForInsights() {
                // The int chapter id is turned back into a string for the request.
                apiInterface.doGetTopicListForInsights("quaretia_store", preferences.getUserId(), String.valueOf(chapterId)).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                            if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                                topicInsights = new ArrayList<>(new Gson().fromJson(jsonObject.getJSONArray("topicList").toString(), new TypeToken<List<TopicInsight>>() {
                                }.getType()));

                                // An empty topic list replaces the list with tvNo. A status other
                                // than "200" or a JSON error leaves both views unchanged.
                                if (topicInsights.size() > 0) {
                                    TopicInsightAdapter adapter = new TopicInsightAdapter(topicInsights);
                                    rvTopicInsight.setLayoutManager(new LinearLayoutManager(context));
                                    rvTopicInsight.setAdapter(adapter);
                                } else {
                                    tvNo.setVisibility(View.VISIBLE);
                                    rvTopicInsight.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @SuppressWarnings("NullableProblems")
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        call.cancel();
                    }
                });
            }

            /**
             * Topic rows reuse the domain card layout and round the percentage string to two
             * decimals.
             */
            public static class TopicInsightAdapter extends RecyclerView.Adapter<TopicInsightAdapter.ViewHolder> {

                private final List<TopicInsight> topics;

                TopicInsightAdapter(List<TopicInsight> topics) {
                    this.topics = topics;
                }

                @NonNull
                @Override
                public TopicInsightAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View v;
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_domains, parent, false);
                    return new TopicInsightAdapter.ViewHolder(v);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onBindViewHolder(@NonNull TopicInsightAdapter.ViewHolder holder, int position) {
                    final TopicInsight obj = topics.get(position);

                    holder.tvTopicName.setText(obj.getTopicName());
                    // Example: "33.333" shows as "33.33 % ". A null or non-numeric value throws
                    // while the row is bound.
                    holder.tvTopicPercent.setText((Math.round(Double.parseDouble(obj.getCorrectAwnsersPerct()) * 100) / 100.0) + " % ");
                }

                @Override
                public int getItemCount() {
                    return topics.size();
                }

                public static class ViewHolder extends RecyclerView.ViewHolder {
                    TextView tvTopicName, tvTopicPercent;

                    public ViewHolder(@NonNull View itemView) {
                        super(itemView);
                        tvTopicName = itemView.findViewById(R.id.tv_domain_name);
                        tvTopicPercent = itemView.findViewById(R.id.tv_domain_percent);
                    }
                }
            }
        }

        /**
         * Chapter analysis tab: first loads the chapter's domain percentages and draws them. It
         * then fetches keyword insights and attaches them as messages to those domains before
         * listing them.
         */
        public static class ChapterInsightTab extends Fragment {

            Context context;
            Preferences preferences;
            APIInterface apiInterface;
            int chapterId;

            RecyclerView rvChapDomains;
            TextView tvNo;

            /**
             * Filled by the first request and then changed by the second, which sets messages on
             * its entries. The second request starts only after this list is set and not empty.
             */
            List<DomainInsight> chapDomainsList;

            BarChart barChart;

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_chapwise_keyword_analysis, container, false);
                context = getContext();
                preferences = new Preferences(context);

                rvChapDomains = view.findViewById(R.id.rv_chap_domains);
                barChart = view.findViewById(R.id.chapter_barChart);
                tvNo = view.findViewById(R.id.tv_no_data);
                apiInterface = APIClient.getClient().create(APIInterface.class);

                if (getArguments() != null)
                    chapterId = getArguments().getInt("chapterId");

                if (Utils.isNetworkAvailable(context)) {
                    callGetDomainListPercentByChap();
                } else {
                    Toast.makeText(context, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }

                return view;
            }

            public void callGetDomainListPercentByChap() {
                apiInterface.doGetDomainListPercentByChap("quaretia_store", preferences.getUserId(), String.valueOf(chapterId)).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                            if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                                chapDomainsList = new ArrayList<>(new Gson().fromJson(jsonObject.getJSONArray("domainList").toString(), new TypeToken<List<DomainInsight>>() {
                                }.getType()));

                                // An empty domain list hides only the chart and never starts the
                                // keyword request, so tvNo and the empty list stay as the layout
                                // has them.
                                if (chapDomainsList.size() > 0) {
                                    List<BarEntry> barEntryList = new ArrayList<>();

                                    // Same bar mapping as the subject screen: bar i has domain i's
                                    // parsed percentage as its height.
                                    for (int i = 0; i < chapDomainsList.size(); i++)
                                        barEntryList.add(new BarEntry(i, Float.parseFloat(chapDomainsList.get(i).getCorrectAwnsersPerct())));

                                    BarDataSet barDataSet = new BarDataSet(barEntryList, "");
                                    BarData barData = new BarData(barDataSet);
                                    barChart.setData(barData);
                                    barDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
                                    barDataSet.setValueTextColor(Color.BLACK);
                                    barDataSet.setValueTextSize(18f);
                                    barChart.getDescription().setEnabled(false);
                                    barChart.invalidate();

                                    // The domain list is shown once the keyword messages have been attached
                                    callGetChapterKeywordInsights();
                                } else {
                                    barChart.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @SuppressWarnings("NullableProblems")
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        call.cancel();
                    }
                });
            }

            /**
             * Fetches keyword insights for each domain and turns each topic's sentence into a
             * message line on the matching DomainInsight in chapDomainsList.
             */
            public void callGetChapterKeywordInsights() {
                apiInterface.doGetChapterWiseInsightsByChap("quaretia_store", preferences.getUserId(), String.valueOf(chapterId)).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                            if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                                if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                                    List<DomainInsightForChapter> domainInsightForChapterList = new ArrayList<>(new Gson().fromJson(jsonObject.getJSONArray("domainList").toString(), new TypeToken<List<DomainInsightForChapter>>() {
                                    }.getType()));

                                    // chapDomainsList is already non-empty here, because this
                                    // request is only sent from that branch.
                                    if (domainInsightForChapterList.size() > 0 && chapDomainsList.size() > 0) {
                                        for (DomainInsightForChapter domainInsightForChapter : domainInsightForChapterList) {
                                            // Builds one message list per domain of this reply,
                                            // gathering sentences across all of its keywords and
                                            // topics. Example: domain "3" with topics whose
                                            // sentences are S1, S2 and S3 gives [S1, S2, S3] on
                                            // the DomainInsight whose domainId is "3".
                                            List<String> messages = new ArrayList<>();
                                            List<KeywordInsightForChapter> keywordInsightForChapterList = domainInsightForChapter.getKeywordArray();

                                            // A keyword or topic array that the reply leaves out
                                            // is null here, and the for-each cannot go over a null
                                            // list.
                                            for (KeywordInsightForChapter keywordInsightForChapter : keywordInsightForChapterList) {
                                                List<TopicLevelInsightForChapter> topicLevelInsightForChapterList = keywordInsightForChapter.getTopicArray();
                                                for (TopicLevelInsightForChapter topicLevelInsightForChapter : topicLevelInsightForChapterList) {
                                                    messages.add(topicLevelInsightForChapter.getSentences());

                                                    // The same list object is set on the matching domain
                                                    // after each sentence, so sentences added later
                                                    // still appear. Ids are compared with equals, so
                                                    // they must match exactly. Domains that nothing in
                                                    // this reply matches keep null messages, which the
                                                    // adapter shows as an empty block.
                                                    for (DomainInsight domainInsight : chapDomainsList) {
                                                        if (domainInsight.getDomainId().equals(domainInsightForChapter.getDomainId())) {
                                                            domainInsight.setMessages(messages);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                        DomainInsightAdapter adapter = new DomainInsightAdapter(chapDomainsList, true);
                                        rvChapDomains.setLayoutManager(new LinearLayoutManager(context));
                                        // Turning off nested scrolling keeps the list from
                                        // scrolling on its own inside a scrolling parent.
                                        rvChapDomains.setNestedScrollingEnabled(false);
                                        rvChapDomains.setAdapter(adapter);

                                    } else {
                                        // An empty keyword reply shows tvNo and hides the list,
                                        // while the chart above still shows the domains.
                                        tvNo.setVisibility(View.VISIBLE);
                                        rvChapDomains.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @SuppressWarnings("NullableProblems")
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        call.cancel();
                    }
                });
            }
        }
    }

    /*********** Chapter Insight **************/
    public static class SubjectChapterInsight implements Serializable {
        /**
         * Subject entry from subjectList. Its subject_id is compared with the intent's subjectId
         * to pick the subject shown.
         */
        @SerializedName("subject_id")
        @Expose
        private String subject_id;

        @SerializedName("subjectName")
        @Expose
        private String subjectName;

        /**
         * Stays null if the reply leaves the array out; the fragment checks for that before it
         * builds the adapter.
         */
        @SerializedName("chapterArray")
        @Expose
        private List<ChapterInsight> chapterArray = null;

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public List<ChapterInsight> getChapterArray() {
            return chapterArray;
        }

        public void setChapterArray(List<ChapterInsight> chapterArray) {
            this.chapterArray = chapterArray;
        }
    }

    /**
     * One chapter row, opened by tapping it in ChapterInsightAdapter.
     */
    public static class ChapterInsight implements Serializable {

        @SerializedName("chapterId")
        @Expose
        private String chapterId;

        @SerializedName("chapterName")
        @Expose
        private String chapterName;

        /**
         * Read as a double, unlike the string percentages of topics and domains, so the adapter
         * rounds it without parsing. A missing value leaves 0.
         */
        @SerializedName("correctAwnsersPerct")
        @Expose
        private double correctAwnsersPerct;

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public double getCorrectAwnsersPerct() {
            return correctAwnsersPerct;
        }

        public void setCorrectAwnsersPerct(double correctAwnsersPerct) {
            this.correctAwnsersPerct = correctAwnsersPerct;
        }
    }

    /**
     * Topic row from topicList. Its percentage stays a string and is parsed when the row is bound.
     */
    public static class TopicInsight implements Serializable {

        @SerializedName("topicId")
        @Expose
        private String topicId;

        @SerializedName("topicName")
        @Expose
        private String topicName;

        @SerializedName("correctAwnsersPerct")
        @Expose
        private String correctAwnsersPerct;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getCorrectAwnsersPerct() {
            return correctAwnsersPerct;
        }

        public void setCorrectAwnsersPerct(String correctAwnsersPerct) {
            this.correctAwnsersPerct = correctAwnsersPerct;
        }
    }

    /**
     * Domain percentage row, used by both the subject screen and the chapter analysis tab.
     */
    public static class DomainInsight implements Serializable {

        @SerializedName("domainId")
        @Expose
        private String domainId;

        @SerializedName("domainName")
        @Expose
        private String domainName;

        @SerializedName("correctAwnsersPerct")
        @Expose
        private String correctAwnsersPerct;

        /**
         * Unlike the other fields it has no serialization annotations. The chapter analysis tab
         * sets it from the keyword reply, and the adapter treats null as no messages.
         */
        private List<String> messages;

        public List<String> getMessages() {
            return messages;
        }

        public void setMessages(List<String> messages) {
            this.messages = messages;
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

        public String getCorrectAwnsersPerct() {
            return correctAwnsersPerct;
        }

        public void setCorrectAwnsersPerct(String correctAwnsersPerct) {
            this.correctAwnsersPerct = correctAwnsersPerct;
        }

    }

    /**
     * Domain entry of the keyword reply. Its domainId links it to a DomainInsight, and its
     * keywords hold the topic sentences.
     */
    public static class DomainInsightForChapter implements Serializable {

        @SerializedName("domainId")
        @Expose
        private String domainId;

        @SerializedName("domainName")
        @Expose
        private String domainName;

        @SerializedName("keywordArray")
        @Expose
        private List<KeywordInsightForChapter> keywordArray = null;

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

        public List<KeywordInsightForChapter> getKeywordArray() {
            return keywordArray;
        }

        public void setKeywordArray(List<KeywordInsightForChapter> keywordArray) {
            this.keywordArray = keywordArray;
        }

    }

    /**
     * Keyword group within a domain. Only its topicArray is read by the screens.
     */
    public static class KeywordInsightForChapter implements Serializable {

        @SerializedName("domainKeywordId")
        @Expose
        private String domainKeywordId;

        @SerializedName("keywordName")
        @Expose
        private String keywordName;

        @SerializedName("topicArray")
        @Expose
        private List<TopicLevelInsightForChapter> topicArray = null;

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

        public List<TopicLevelInsightForChapter> getTopicArray() {
            return topicArray;
        }

        public void setTopicArray(List<TopicLevelInsightForChapter> topicArray) {
            this.topicArray = topicArray;
        }

    }

    /**
     * Topic detail under a keyword. Only sentences reaches the screen, as one message line.
     */
    public static class TopicLevelInsightForChapter implements Serializable {

        @SerializedName("topicId")
        @Expose
        private String topicId;

        @SerializedName("topicName")
        @Expose
        private String topicName;

        @SerializedName("totalQuestions")
        @Expose
        private String totalQuestions;

        @SerializedName("correctAwnsers")
        @Expose
        private String correctAwnsers;

        @SerializedName("correctAwnsersPerct")
        @Expose
        private String correctAwnsersPerct;

        @SerializedName("sentences")
        @Expose
        private String sentences;

        public String getSentences() {
            return sentences;
        }

        public void setSentences(String sentences) {
            this.sentences = sentences;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getCorrectAwnsers() {
            return correctAwnsers;
        }

        public void setCorrectAwnsers(String correctAwnsers) {
            this.correctAwnsers = correctAwnsers;
        }

        public String getTotalQuestions() {
            return totalQuestions;
        }

        public void setTotalQuestions(String totalQuestions) {
            this.totalQuestions = totalQuestions;
        }

        public String getCorrectAwnsersPerct() {
            return correctAwnsersPerct;
        }

        public void setCorrectAwnsersPerct(String correctAwnsersPerct) {
            this.correctAwnsersPerct = correctAwnsersPerct;
        }
    }
}
