/*
 * Lists the tests assigned to the logged-in student and, on a tap, opens StudentOnlineTestActivity
 * with that test's settings. onCreateView reads the student from shared preferences, sets up the
 * click handler and starts GetAssignedTests with the student id. The task fetches the assignments
 * off the main thread, then on it replaces tests and builds the list's adapter from it. The click
 * handler and the adapter share tests, so row i stands for tests.get(i).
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

import quaretia.io.quaretia.Model.StdnAssignedTest;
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

/** The tests assigned to the student; picking one starts it in StudentOnlineTestActivity. */
public class StudentTestAssignedFrag extends Fragment {
    ListView lvTests;
    TextView tvEmpty;
    StudentObj sObj;
    /**
     * Starts empty and is replaced whole by a successful response; row positions index into it
     * because the adapter's labels are built from it in the same order.
     */
    List<StdnAssignedTest> tests = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_list, container, false);
        lvTests = view.findViewById(R.id.lv_tests);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // Needs a student object saved as JSON under "studentObj"; its id goes into the request
        // and into every test launched from this list.
        sObj = new Gson().fromJson(getActivity().getSharedPreferences("eka5398", Context.MODE_PRIVATE)
                .getString("studentObj", ""), StudentObj.class);
        lvTests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StdnAssignedTest test = tests.get(i);
                Intent intent = new Intent(getActivity(), StudentOnlineTestActivity.class);
                intent.putExtra("testId", test.getTestId());
                intent.putExtra("studentId", sObj.getStudentId());
                intent.putExtra("testName", test.getTestName());
                intent.putExtra("testTime", test.getTestTime());
                intent.putExtra("jeeSectionTemplate", test.getJeeSectionTemplate());
                intent.putExtra("sections", test.getSections());
                intent.putExtra("correctMarks", test.getCorrectMarks());
                intent.putExtra("wrongMarks", test.getWrongMarks());
                intent.putExtra("testCategory", test.getTestCategory());
                startActivity(intent);
            }
        });
        // Rows only appear once the response arrives, so a click cannot reach tests before it has
        // been filled.
        new GetAssignedTests().execute(sObj.getStudentId());
        return view;
    }

    private class GetAssignedTests extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.testportal.example/getStudentAssignedTests?schemaName=eka5398&studentId=" + params[0])
                    .build();
            try (Response response = client.newCall(request).execute()) {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On a network failure the text "null" comes back, which onPostExecute cannot parse as
            // an object; the JSONException is only logged and the list stays as it was.
            return "null";
        }

        @Override
        protected void onPostExecute(String json) {
            // The fragment may have been detached while the request ran; returning here skips
            // building an adapter with no activity for its context.
            if (getActivity() == null) {
                return;
            }
            try {
                JSONObject jobj = new JSONObject(json);
                // Only a StatusCode of "200", in any letter case, fills the list; any other status
                // leaves it untouched and sets no empty view.
                if (jobj.getString("StatusCode").equalsIgnoreCase("200")) {
                    tests = new Gson().fromJson(jobj.getJSONArray("AssignedTests").toString(),
                            new TypeToken<List<StdnAssignedTest>>() {
                            }.getType());
                    List<String> names = new ArrayList<>();
                    for (StdnAssignedTest test : tests) {
                        // Each row shows the name plus minutes, e.g. a test named Physics with
                        // time 60 shows "Physics (60 min)".
                        names.add(test.getTestName() + " (" + test.getTestTime() + " min)");
                    }
                    lvTests.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                    tvEmpty.setText(R.string.no_assigned_tests);
                    // With no assigned tests the adapter is empty and tvEmpty's message shows in
                    // place of the list.
                    lvTests.setEmptyView(tvEmpty);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
