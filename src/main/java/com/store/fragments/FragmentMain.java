/*
 * Shows the logged-in student's name and class, then loads a two-column grid of courses and adds
 * quiz points and accuracy to it. onCreateView reads stored user JSON to get classId and starts
 * three AsyncTasks: StudentCourseSubjects fills list_courses with the class's courses,
 * StudentQuizPoints sums topic quiz points up through chapters, subjects and courses, and
 * GetCourseToTopicPercentForStudent turns correct-answer and question counts into percentages. The
 * last two write their results into the objects in list_courses and keep the annotated JSON in
 * coursePointArr and courseArr, and each successful response rebuilds the grid. Tapping a course
 * hands its subjects and those JSON arrays to FragmentGeneralKnowledge, which is shown over this
 * fragment.
 */
package com.store.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.store.R;
import com.store.Utils.Preferences;
import com.store.Utils.Utils;
import com.store.activities.LogInActivity;
import com.store.adapaters.CoursesAdapter;
import com.store.data.chapters.StoreSubjectObject;
import com.store.data.coures.CourseData;
import com.store.data.coures.Courses;
import com.store.listenrs.CourseClickLinsteners;
import com.store.network.APIClient;
import com.store.network.APIInterface;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the adapter's CourseClickLinsteners, so a tapped course arrives in clickOnCourse.
 */
public class FragmentMain extends Fragment implements View.OnClickListener, CourseClickLinsteners {
    TextView studentTotalPointsTV;
    private RecyclerView mRVCourses;
    APIInterface apiInterface;
    Preferences preferences;
    ImageView logout;
    private TextView mTxtName, mTxtCategory;
    private TextView mTxtPoints;
    ProgressDialog pd;
    private Context mContext;
    private CourseClickLinsteners courseClickLinsteners;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Stays a single space when the stored user data cannot be parsed, and StudentCourseSubjects
     * then sends that value as its classId query parameter.
     */
    String classId = " ";
    SharedPreferences sharedPreferences;
    /**
     * Reset before each points response is summed, so a swipe refresh replaces the total instead
     * of adding to it.
     */
    int studentTotalPoints = 0;

    SharedPreferences.Editor toEdit;
    /**
     * One list instance for the fragment's lifetime: StudentCourseSubjects clears and refills it,
     * and the other two tasks update its elements in place, so every adapter built from it sees
     * the latest values.
     */
    List<Courses> list_courses = new ArrayList<>();

    public FragmentMain() {
    }

    /**
     * Per-course results kept from the points and percent responses so clickOnCourse can pass a
     * course's subject arrays on; empty until those requests succeed.
     */
    JSONArray coursePointArr = new JSONArray();
    JSONArray courseArr = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        mContext = getContext();
        mRVCourses = v.findViewById(R.id.rv_list);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        swipeRefresh = v.findViewById(R.id.swipe_refresh);
        mTxtName = v.findViewById(R.id.txt_name);
        mTxtCategory = v.findViewById(R.id.txt_category);
        logout = v.findViewById(R.id.b_logout);
        studentTotalPointsTV = v.findViewById(R.id.txt_points);
        preferences = new Preferences(mContext);
        courseClickLinsteners = this;

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setTitle("Logout");
                alertDialogBuilder
                        .setMessage("Are you sure you want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    // Clears the default preferences and the "MYPREFERENCES" file
                                    // read below, then opens the login screen in place of this one.
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.clear();
                                        editor.commit();
                                        // toEdit is assigned further down in onCreateView, which
                                        // returns before the button can be tapped, so it is set by
                                        // the time this runs.
                                        toEdit.clear();
                                        toEdit.commit();
                                        Intent intent = new Intent(mContext, LogInActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // Finishing the hosting activity removes it from its task,
                                        // so Back from the login screen does not return to it.
                                        getActivity().finish();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });


        sharedPreferences = getActivity().getSharedPreferences("MYPREFERENCES", Context.MODE_PRIVATE);
        toEdit = sharedPreferences.edit();
        // If the "Data" entry is missing or is not a JSON object holding name, className and
        // classId, the JSONException is caught; fields read before the failing key are set, and
        // the rest keep their earlier values.
        String userData = sharedPreferences.getString("Data", "");
        JSONObject object = null;
        try {
            object = new JSONObject(userData);
            mTxtName.setText(object.getString("name"));
            mTxtCategory.setText(object.getString("className"));

            classId = object.getString("classId");
            toEdit.putString("classId", classId);
            toEdit.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three requests run one after another on AsyncTask's serial executor, so the points
        // and percent tasks write into list_courses after StudentCourseSubjects has filled it.
        if (Utils.isNetworkAvailable(mContext)) {
            new StudentCourseSubjects().execute();
            new StudentQuizPoints().execute();
            new GetCourseToTopicPercentForStudent().execute();
        } else {
            Toast.makeText(mContext, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
        }


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                new StudentCourseSubjects().execute();
                new StudentQuizPoints().execute();
                new GetCourseToTopicPercentForStudent().execute();
                // Hides the swipe indicator as soon as the tasks start; progress is shown by the
                // tasks' own dialogs instead.
                swipeRefresh.setRefreshing(false);
            }
        });

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.b_logout:
                break;
        }
    }

    /**
     * Adds the new fragment and hides this one rather than replacing it, so this fragment's views
     * and list_courses survive, and the back stack entry lets Back remove the new fragment and
     * show this one again. setArguments still works because commit only schedules the transaction.
     * commitAllowingStateLoss does not throw after state has been saved, but the transaction can
     * then be lost if the activity is recreated.
     */
    public void launchFragment(Fragment fragment, String tag, Bundle bundle) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment, fragment, tag);
        fragmentTransaction.hide(this);
        fragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds a new adapter and two-column grid on every call, which happens after each successful
     * response, so the grid shows whatever points and percentages have arrived so far.
     */
    public void setCourseList(List<Courses> courses) {
        CoursesAdapter adapter = new CoursesAdapter(mContext, courses, courseClickLinsteners);
        GridLayoutManager gm = new GridLayoutManager(mContext, 2);
        mRVCourses.setLayoutManager(gm);
        mRVCourses.setItemAnimator(new DefaultItemAnimator());
        mRVCourses.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    public void callCourses() {
        showProgressDialog();
        Call<CourseData> call = apiInterface.findAllCourses(APIInterface.StringRequestBody.create(preferences.getMobileNumber()));
        call.enqueue(new Callback<CourseData>() {
            @Override
            public void onResponse(Call<CourseData> call, Response<CourseData> response) {
                setCourseList(response.body().getData());
                closeProgressDialog();
            }

            @Override
            public void onFailure(Call<CourseData> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
            }
        });
    }

    @Override
    public void clickOnCourse(Courses courses) {
        String jsonString = "";
        Bundle bundle = new Bundle();

        List<StoreSubjectObject> listData = courses.getSubjects();

        try {
            // Passes no points on if the points response has not arrived, since coursePointArr
            // is still empty.
            for (int i = 0; i < coursePointArr.length(); i++) {
                // The course id is text parsed to int here; a non-numeric id throws
                // NumberFormatException, which the JSONException catch does not handle. If two
                // entries share an id, putString keeps the last one.
                if (Integer.parseInt(courses.getCourseId()) == coursePointArr.getJSONObject(i).getInt("courseId")) {
                    JSONArray subjArray2 = coursePointArr.getJSONObject(i).getJSONArray("subjectArray");

                    // The text carries the server's subject array plus the chapterQuizPoints and
                    // subjectQuizPoints fields added in StudentQuizPoints.
                    bundle.putString("subjectPoints", subjArray2.toString());
                }
            }

            for (int i = 0; i < courseArr.length(); i++) {
                if (Integer.parseInt(courses.getCourseId()) == courseArr.getJSONObject(i).getInt("courseId")) {
                    JSONArray subjArray2 = courseArr.getJSONObject(i).getJSONArray("subjectArray");
                    // Likewise carries the chapterPercent and subjectPercent fields added in
                    // GetCourseToTopicPercentForStudent.
                    bundle.putString("subjectAccuracy", subjArray2.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        bundle.putString("classId", classId);
        bundle.putString("name", courses.getCourseName());
        // The cast succeeds only if the list implementation itself is Serializable and otherwise
        // throws ClassCastException; the elements can be written because StoreSubjectObject
        // implements Serializable.
        bundle.putSerializable("Subjects", (Serializable) listData);
        launchFragment(new FragmentGeneralKnowledge(), getString(R.string.general_knowledge), bundle);
    }

    /**
     * Fetches each topic's correct-answer and question counts for the student and rolls them up
     * into chapter, subject and course percentages.
     */
    private class GetCourseToTopicPercentForStudent extends AsyncTask<String, Void, String> {

        GetCourseToTopicPercentForStudent() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // A new client is built for every request, with 30-second connect, write and read
            // timeouts; with no method set, the Request builder issues a GET.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request.Builder requestBuilder = new Request.Builder();
            StringBuilder urlToRequest = new StringBuilder();
            urlToRequest.append("https://learning-portal.example/getAllCourseSubjectChapterTopicPerctForStudent?");
            urlToRequest.append("schemaName=portal_schema");
            urlToRequest.append("&studentId=" + preferences.getUserId());
            String response = null;
            try {
                okhttp3.Response result = client.newCall(requestBuilder.url(urlToRequest.toString()).build()).execute();
                // Responses with any HTTP status return their body here; the catch handles only
                // IOException.
                response = result.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // The text "null" is not a JSON object, so the parse in onPostExecute throws
                // JSONException and its catch leaves courseArr and list_courses as they were.
                response = "null";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The fragment can be detached while the request runs, and this check then skips all
            // work with views and resources.
            if (getActivity() != null && FragmentMain.this.isAdded()) {
                if (response != null) {
                    try {

                        JSONObject object = new JSONObject(response);
                        // Android's getString turns a numeric StatusCode into text, so both 200
                        // and "200" pass; any other value skips every update.
                        if (object.getString("StatusCode").equalsIgnoreCase("200")) {
                            // Replaces the field, so clickOnCourse later reads this array with the
                            // percentages added below.
                            courseArr = object.getJSONArray("courseArray");
                            for (int i = 0; i < courseArr.length(); i++) {
                                float total = 0.0F, totalc = 0;
                                double coursePercent = 0;
                                JSONArray subjArray = courseArr.getJSONObject(i).getJSONArray("subjectArray");
                                for (int j = 0; j < subjArray.length(); j++) {
                                    float totalCorrect = 0.0F, totalQuestions = 0.0F;
                                    double subjPercent = 0;
                                    JSONArray chaptArray = subjArray.getJSONObject(j).getJSONArray("chapterArray");
                                    for (int k = 0; k < chaptArray.length(); k++) {
                                        float courrectAns = 0.0F, totalAns = 0.0F;
                                        double chapterPercent = 0;
                                        JSONArray topicArray = chaptArray.getJSONObject(k).getJSONArray("topicArray");
                                        for (int l = 0; l < topicArray.length(); l++) {
                                            JSONObject topObj = topicArray.getJSONObject(l);
                                            courrectAns += topObj.getInt("correctAwnsers");
                                            totalAns += topObj.getInt("totalQuestions");
                                        }
                                        // percentage rounded to two decimals
                                        chapterPercent = Math.round((float) (courrectAns / totalAns * 100.0) * 100.0) / 100.0;

                                        chaptArray.getJSONObject(k).put("chapterPercent", chapterPercent);
                                        totalCorrect += courrectAns;
                                        totalQuestions += totalAns;

                                    }

                                    // Uses summed counts, so chapters are weighted by question
                                    // count: 1 of 2 and 9 of 10 give 10 of 12, or 83.33, not the
                                    // 70 that averaging 50 and 90 would give.
                                    subjPercent = Math.round((float) (totalCorrect / totalQuestions * 100.0) * 100.0) / 100.0;

                                    subjArray.getJSONObject(j).put("subjectPercent", subjPercent);

                                    total += totalCorrect;
                                    totalc += totalQuestions;
                                    // Searches every course's subjects and stops at the first
                                    // match within each course, so a subject id found in several
                                    // courses gets the same accuracy in each.
                                    for (Courses courses : list_courses) {
                                        List<StoreSubjectObject> listSubjs=courses.getSubjects();
                                        for(StoreSubjectObject subj : listSubjs){
                                            if(subj.getSubjectId()==subjArray.getJSONObject(j).getInt("subjectId")){
                                                subj.setAccuracyPercent((float) (subjArray.getJSONObject(j).getDouble("subjectPercent")));
                                                break;
                                            }
                                        }
                                    }
                                }


                                // The same weighting one level up: total and totalc hold the
                                // summed correct answers and questions of all the course's
                                // subjects.
                                coursePercent = Math.round((float) (total / totalc * 100.0) * 100.0) / 100.0;

                                courseArr.getJSONObject(i).put("coursePercent", coursePercent);

                                // Only the first course with this id is updated; courses with no
                                // matching entry keep their previous accuracy.
                                for (Courses data : list_courses) {
                                    if (Integer.parseInt(data.getCourseId()) == courseArr.getJSONObject(i).getInt("courseId")) {
                                        data.setAccuracyPercent((float) courseArr.getJSONObject(i).getDouble("coursePercent"));
                                        break;
                                    }
                                }
                            }
                            setCourseList(list_courses);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows a blocking spinner while fetching each topic's quiz points for the student, then sums
     * them into chapter, subject, course and overall totals.
     */
    private class StudentQuizPoints extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so Back cannot close it; it is dismissed at the end of
            // onPostExecute.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... voids) {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request.Builder requestBuilder = new Request.Builder();
            StringBuilder urlToRequest = new StringBuilder();
            urlToRequest.append("https://learning-portal.example/getStudentQuizPoints?");
            urlToRequest.append("schemaName=portal_schema");
            urlToRequest.append("&studentId=" + preferences.getUserId());
            String response = null;
            try {
                okhttp3.Response result = client.newCall(requestBuilder.url(urlToRequest.toString()).build()).execute();
                response = result.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // As in the percent task, this text makes the later JSON parse fail and leaves the
                // stored points unchanged.
                response = "null";
            }
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            if (getActivity() != null && FragmentMain.this.isAdded()) {

                if (response != null) {
                    try {

                        JSONObject object = new JSONObject(response);
                        if (object.getString("StatusCode").equalsIgnoreCase("200")) {
                            coursePointArr = object.getJSONArray("courseArray");
                            studentTotalPoints = 0;
                            for (int i = 0; i < coursePointArr.length(); i++) {
                                int quizPointsCourse = 0;
                                JSONArray subjArray = coursePointArr.getJSONObject(i).getJSONArray("subjectArray");
                                for (int j = 0; j < subjArray.length(); j++) {
                                    int quizPointsSubject = 0;
                                    JSONArray chaptArray = subjArray.getJSONObject(j).getJSONArray("chapterArray");
                                    for (int k = 0; k < chaptArray.length(); k++) {
                                        int quizPointsChapt = 0;
                                        JSONArray topicArray = chaptArray.getJSONObject(k).getJSONArray("topicArray");
                                        for (int l = 0; l < topicArray.length(); l++) {
                                            JSONObject topObj = topicArray.getJSONObject(l);
                                            // Each topic's points go into both the overall total
                                            // and its chapter's sum: topics worth 5 and 3 in one
                                            // chapter and 4 in another give chapter sums of 8 and
                                            // 4 and add 12 to the total.
                                            studentTotalPoints += topObj.getInt("quizPoints");
                                            quizPointsChapt += topObj.getInt("quizPoints");
                                        }
                                        // Stored next to the server fields so clickOnCourse
                                        // forwards them in "subjectPoints".
                                        chaptArray.getJSONObject(k).put("chapterQuizPoints", quizPointsChapt);
                                        quizPointsSubject += quizPointsChapt;
                                    }
                                    subjArray.getJSONObject(j).put("subjectQuizPoints", quizPointsSubject);
                                    quizPointsCourse += quizPointsSubject;
                                    // As with accuracy, a subject id found in several courses gets
                                    // the same points in each.
                                    for (Courses courses : list_courses) {
                                        List<StoreSubjectObject> listSubjs=courses.getSubjects();
                                        for(StoreSubjectObject subj : listSubjs){
                                            if(subj.getSubjectId()==subjArray.getJSONObject(j).getInt("subjectId")){
                                                subj.setQuizPoints(subjArray.getJSONObject(j).getInt("subjectQuizPoints"));
                                                break;
                                            }
                                        }
                                    }
                                }
                                coursePointArr.getJSONObject(i).put("courseQuizPoints", quizPointsCourse);

                                for (Courses data : list_courses) {
                                    if (Integer.parseInt(data.getCourseId()) == coursePointArr.getJSONObject(i).getInt("courseId")) {
                                        data.setQuizPoints(coursePointArr.getJSONObject(i).getInt("courseQuizPoints"));
                                        break;
                                    }
                                }

                            }
                            // The header shows the sum over every topic in the response, including
                            // topics of courses absent from list_courses.
                            studentTotalPointsTV.setText(String.valueOf(studentTotalPoints));
                            setCourseList(list_courses);

                            // Closes pd from showProgressDialog, not this task's loading dialog;
                            // it does nothing when pd was never shown.
                            closeProgressDialog();


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both a successful parse and a caught parse failure, as long as the
                // fragment is still added.
                loading.dismiss();
            }
        }
    }

    /**
     * Loads the class's courses with their subjects and fills list_courses, which the other two
     * tasks then update.
     */
    private class StudentCourseSubjects extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... voids) {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request.Builder requestBuilder = new Request.Builder();
            StringBuilder urlToRequest = new StringBuilder();
            urlToRequest.append("https://learning-portal.example/getStudentCourseSubjects?");
            urlToRequest.append("schemaName=portal_schema");
            // Queries by the classId read in onCreateView, while the other two tasks query by the
            // student id from Preferences.
            urlToRequest.append("&classId=" + classId);
            String response = null;
            try {
                okhttp3.Response result = client.newCall(requestBuilder.url(urlToRequest.toString()).build()).execute();
                response = result.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                response = "null";
            }
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            if (getActivity() != null && FragmentMain.this.isAdded()) {

                if (response != null) {
                    try {

                        JSONObject object = new JSONObject(response);
                        if (object.getString("StatusCode").equalsIgnoreCase("200")) {
                            JSONArray arrayResp = object.getJSONArray("userCourseSubjects");

                            // Only the first element of userCourseSubjects is read; an empty array
                            // makes get(0) throw JSONException, and list_courses stays unchanged.
                            JSONObject object1 = (JSONObject) arrayResp.get(0);
                            // This local courseArr shadows the field of the same name, so the
                            // percent array used by clickOnCourse is left untouched.
                            JSONArray courseArr = object1.getJSONArray("Courses");


                            Gson gson = new Gson();
                            // The TypeToken keeps the generic List<Courses> type that erasure
                            // would otherwise drop, so Gson builds Courses elements rather than
                            // maps.
                            Type listType = new TypeToken<List<Courses>>() {
                            }.getType();
                            // Clearing and refilling keeps the same list instance, but the new
                            // Courses objects carry no points or accuracy until the next points
                            // and percent responses set them again.
                            list_courses.clear();

                            list_courses.addAll(gson.fromJson(courseArr.toString(), listType));
                            setCourseList(list_courses);
                            closeProgressDialog();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loading.dismiss();
            }
        }
    }


    /**
     * Reuses one dialog across calls, creating it only on the first call and resetting its message
     * each time.
     */
    public void showProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(mContext);
        }
        pd.setMessage("loading....");
        pd.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so the tasks can call it
     * whether or not showProgressDialog ran.
     */
    public void closeProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
