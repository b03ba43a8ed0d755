/*
 * Collects a new or edited homework across fragments, posts it, then uploads any attached files.
 * onCreate reads the launch extras and shows TeachNewHWFrag. setFrag1Values copies the form fields
 * into the NewHWOb held by the activity, and setFrag2Values, which must come after it, adds the
 * student ids and starts PostNewHomeWork, which sends that object as JSON. When the server answers
 * with StatusCode 200 and mImageUri holds URIs, the returned HWID is handed to PostImage.
 * PostImage sends the files as a multipart form and closes the screen once the upload answers with
 * HTTP 200.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import quaretia.io.quaretia.Fragments.TeachNewHWFrag;
import quaretia.io.quaretia.Model.TeacherCCSSSubject;
import quaretia.io.quaretia.Model.TeacherHwStudentObj;
import quaretia.io.quaretia.Utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherNewHomework extends AppCompatActivity {
    /**
     * Created in onCreate after init, so it exists before the first fragment is attached. It
     * gathers values across both setFrag calls, and getHWObj returns this same instance, so public
     * fields such as homeworkId can be set on it directly.
     */
    NewHWOb newHWOb;
    List<TeacherCCSSSubject> subjectList = new ArrayList<>();
    String branchId, userId, sectionId, courseName, classId, courseId;
    public int selRadioId = -1;
    public List<TeacherHwStudentObj> studList = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * Attachment URIs. If this list is non-empty after a successful post, PostImage is started;
     * entries equal to Uri.EMPTY are skipped during the upload.
     */
    public List<Uri> mImageUri = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_new_homework);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("New Homework");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // init runs after the action bar is set up, because on the edit path it calls
        // getSupportActionBar to replace the "New Homework" title set above.
        init();
        newHWOb = new NewHWOb();
        // The first fragment replaces the container without a back-stack entry, so back from it
        // leaves the activity; "frag1" is the tag it can be found by.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragcontainer, new TeachNewHWFrag(), "frag1").commit();
    }

    /**
     * With a "type" extra only the subject list is read, so branchId, userId and sectionId stay
     * null on that path. The "subjects" extra must be present on both paths or addAll throws.
     */
    private void init() {
        if (getIntent().hasExtra("type")) {
            getSupportActionBar().setTitle("Edit HomeWork");
            this.subjectList.addAll((List<TeacherCCSSSubject>) getIntent().getSerializableExtra("subjects"));
        } else {
            branchId = getIntent().getStringExtra("branchId");
            userId = getIntent().getStringExtra("userId");
            sectionId = getIntent().getStringExtra("sectionId");
            this.subjectList.addAll((List<TeacherCCSSSubject>) getIntent().getSerializableExtra("subjects"));
            mImageUri = new ArrayList<>();
            courseName = getIntent().getStringExtra("courseName");
            courseId = getIntent().getStringExtra("courseId");
            classId = getIntent().getStringExtra("classId");
            Intent intent = new Intent(this, TeacherHomeWorks.class);
            intent.putExtra("courseName", courseName);
        }
    }

    /**
     * Replaces the container and records the transaction under name on the back stack, so Up or
     * back returns to the previous fragment; with a null fragment nothing changes and false is
     * returned.
     */
    public boolean loadFragment(Fragment fragment, String name) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ll_fragcontainer, fragment)
                    .addToBackStack(name)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        onBackPressed();
        return true;
    }

    public List<TeacherCCSSSubject> getSubjectList() {
        return subjectList;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getBranchId() {
        return branchId;
    }

    /**
     * Sets both the title and the Up icon, the latter given as a drawable resource id.
     */
    public void settoolbbarTitle(String title, int homeAsUpIndicator) {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeAsUpIndicator(homeAsUpIndicator);
    }

    /**
     * Copies the activity's branch, user and section ids together with the given form values into
     * newHWOb; on the edit path those ids are null from init. It sends nothing itself, so it must
     * run before setFrag2Values, which posts whatever newHWOb holds at that moment; fields never
     * set keep their "blank" defaults.
     */
    public void setFrag1Values(Integer homeWorktypeId
            , String isElective, String subjectId, String submissn, String desc, String chapterId, String topicId) {
        newHWOb.setBranchId(branchId);
        newHWOb.setCreatedBy(userId);
        newHWOb.setSectionId(sectionId);
        newHWOb.setSubjectId(subjectId);
        newHWOb.setIsElective(isElective);
        newHWOb.setSubmissionDate(submissn);
        newHWOb.setHomeWorktypeId(homeWorktypeId);
        newHWOb.setHomeworkDetail(desc);
        newHWOb.setChapterId(chapterId);
        newHWOb.setTopicId(topicId);
    }


    /**
     * Stores the student ids and immediately starts the post; every call starts a fresh
     * PostNewHomeWork, so two calls post twice.
     */
    public void setFrag2Values(List<String> studentList) {
        newHWOb.setStudentArray(studentList);
        new PostNewHomeWork().execute();
    }

    public NewHWOb getHWObj() {
        return newHWOb;
    }

    /**
     * Posts newHWOb as JSON on a background thread while a non-cancelable dialog blocks the
     * screen; onPostExecute then either finishes the activity or starts PostImage.
     */
    public class PostNewHomeWork extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(TeacherNewHomework.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
            // Each call builds its own client with 30-second connect, write and read limits.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            JSONObject json = new JSONObject();
            try {
                // The schema name is a fixed value, the same one PostImage sends; the object's own
                // schemaName field is not read here.
                json.put("schemaName", "eka5398");
                json.put("sectionId", newHWOb.getSectionId());
                json.put("subjectId", newHWOb.getSubjectId());
                json.put("branchId", newHWOb.getBranchId());
                // Read from the field directly; an unset Integer is null, which JSONObject.put
                // treats as removal, so the key is then left out.
                json.put("homeWorktypeId", newHWOb.homeWorktypeId);
                json.put("homeworkDetail", newHWOb.getHomeworkDetail());
                json.put("submissionDate", newHWOb.getSubmissionDate());
                json.put("createdBy", newHWOb.getCreatedBy());
                // Each student id becomes an array element. A null list (the edit path) sends an
                // empty array.
                json.put("studentArray", new JSONArray(newHWOb.getStudentArray()));
                json.put("chapterId", newHWOb.getChapterId());
                json.put("topicId", newHWOb.getTopicId());
                // Set on the edit path only; a null leaves the key out.
                json.put("homeworkId", newHWOb.homeworkId);
            } catch (JSONException e) {
                // A JSONException leaves the object partly filled, and the request is still sent
                // with the keys put so far.
                e.printStackTrace();
            }
            // String.valueOf calls toString on the object, giving its compact JSON text as the
            // body.
            RequestBody body = RequestBody.create(JSON, String.valueOf(json));
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            String post_URL = "https://school-portal.example/insertSectionHomework";
            okhttp3.Request request = builder.url(post_URL).post(body).build();
            okhttp3.Response response = null;
            try {
                response = client.newCall(request).execute();
                // The raw body is returned whatever the HTTP status; success is judged afterwards
                // from the StatusCode field inside it.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // This is the four-character string, not a null reference, so onPostExecute passes
                // its null check, JSONObject fails to parse it, and the catch leaves only the
                // dialog dismissal.
                return "null";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // StatusCode is compared as text ignoring case; getString also turns a numeric
                    // 200 into "200", so both forms match.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        // With a status other than 200 nothing is shown and the screen stays open.
                        // Otherwise HWID is read as an int and passed on as text, for example 57
                        // becomes "57" in params[0] of PostImage.
                        if (mImageUri.size() > 0) {
                            // PostImage is started, and the screen stays open for its dialog; the
                            // upload's answer closes it.
                            new PostImage().execute(jsonObject.getInt("HWID") + "");
                            // This toast appears as soon as the upload starts, before its outcome
                            // is known.
                            Toast.makeText(TeacherNewHomework.this, "HomeWork Posted Sucessfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TeacherNewHomework.this, "HomeWork Posted Sucessfully", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on every path, including parse failures; if PostImage was started, its own
            // dialog is already showing.
            loading.dismiss();
        }
    }

    /**
     * Holds the request fields between setFrag1Values, setFrag2Values and the post. String fields
     * start as "blank", and homeWorktypeId and homeworkId start as null until set.
     */
    public class NewHWOb {
        @SerializedName("sectionId")
        @Expose
        private String sectionId;
        @SerializedName("isElective")
        @Expose
        String isElective = "0";
        @SerializedName("studentArray")
        @Expose
        private List<String> studentArray = null;
        @SerializedName("schemaName")
        @Expose
        private String schemaName = "blank";
        @SerializedName("subjectId")
        @Expose
        private String subjectId = "blank";
        @SerializedName("chapterId")
        @Expose
        public String chapterId = "blank";
        @SerializedName("topicId")
        @Expose
        private String topicId = "blank";
        @SerializedName("branchId")
        @Expose
        private String branchId = "blank";
        @SerializedName("homeWorktypeId")
        @Expose
        public Integer homeWorktypeId;
        @SerializedName("homeworkDetail")
        @Expose
        private String homeworkDetail = "blank";
        @SerializedName("submissionDate")
        @Expose
        private String submissionDate = "blank";
        @SerializedName("createdBy")
        @Expose
        private String createdBy = "blank";
        @SerializedName("homeworkId")
        @Expose
        public Integer homeworkId;

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getIsElective() {
            return isElective;
        }

        public void setIsElective(String isElective) {
            this.isElective = isElective;
        }

        public String getSchemaName() {
            return schemaName;
        }

        public void setSchemaName(String schemaName) {
            this.schemaName = schemaName;
        }

        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public Integer getHomeWorktypeId() {
            return homeWorktypeId;
        }

        public void setHomeWorktypeId(Integer homeWorktypeId) {
            this.homeWorktypeId = homeWorktypeId;
        }

        public String getHomeworkDetail() {
            return homeworkDetail;
        }

        public void setHomeworkDetail(String homeworkDetail) {
            this.homeworkDetail = homeworkDetail;
        }

        public String getSubmissionDate() {
            return submissionDate;
        }

        public void setSubmissionDate(String submissionDate) {
            this.submissionDate = submissionDate;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public List<String> getStudentArray() {
            return studentArray;
        }

        public void setStudentArray(List<String> studentArray) {
            this.studentArray = studentArray;
        }

    }

    /**
     * Uploads each attachment in mImageUri under the form field "file", together with the HWID
     * from params[0], and closes the activity when the server answers HTTP 200.
     */
    public class PostImage extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(TeacherNewHomework.this);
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
            JSONObject json = new JSONObject();
            MultipartBody.Builder builder = null;
            try {
                builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("HWID", params[0])
                        .addFormDataPart("schemaName", "eka5398");
                // The index i names each part, so list positions are kept even when an earlier
                // entry is skipped: with Uri.EMPTY at index 0 and a photo at index 1, the photo
                // goes as "file1.jpg".
                for (int i = 0; i < mImageUri.size(); i++) {
                    if (!mImageUri.get(i).equals(Uri.EMPTY)) {
                        // FileUtil.from turns the URI into a File. An exception from here on lands
                        // in the catch, and the parts added before it are still sent.
                        File file = FileUtil.from(TeacherNewHomework.this, mImageUri.get(i));
                        String s = file.getName();
                        // The type is chosen by substring tests in this order, and the first match
                        // wins. A name like "notes.docx" passes the ".doc" test, and the ternary
                        // then keeps ".docx" in the part name.
                        if (s.contains(".pdf")) {
                            builder.addFormDataPart("file", "file" + i + ".pdf", RequestBody.create(MediaType.parse("pdf"), file));
                        } else if (s.contains(".jpg")) {
                            builder.addFormDataPart("file", "file" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpg"), file));
                        } else if (s.contains(".jpeg")) {
                            builder.addFormDataPart("file", "file" + i + ".jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file));
                        } else if (s.contains(".doc") || s.contains(".docx")) {
                            builder.addFormDataPart("file", "file" + i + (s.contains(".docx") ? ".docx" : ".doc"), RequestBody.create(MediaType.parse("docx"), file));
                        } else if (s.contains(".mp4")) {
                            builder.addFormDataPart("file", "file" + i + ".mp4", RequestBody.create(MediaType.parse("video/mp4"), file));
                        } else if (s.contains(".xls") || s.contains(".xlsx")) {
                            builder.addFormDataPart("file", "file" + i + (s.contains(".xlsx") ? ".xlsx" : ".xls"), RequestBody.create(MediaType.parse("xlsx"), file));
                        } else if (s.contains(".png")) {
                            builder.addFormDataPart("file", "file" + i + ".png", RequestBody.create(MediaType.parse("image/png"), file));
                        } else if (s.contains(".txt")) {
                            builder.addFormDataPart("file", "file" + i + ".txt", RequestBody.create(MediaType.parse("txt"), file));
                        } else if (s.contains(".zip")) {
                            builder.addFormDataPart("file", "file" + i + ".zip", RequestBody.create(MediaType.parse("application/zip"), file));
                        } else {
                            // Toasts must be shown on the UI thread
                            TeacherNewHomework.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A file of any other type only triggers this warning; it is
                                    // left out, and the rest of the upload goes ahead.
                                    Toast.makeText(TeacherNewHomework.this, "Please Upoload Specific File Formats like (pdf,zip,xls,doc,txt,jpg)", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The HWID and schemaName parts are added first, so the form is never empty when
            // built.
            okhttp3.RequestBody body = builder.build();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url("https://school-portal.example/uploadHomeWork")
                    .post(body)
                    .build();
            // This second client has default timeouts. enqueue queues the call, so doInBackground
            // returns without waiting for the reply.
            OkHttpClient client1 = new OkHttpClient.Builder().build();
            client1.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A network failure is only logged: the dialog is already gone, and the screen
                    // stays open with no message.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
                    // Read here, on OkHttp's thread; only the toast runs on the UI thread.
                    final String responseText = response.body().string();
                    // Only status 200 closes the screen; other statuses show the server's MESSAGE
                    // and leave it open. A body that is not JSON or has no MESSAGE is only logged.
                    if (response.code() == 200) {
                        TeacherNewHomework.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseText);
                                    Toast.makeText(TeacherNewHomework.this, jsonObject.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        TeacherNewHomework.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseText);
                                    Toast.makeText(TeacherNewHomework.this, jsonObject.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
            // Returned as soon as the call is queued; the real answer arrives in the callback
            // above.
            return "null";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    // doInBackground only ever returns the string "null", which never parses as a
                    // JSONObject, so this ends in the catch and only the dialog is dismissed;
                    // closing the screen is left to the callback.
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        Toast.makeText(TeacherNewHomework.this, "HomeWork Posted Sucessfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loading.dismiss();
        }
    }
}
