/*
 * Shows the topics of one chapter in a list and opens a topic view that depends on the user's role
 * when a row is tapped. The topic list, chapter name, subject group and the ids needed later all
 * arrive as extras on the launching intent. init loads the topics, fills the header and picks the
 * subject icon. The inner adapter reads the activity's shared preferences, branchId and intent
 * when a row is clicked. That tells it which screen to start and which extras to forward.
 */
package quaretia.io.quaretia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import quaretia.io.quaretia.Model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout it inflates is the teacher topic-listing layout, but the same screen serves admins,
 * teachers and students; the role only matters on click.
 */
public class CourseChapTopicListing extends AppCompatActivity {
    @BindView(R.id.rv_topiclist)
    RecyclerView rvTopiclist;
    /**
     * This one list is filled in init and handed by reference to the adapter, so the adapter's
     * count and rows always follow it.
     */
    List<Topic> topicList = new ArrayList<>();
    @BindView(R.id.tv_topicCount)
    TextView tvTopicCount;
    /**
     * Read from the intent in init and forwarded unchanged to whichever topic view is opened.
     */
    private String branchId;
    @BindView(R.id.img_Sub)
    CircleImageView imgSub;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rell_toolbar)
    LinearLayout rellToolbar;
    /**
     * Opened in init and read at click time, so role flags changed while the screen is open take
     * effect on the next tap.
     */
    SharedPreferences sh_Pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_chap_topic_listing);
        // Binding has to come before setSupportActionBar, because toolbar is an injected field and
        // is null until ButterKnife.bind runs.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because a toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        init();
    }

    private void init() {
        // The same preferences file that ForgotPassword uses, holding the login flags and the
        // stored student data.
        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        rvTopiclist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvTopiclist.setItemAnimator(new DefaultItemAnimator());

        // Clearing first keeps the list from holding the same topics twice if init runs again on
        // this instance.
        topicList.clear();
        topicList.addAll((List<Topic>) getIntent().getSerializableExtra("topicList"));
        branchId = getIntent().getStringExtra("branchId");
        // The count is taken after loading, so a chapter with 5 topics shows "5 Topics" and an
        // empty list shows "0 Topics".
        tvTopicCount.setText(topicList.size() + " Topics");
        rvTopiclist.setAdapter(new TopicListAdapter(CourseChapTopicListing.this, topicList));

        String group = getIntent().getStringExtra("subjectGroup");
        tvSubTitle.setText(getIntent().getStringExtra("chapterName"));
        // A String switch compares with equals and is case-sensitive, so "maths" or any unlisted
        // group falls to the generic icon.
        switch (group) {
            case "Maths":
                imgSub.setImageResource(R.mipmap.ic_bg_maths);
                break;
            case "Science":
                imgSub.setImageResource(R.mipmap.ic_bg_science);
                break;
            case "English":
                imgSub.setImageResource(R.mipmap.ic_bg_english);
                break;
            case "GeneralKnowledge":
                imgSub.setImageResource(R.mipmap.ic_bg_gk);
                break;
            case "SocialScience":
                imgSub.setImageResource(R.mipmap.ic_bg_social);
                break;
            case "Hindi":
                imgSub.setImageResource(R.mipmap.ic_bg_hindi);
                break;
            case "Telugu":
                imgSub.setImageResource(R.mipmap.ic_bg_telugu);
                break;
            case "Physics":
                imgSub.setImageResource(R.mipmap.ic_bg_physics);
                break;
            case "Chemistry":
                imgSub.setImageResource(R.mipmap.ic_bg_chemistry);
                break;
            case "Biology":
                imgSub.setImageResource(R.mipmap.ic_bg_biology);
                break;
            default:
                imgSub.setImageResource(R.mipmap.ic_bg_generic);
                break;


        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button, returning to whatever screen launched
        // this one.
        onBackPressed();
        return true;
    }

    /**
     * A non-static inner class, so click handlers can reach sh_Pref, branchId and getIntent() of
     * the enclosing activity.
     */
    class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {
        Context context;
        List<Topic> topicList;

        public TopicListAdapter(Context context, List<Topic> topicList) {
            super();
            this.topicList = topicList;
            this.context = context;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public TopicListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.coursechapter_topic, parent, false);
            // Each ViewHolder caches its two TextViews, so findViewById runs once per inflated
            // row, not on every bind.
            return new ViewHolder(itemLayoutView);
        }

        // Replace the contents of a view (invoked by the layout manager)

        @Override
        public void onBindViewHolder(TopicListAdapter.ViewHolder holder, final int position) {
            // Rows are shown in list order, and the displayed number is position + 1, so the first
            // topic (position 0) is labelled "1".
            holder.tvChapName.setText(topicList.get(position).getTopicName());
            holder.tvChapNo.setText(position + 1 + "");
            // A fresh listener is attached on every bind, replacing the one left from the row's
            // previous use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Admin and teacher flags are checked before the student flag, so a user with
                    // both a teacher and a student flag opens the teacher view.
                    if (sh_Pref.getBoolean("admin_loggedin", false) || sh_Pref.getBoolean("teacher_loggedin", false)) {
                        Intent obj = new Intent(context, TeacherCourseTopicView.class);
                        // Topic fields come from the tapped row; the chapter, course and
                        // institution ids are passed through from this activity's own intent.
                        obj.putExtra("topicId", topicList.get(position).getTopicId());
                        obj.putExtra("topicOwner", topicList.get(position).getTopicOwner());
                        obj.putExtra("topicName", topicList.get(position).getTopicName());
                        obj.putExtra("schemaName", getIntent().getStringExtra("schemaName"));
                        obj.putExtra("chapterId", getIntent().getStringExtra("chapterId"));
                        obj.putExtra("chapterOwner", getIntent().getStringExtra("chapterOwner"));
                        obj.putExtra("branchId", branchId);
                        obj.putExtra("instId", getIntent().getStringExtra("instId"));
                        obj.putExtra("courseId", getIntent().getStringExtra("courseId"));
                        obj.putExtra("courseName", getIntent().getStringExtra("courseName"));
                        obj.putExtra("subId", getIntent().getStringExtra("subId"));
                        context.startActivity(obj);
                    } else if (sh_Pref.getBoolean("studentloggedin", false)) {
                        // The student view gets the extra classId and contentType values that the
                        // teacher branch does not send.
                        Intent obj = new Intent(context, StudentCourseTopicView.class);
                        obj.putExtra("courseId", getIntent().getStringExtra("courseId"));
                        obj.putExtra("classId", getIntent().getStringExtra("classId"));
                        obj.putExtra("subId", getIntent().getStringExtra("subId"));
                        obj.putExtra("chapterId", getIntent().getStringExtra("chapterId"));
                        obj.putExtra("chapterOwner", getIntent().getStringExtra("chapterOwner"));
                        obj.putExtra("topicId", topicList.get(position).getTopicId());
                        obj.putExtra("topicOwner", topicList.get(position).getTopicOwner());
                        obj.putExtra("topicName", topicList.get(position).getTopicName());
                        obj.putExtra("contentType", getIntent().getStringExtra("contentType"));
                        obj.putExtra("schemaName", getIntent().getStringExtra("schemaName"));
                        obj.putExtra("branchId", branchId);
                        obj.putExtra("instId", getIntent().getStringExtra("instId"));
                        obj.putExtra("courseName", getIntent().getStringExtra("courseName"));
                        obj.putExtra("instId", getIntent().getStringExtra("instId"));
                        context.startActivity(obj);
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            // Backed directly by the shared topic list, so an empty intent list gives an empty
            // RecyclerView.
            return topicList.size();
        }

        /**
         * Holds the number and name views of one inflated coursechapter_topic row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvChapName, tvChapNo;

            ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                tvChapNo = itemLayoutView.findViewById(R.id.tv_chapNo);
                tvChapName = itemLayoutView.findViewById(R.id.tv_chapName);
            }

        }

    }


}
