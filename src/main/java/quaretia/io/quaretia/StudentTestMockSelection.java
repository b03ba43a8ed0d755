/*
 * Lets a student pick a class, subject, chapter and topic for a mock MCQ test, then opens
 * StudentTestMockInfo with the chosen ids and names. The course and test category arrive as intent
 * extras, and the student record is read as JSON from shared preferences. The spinners cascade: a
 * class fills the subject spinner, a subject starts GetChapterTopics, whose HTTP reply fills the
 * chapter spinner, and a chapter fills the topic spinner from that chapter's own topics. The four
 * selection indices and four lists are shared state that toTestInfo reads when it builds the
 * intent.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.StdnTestCategories;
import quaretia.io.quaretia.Model.StdnTestChapters;
import quaretia.io.quaretia.Model.StdnTestClass;
import quaretia.io.quaretia.Model.StdnTestDefClsCourseSub;
import quaretia.io.quaretia.Model.StdnTestSubject;
import quaretia.io.quaretia.Model.StdnTestTopics;
import quaretia.io.quaretia.Model.StudentObj;
import quaretia.io.quaretia.Utils.NetworkConnectivity;
import quaretia.io.quaretia.Utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentTestMockSelection extends AppCompatActivity {

    public static final String TAG = StudentTestMockSelection.class.getCanonicalName();
    TextView tvMcqtitle,tvSubtitle;
    TextView tvClass, tvSub, tvChap, tvTopic;
    Spinner spClass, spSub, spChap, spTopic;
    Button btnPractice;
    SharedPreferences sh_Pref;
    StudentObj sObj;
    /**
     * Each *_selected field is an index into its matching list, found as spinner position minus
     * one for the placeholder; it stays 0 until a real item is picked.
     */
    int chapter_selected = 0;
    int class_selected = 0;
    StdnTestDefClsCourseSub courseObj = new StdnTestDefClsCourseSub();
    /**
     * Filled only by GetChapterTopics.onPostExecute; list_topics is refilled from the chosen
     * chapter's entries.
     */
    List<StdnTestChapters> list_chapters = new ArrayList<>();
    List<StdnTestClass> list_classes = new ArrayList<>();
    List<StdnTestSubject> list_subjects = new ArrayList<>();
    List<StdnTestTopics> list_topics = new ArrayList<>();
    int subject_selected = 0;
    StdnTestCategories testCategoryObj = new StdnTestCategories();
    int topic_selected = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_test_mock_selection);
        ButterKnife.bind(StudentTestMockSelection.this);

        tvMcqtitle=findViewById(R.id.tv_mcqtitle);
        tvSubtitle=findViewById(R.id.tv_subtitle);

        tvClass = findViewById(R.id.tv_class);
        spClass = findViewById(R.id.sp_class);

        tvSub = findViewById(R.id.tv_sub);
        spSub = findViewById(R.id.sp_sub);

        tvChap = findViewById(R.id.tv_chap);
        spChap = findViewById(R.id.sp_chap);

        tvTopic = findViewById(R.id.tv_topic);
        spTopic = findViewById(R.id.sp_topic);

        btnPractice = findViewById(R.id.btn_practice);


        // init must come after the view lookups because it hides spinners, and before setLayout
        // because setLayout reads the courseObj and testCategoryObj that init loads.
        init();
        setLayout();


    }

    private void init() {

        // Both extras must be present: init and setLayout call methods on them with no null check.
        courseObj = (StdnTestDefClsCourseSub) getIntent().getSerializableExtra("courseObj");
        testCategoryObj = (StdnTestCategories) getIntent().getSerializableExtra("testCategoryObj");

        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        // The student's section, branch, course, role and institution ids from this record go into
        // the chapter request URL, and its course name goes into the contentType value.
        sObj = new Gson().fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class);

        // Hide the selectors the chosen test category does not need
        if (!testCategoryObj.getCategoryId().equalsIgnoreCase("1")) {

            // Category "1" keeps all four selectors; "2" hides topic; "3" hides chapter and topic;
            // any other id whose name is "CLASS-WISE" also hides subject.
            if (testCategoryObj.getCategoryId().equalsIgnoreCase("2")) {
                spTopic.setVisibility(View.GONE);
                tvTopic.setVisibility(View.GONE);
            } else if (testCategoryObj.getCategoryId().equalsIgnoreCase("3")) {
                spTopic.setVisibility(View.GONE);
                tvTopic.setVisibility(View.GONE);
                spChap.setVisibility(View.GONE);
                tvChap.setVisibility(View.GONE);
            } else if (testCategoryObj.getCategoryName().equalsIgnoreCase("CLASS-WISE")) {
                spTopic.setVisibility(View.GONE);
                tvTopic.setVisibility(View.GONE);
                spChap.setVisibility(View.GONE);
                tvChap.setVisibility(View.GONE);
                spSub.setVisibility(View.GONE);
                tvSub.setVisibility(View.GONE);
            }
        }

    }
    public void setLayout() {

        // toTestInfo matches this text to choose which fields to require, e.g. category name
        // "Chapter-Wise" gives "Chapter-Wise MCQ Test".
        tvMcqtitle.setText((testCategoryObj.getCategoryName()+ " MCQ Test"));

        // setLayout runs once from onCreate, so the list holds the course's classes exactly once.
        list_classes.addAll(courseObj.getClasses());
        List<String> spinnerArray = new ArrayList<String>();
        // The placeholder takes position 0, shifting every real item by one, so position i maps to
        // list index i - 1.
        spinnerArray.add("Choose Class");
        for (int i = 0; i < list_classes.size(); i++) {
            spinnerArray.add(list_classes.get(i).getClassName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.support_simple_spinner_dropdown_item, spinnerArray);
        adapter.setDropDownViewResource(
                R.layout.support_simple_spinner_dropdown_item);
        spClass.setAdapter(adapter);
        // Android fires onItemSelected once when the adapter is set, with the placeholder at
        // position 0. In that case class_selected keeps its old value.
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Emptied on every class callback so subjects from an earlier class never remain.
                list_subjects.clear();
                if (!spClass.getSelectedItem().toString().equalsIgnoreCase("Choose Class")) {
                    // Example: position 2 gives class_selected 1, the second class in
                    // list_classes.
                    class_selected = i - 1;
                }
                // This runs even when the placeholder is selected, so it uses the previous
                // class_selected (0 at first); a course with no classes lists no subjects.
                if (!list_classes.isEmpty())
                    list_subjects.addAll(list_classes.get(class_selected).getSubjects());
                List<String> spinnerArray = new ArrayList<String>();
                spinnerArray.add("Choose Subject");
                for (int i2 = 0; i2 < list_subjects.size(); i2++) {
                    spinnerArray.add(list_subjects.get(i2).getSubjectName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        StudentTestMockSelection.this, R.layout.support_simple_spinner_dropdown_item, spinnerArray);
                adapter.setDropDownViewResource(
                        R.layout.support_simple_spinner_dropdown_item);
                // A new adapter replaces the old subject entries on every class change, and the
                // listener is attached again for the new list.
                spSub.setAdapter(adapter);
                spSub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The placeholder callback is skipped here, so no chapter request is sent
                        // until a real subject is picked.
                        if (!spSub.getSelectedItem().toString().equalsIgnoreCase("Choose Subject")) {
                            // Cleared before the request, so a failed or skipped request leaves no
                            // chapters from the previous subject.
                            list_chapters.clear();
                            subject_selected = i - 1;
                            // params[0] is the subject id and params[1] is the content type and
                            // course name joined by a comma; with no connection a dialog is shown
                            // instead and the chapter list stays empty.
                            if (NetworkConnectivity.isConnected(StudentTestMockSelection.this))
                                new GetChapterTopics().execute(list_subjects.get(subject_selected).getSubjectId(), list_subjects.get(subject_selected).getContentType() + "," + sObj.getCourseName());
                            else
                                new Utils().alertDialog(1, StudentTestMockSelection.this, getString(R.string.error_connect), getString(R.string.error_internet), getString(R.string.action_settings), getString(R.string.action_close));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread, doInBackground runs the HTTP call on
     * a worker thread, and onPostExecute parses the reply, fills list_chapters and rebuilds the
     * chapter spinner back on the UI thread.
     */
    private class GetChapterTopics extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(StudentTestMockSelection.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot change selections while the chapter request is
            // running.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
            // This stays the literal text "null" when the request fails. JSONObject then throws
            // JSONException on it, so a failure empties the chapter spinner and says so.
            String responseString = "null";
            // A new client is built on each request; connecting, writing and reading may each wait
            // up to 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request.Builder builder = new Request.Builder();
            // The query is built by plain string concatenation, so params[1] with its comma goes
            // out as one contentType value.
            StringBuilder url = new StringBuilder("https://api.example/contentAccessBySection?");
            url.append("schemaName=" + "eka5398");
            url.append("&contentType=" + params[1]);
            url.append("&subjectId=" + params[0]);
            url.append("&sectionId=" + sObj.getClassCourseSectionId());
            url.append("&branchId=" + sObj.getBranchId());
            url.append("&courseId=" + sObj.getCourseId());
            url.append("&role=" + sObj.getRole());
            url.append("&instId=" + sObj.getInstId());
            // No method is set, so OkHttp sends a GET; try-with-resources closes the response
            // after the body is read.
            try (Response response = client.newCall(builder.url(url.toString()).build()).execute()) {
                // The body is read whatever the HTTP status, so error replies still reach
                // onPostExecute and are judged by their StatusCode field.
                responseString = response.body().string();
                Log.e("URl", "Chapters - " + responseString);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                if (json != null) {
                    JSONObject jobj = new JSONObject(json);
                    // The status is read as a string and compared with "200" without regard to
                    // case. Any other code empties the chapter spinner and says so.
                    if (jobj.getString("StatusCode").equalsIgnoreCase("200")) {
                        // Each element of the ContentOwner array maps through Gson to one
                        // StdnTestChapters, which also carries the topics shown later in the topic
                        // spinner.
                        JSONArray jArray = jobj.getJSONArray("ContentOwner");
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<StdnTestChapters>>() {
                        }.getType();
                        // Cleared again here so the list holds only this reply's chapters.
                        list_chapters.clear();
                        list_chapters.addAll(new ArrayList<StdnTestChapters>((Collection<? extends StdnTestChapters>) gson.fromJson(jArray.toString(), listType)));
                        // setChapterSpinner runs on success, on a non-200 status and on a parse
                        // error alike, so the chapter spinner always matches list_chapters after a
                        // request.
                        setChapterSpinner();

                    } else {
                        setChapterSpinner();
                        Toast.makeText(StudentTestMockSelection.this, R.string.error_connect, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setChapterSpinner();
                Toast.makeText(StudentTestMockSelection.this, R.string.error_connect, Toast.LENGTH_SHORT).show();
            }
            // Dismissed after every handled path so the screen becomes usable again.
            loading.dismiss();
        }
    }

    /**
     * Rebuilds the chapter spinner from list_chapters with a placeholder first; its listener fills
     * the topic spinner from the chosen chapter.
     */
    public void setChapterSpinner() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.clear();
        spinnerArray.add("Choose Chapter");
        for (int i = 0; i < list_chapters.size(); i++) {
            spinnerArray.add(list_chapters.get(i).getChapterName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.support_simple_spinner_dropdown_item, spinnerArray);
        adapter.setDropDownViewResource(
                R.layout.support_simple_spinner_dropdown_item);
        spChap.setAdapter(adapter);
        spChap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!spChap.getSelectedItem().toString().equalsIgnoreCase("Choose Chapter")) {
                    // Topics are cleared only on a real chapter pick; the placeholder callback
                    // keeps the earlier topics.
                    list_topics.clear();
                    chapter_selected = i - 1;
                }
                // Example: position 3 picks chapter index 2, and that chapter's getChapterTopic
                // entries become the topic items.
                if (i > 0) {
                    list_topics.addAll(list_chapters.get(i - 1).getChapterTopic());
                    List<String> spinnerArray = new ArrayList<String>();
                    spinnerArray.clear();
                    spinnerArray.add("Choose Topic");
                    for (int i2 = 0; i2 < list_topics.size(); i2++) {
                        spinnerArray.add(list_topics.get(i2).getTopicName());
                    }
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                            StudentTestMockSelection.this, R.layout.support_simple_spinner_dropdown_item, spinnerArray);
                    adapter2.setDropDownViewResource(
                            R.layout.support_simple_spinner_dropdown_item);
                    // A new adapter replaces the previous topic entries, so a topic must be picked
                    // again after each chapter change.
                    spTopic.setAdapter(adapter2);
                    spTopic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if (!spTopic.getSelectedItem().toString().equalsIgnoreCase("Choose Topic")) {
                                // Example: position 1 gives topic_selected 0, the first topic of
                                // the chosen chapter.
                                topic_selected = i - 1;

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Takes a View, as a click handler does. Each branch compares the title with one fixed text,
     * ignoring case, and the four texts differ, so at most one branch runs and a category name
     * matching none does nothing. Each branch checks its spinners, shows "Please Select all
     * fields!" if one is unset, and otherwise starts StudentTestMockInfo, sending "0" for every
     * level it does not use.
     */
    public void toTestInfo(View view) {
        if (tvMcqtitle.getText().toString().equalsIgnoreCase("Topic-WIse MCQ Test")) {
            // An unfilled topic spinner, or chapters that did not load for the chosen subject (the
            // chapter spinner may still show the last subject's), count as not chosen.
            if ((spTopic.getSelectedItem()==null|| "Choose Topic".equalsIgnoreCase(spTopic.getSelectedItem().toString())) ||
                    (list_chapters.isEmpty()|| "Choose Chapter".equalsIgnoreCase(spChap.getSelectedItem().toString())) ||
                    (spSub.getSelectedItem()!=null&&spSub.getSelectedItem().toString().equalsIgnoreCase("Choose Subject"))) {
                Toast.makeText(StudentTestMockSelection.this, "Please Select all fields!", Toast.LENGTH_SHORT).show();
            } else {
                // Ids and names come from the lists through the selected indices, so they reflect
                // the last real pick on each spinner.
                Intent intent = new Intent(StudentTestMockSelection.this, StudentTestMockInfo.class);
                intent.putExtra("classId", list_classes.get(class_selected).getClassId());
                intent.putExtra("className", list_classes.get(class_selected).getClassName());
                intent.putExtra("subjectId", list_subjects.get(subject_selected).getSubjectId());
                intent.putExtra("subjectName", list_subjects.get(subject_selected).getSubjectName());
                intent.putExtra("chapterId", list_chapters.get(chapter_selected).getChapterId());
                intent.putExtra("chapterName", list_chapters.get(chapter_selected).getChapterName());
                intent.putExtra("topicId", list_topics.get(topic_selected).getTopicId());
                intent.putExtra("topicName", list_topics.get(topic_selected).getTopicName());
                intent.putExtra("topicOwner", list_topics.get(topic_selected).getTopicOwner());
                intent.putExtra("courseObj", courseObj);
                intent.putExtra("testCategoryObj", testCategoryObj);
                startActivity(intent);
            }
        }
        // Chapter-wise needs class, subject and chapter; topic id and name go out as "0".
        if (tvMcqtitle.getText().toString().equalsIgnoreCase("Chapter-Wise MCQ Test")) {
            // A chapter spinner with no adapter yet returns null here and passes; the class check
            // and the list_chapters check below then decide.
            if ((spChap.getSelectedItem()!=null&& "Choose Chapter".equalsIgnoreCase(spChap.getSelectedItem().toString())) ||
                    (spSub.getSelectedItem()!=null&&spSub.getSelectedItem().toString().equalsIgnoreCase("Choose Subject"))) {
                Toast.makeText(StudentTestMockSelection.this, "Please Select all fields!", Toast.LENGTH_SHORT).show();
            } else {
                if (!spClass.getSelectedItem().toString().equalsIgnoreCase("Choose Class")) {
                    Intent intent = new Intent(StudentTestMockSelection.this, StudentTestMockInfo.class);
                    intent.putExtra("classId", list_classes.get(class_selected).getClassId());
                    intent.putExtra("className", list_classes.get(class_selected).getClassName());
                    intent.putExtra("subjectId", list_subjects.get(subject_selected).getSubjectId());
                    intent.putExtra("subjectName", list_subjects.get(subject_selected).getSubjectName());
                    // If the chapter request failed or returned nothing, no activity is started.
                    if (list_chapters != null && !list_chapters.isEmpty()) {
                        intent.putExtra("chapterId", list_chapters.get(chapter_selected).getChapterId());
                        intent.putExtra("chapterName", list_chapters.get(chapter_selected).getChapterName());
                        // Only the chapter-wise branch sends chapterOwner; the topic-wise branch
                        // sends topicOwner instead.
                        intent.putExtra("chapterOwner", list_chapters.get(chapter_selected).getChapterOwner());
                        intent.putExtra("topicId", "0");
                        intent.putExtra("topicName", "0");
                        intent.putExtra("courseObj", courseObj);
                        intent.putExtra("testCategoryObj", testCategoryObj);
                        startActivity(intent);
                    } else
                        Toast.makeText(StudentTestMockSelection.this, "Please Select all fields!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StudentTestMockSelection.this, "Please Select all fields!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Subject-wise needs class and subject; chapter and topic go out as "0".
        if (tvMcqtitle.getText().toString().equalsIgnoreCase("Subject-WIse MCQ Test")) {
            if ( (!spSub.getSelectedItem().toString().equalsIgnoreCase("Choose Subject"))) {
                if (!spClass.getSelectedItem().toString().equalsIgnoreCase("Choose Class")) {
                    Intent intent = new Intent(StudentTestMockSelection.this, StudentTestMockInfo.class);
                    intent.putExtra("classId", list_classes.get(class_selected).getClassId());
                    intent.putExtra("className", list_classes.get(class_selected).getClassName());
                    intent.putExtra("subjectId", list_subjects.get(subject_selected).getSubjectId());
                    intent.putExtra("subjectName", list_subjects.get(subject_selected).getSubjectName());
                    intent.putExtra("chapterId", "0");
                    intent.putExtra("chapterName", "0");
                    intent.putExtra("topicId", "0");
                    intent.putExtra("topicName", "0");
                    intent.putExtra("courseObj", courseObj);
                    intent.putExtra("testCategoryObj", testCategoryObj);
                    startActivity(intent);
                } else {
                    Toast.makeText(StudentTestMockSelection.this, "Please Select all fields!", Toast.LENGTH_SHORT).show();
                }

            } else
                Toast.makeText(StudentTestMockSelection.this, "Please Select all fields!", Toast.LENGTH_SHORT).show();
        }
        // Class-wise needs only a class. A category named "CLASS-WISE" gives the title "CLASS-WISE
        // MCQ Test", which matches here because case is ignored.
        if(tvMcqtitle.getText().toString().equalsIgnoreCase("Class-WIse MCQ Test")){
            if ((!spClass.getSelectedItem().toString().equalsIgnoreCase("Choose Class"))) {
                Intent intent = new Intent(StudentTestMockSelection.this, StudentTestMockInfo.class);
                // Subject, chapter and topic are sent as "0" because this test covers the whole
                // class.
                intent.putExtra("className",list_classes.get(class_selected).getClassName());
                intent.putExtra("classId", list_classes.get(class_selected).getClassId());
                intent.putExtra("subjectId", "0");
                intent.putExtra("chapterId", "0");
                intent.putExtra("topicId", "0");
                intent.putExtra("subjectName", "0");
                intent.putExtra("chapterName", "0");
                intent.putExtra("topicName", "0");
                intent.putExtra("courseObj", courseObj);
                intent.putExtra("testCategoryObj", testCategoryObj);
                startActivity(intent);
            } else
                Toast.makeText(StudentTestMockSelection.this, "Please Select all fields!", Toast.LENGTH_SHORT).show();
        }
    }
}
