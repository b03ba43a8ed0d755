/*
 * Lists the chapters of one subject for the logged-in teacher or student, and opens a chapter's
 * topics in CourseChapTopicListing. onCreate resolves branchId from whichever profile is saved,
 * then starts GetChapters with the subject id. The task builds its request from the subject, the
 * course and class extras and branchId. On success it fills chapterList with the raw chapter
 * objects and attaches ChapterListAdapter. Each row keeps its JSON object; that object's
 * chapterTopic array is turned into Topic objects only when the row is tapped, then sent on along
 * with this screen's extras.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.StudentObj;
import quaretia.io.quaretia.Model.TeacherObj;
import quaretia.io.quaretia.Model.Topic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chapters of one subject, opened from a subject card (extras subId, subjectGroup, courseId,
 * courseName, classId, className, schemaName). A chapter opens its topics in CourseChapTopicListing.
 */
public class TeacherCourseSubChapListing extends AppCompatActivity {
    RecyclerView rvChapterlist;
    /**
     * Raw chapter objects from the ContentOwner array, in response order; row numbers and click
     * data both come from it.
     */
    List<JSONObject> chapterList = new ArrayList<>();
    SharedPreferences sh_Pref;
    /**
     * Set in onCreate before GetChapters starts; the background request and the topic screen both
     * read it.
     */
    String branchId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_course_sub_chap_listing);
        getSupportActionBar().setTitle(getIntent().getStringExtra("subjectGroup"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rvChapterlist = findViewById(R.id.rv_chapterlist);
        rvChapterlist.setLayoutManager(new LinearLayoutManager(this));

        // The branch comes from whoever is logged in: a teacher, else a student.
        sh_Pref = getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        // The teacher_loggedin flag decides which saved profile is read; the matching object must
        // be stored under teacherObj or studentObj.
        if (sh_Pref.getBoolean("teacher_loggedin", false)) {
            branchId = new Gson().fromJson(sh_Pref.getString("teacherObj", ""), TeacherObj.class).getBranchId();
        } else {
            branchId = new Gson().fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class).getBranchId();
        }
        // Runs after branchId is set, since doInBackground puts it into the URL.
        new GetChapters().execute(getIntent().getStringExtra("subId"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvChapNo, tvChapName;

            ViewHolder(View view) {
                super(view);
                tvChapNo = view.findViewById(R.id.tv_chapNo);
                tvChapName = view.findViewById(R.id.tv_chapName);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(TeacherCourseSubChapListing.this).inflate(R.layout.cv_chapter, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final JSONObject chapter = chapterList.get(position);
            // Chapters are numbered from one by position, e.g. the third row shows "3".
            holder.tvChapNo.setText("" + (position + 1));
            holder.tvChapName.setText(chapter.optString("chapterName"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Topics are parsed only on tap, from the chapterTopic array kept in the row's
                    // JSON; they go to the next screen as a Serializable extra, which needs Topic
                    // to be serializable.
                    ArrayList<Topic> topics = new Gson().fromJson(chapter.optJSONArray("chapterTopic").toString(),
                            new TypeToken<ArrayList<Topic>>() {
                            }.getType());
                    Intent intent = new Intent(TeacherCourseSubChapListing.this, CourseChapTopicListing.class);
                    intent.putExtra("topicList", topics);
                    intent.putExtra("branchId", branchId);
                    // These and the extras below are passed through from this screen's own intent;
                    // an extra it was not given is forwarded as null.
                    intent.putExtra("subjectGroup", getIntent().getStringExtra("subjectGroup"));
                    intent.putExtra("chapterName", chapter.optString("chapterName"));
                    intent.putExtra("chapterId", chapter.optString("chapterId"));
                    intent.putExtra("chapterOwner", chapter.optString("chapterOwner"));
                    intent.putExtra("schemaName", getIntent().getStringExtra("schemaName"));
                    intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                    intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
                    intent.putExtra("classId", getIntent().getStringExtra("classId"));
                    intent.putExtra("subId", getIntent().getStringExtra("subId"));
                    intent.putExtra("instId", getIntent().getStringExtra("instId"));
                    intent.putExtra("contentType", getIntent().getStringExtra("contentType"));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chapterList.size();
        }
    }

    private class GetChapters extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(TeacherCourseSubChapListing.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            // Not cancelable; onPostExecute dismisses it whatever the outcome of the parse.
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // The schema name is a fixed value; the subject comes from the task argument, course
            // and class from the intent, and the branch from the saved profile.
            String url = "https://api.example/contentAccessBySection?" + "schemaName=" + "eka5398"
                    + "&subjectId=" + params[0]
                    + "&courseId=" + getIntent().getStringExtra("courseId")
                    + "&classId=" + getIntent().getStringExtra("classId")
                    + "&branchId=" + branchId;
            // try-with-resources closes the response even when reading the body fails.
            try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // The text "null" makes the parse in onPostExecute throw, so the list stays as it
                // was and only the dialog is dismissed.
                return "null";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                    // ContentOwner holds the chapter objects; each row reads chapterName,
                    // chapterId, chapterOwner and chapterTopic from its entry.
                    JSONArray jsonArray = jsonObject.getJSONArray("ContentOwner");
                    // Cleared before refilling so that a repeated load does not duplicate
                    // chapters.
                    chapterList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        chapterList.add(jsonArray.getJSONObject(i));
                    }
                    // A new adapter is attached only after the list is filled, so its count and
                    // bindings see the full list.
                    rvChapterlist.setAdapter(new ChapterListAdapter());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the catch, so the spinner goes away on a 200, on another status, and on a
            // JSONException.
            loading.dismiss();
        }
    }
}
