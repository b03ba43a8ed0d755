/*
 * Lists the mock test categories for the logged-in student's branch and course and, on a tap,
 * opens StudentTestMockSelection with the course details and the chosen category. onCreateView
 * reads the student from shared preferences, sets up the click handler and starts
 * GetTestCategories with the branch and course ids. Back on the main thread, the task stores
 * courseObj and categories from the same response and builds the list from categories. Both fields
 * are shared with the click handler, which sends them as extras.
 */
package quaretia.io.quaretia;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.StdnTestCategories;
import quaretia.io.quaretia.Model.StdnTestDefClsCourseSub;
import quaretia.io.quaretia.Model.StudentObj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** The mock test categories; picking one opens StudentTestMockSelection with the student's course. */
public class StudentTestMockFrag extends Fragment {
    ListView lvTests;
    TextView tvEmpty;
    /**
     * Replaced whole by each successful response; row positions index into it because the
     * adapter's labels come from it in order.
     */
    List<StdnTestCategories> categories = new ArrayList<>();
    /**
     * Course details from the same response; the same object goes with every category tapped, and
     * it stays null until a response with status 200 arrives.
     */
    StdnTestDefClsCourseSub courseObj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_list, container, false);
        lvTests = view.findViewById(R.id.lv_tests);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // The saved student is needed only here, for the branch and course ids that the request
        // sends.
        StudentObj sObj = new Gson().fromJson(getActivity().getSharedPreferences("eka5398", Context.MODE_PRIVATE)
                .getString("studentObj", ""), StudentObj.class);
        lvTests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), StudentTestMockSelection.class);
                intent.putExtra("courseObj", courseObj);
                intent.putExtra("testCategoryObj", categories.get(i));
                startActivity(intent);
            }
        });
        new GetTestCategories().execute(sObj.getBranchId(), sObj.getCourseId());
        return view;
    }

    private class GetTestCategories extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.testportal.example/getTestCategories?schemaName=eka5398&branchId=" + params[0]
                            + "&courseId=" + params[1])
                    .build();
            try (Response response = client.newCall(request).execute()) {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On failure the text "null" comes back; parsing it throws a JSONException, which is
            // logged, so courseObj and categories keep their earlier values.
            return "null";
        }

        @Override
        protected void onPostExecute(String json) {
            // Skips the update if the fragment was detached while the request ran.
            if (getActivity() == null) {
                return;
            }
            try {
                JSONObject jobj = new JSONObject(json);
                if (jobj.getString("StatusCode").equalsIgnoreCase("200")) {
                    Gson gson = new Gson();
                    // Both CourseDetails and TestCategories must be present; if TestCategories is
                    // missing, the JSONException stops the update after courseObj has already been
                    // set.
                    courseObj = gson.fromJson(jobj.getJSONObject("CourseDetails").toString(), StdnTestDefClsCourseSub.class);
                    categories = gson.fromJson(jobj.getJSONArray("TestCategories").toString(),
                            new TypeToken<List<StdnTestCategories>>() {
                            }.getType());
                    List<String> names = new ArrayList<>();
                    for (StdnTestCategories category : categories) {
                        // E.g. a category named Physics is listed as "Physics MCQ Test".
                        names.add(category.getCategoryName() + " MCQ Test");
                    }
                    lvTests.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                    tvEmpty.setText(R.string.no_test_categories);
                    // An empty category array leaves the list blank and shows tvEmpty's message.
                    lvTests.setEmptyView(tvEmpty);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
