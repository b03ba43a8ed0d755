/*
 * Lists the section's students as check boxes inside the host TeacherNewHomework, and hands the
 * host the ids of the ticked ones when Post is clicked. The students live in host.studList, not in
 * this fragment. Each tick is written straight to its student object, so it survives this view
 * being rebuilt. GetSectionStudents fills that list from the server with the host's branch and
 * section ids. It draws the list only if the fragment is still attached.
 */
package quaretia.io.quaretia.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.TeacherHwStudentObj;
import quaretia.io.quaretia.R;
import quaretia.io.quaretia.TeacherNewHomework;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The new homework's second step: the section's students, all ticked at first; posting gives the
 * homework to those ticked.
 */
public class TeachHWStudentsFrag extends Fragment {
    /**
     * The activity this fragment sits in. The cast in onCreateView throws ClassCastException in
     * any other activity.
     */
    TeacherNewHomework host;
    LinearLayout llStudents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teach_hw_students, container, false);
        host = (TeacherNewHomework) getActivity();
        host.settoolbbarTitle("Select Students", 0);
        llStudents = view.findViewById(R.id.ll_students);
        // The students are loaded once; coming back to this step keeps the ticks.
        if (host.studList.isEmpty()) {
            new GetSectionStudents().execute();
        } else {
            showStudents();
        }
        view.findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<>();
                for (TeacherHwStudentObj student : host.studList) {
                    if (student.isChecked()) {
                        ids.add(student.getStudentId());
                    }
                }
                // With nothing ticked, and also while the list is still loading, Post only shows a
                // toast. The host is called only with at least one id.
                if (ids.isEmpty()) {
                    Toast.makeText(getActivity(), "Please select students", Toast.LENGTH_SHORT).show();
                } else {
                    host.setFrag2Values(ids);
                }
            }
        });
        return view;
    }

    private void showStudents() {
        // Old boxes are removed first so that redrawing after a fetch does not show students
        // twice.
        llStudents.removeAllViews();
        for (final TeacherHwStudentObj student : host.studList) {
            CheckBox cb = new CheckBox(getActivity());
            cb.setText(student.getStudentName());
            cb.setChecked(student.isChecked());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the tick back to the shared object. The Post handler reads these
                    // objects, never the boxes.
                    student.setChecked(isChecked);
                }
            });
            llStudents.addView(cb);
        }
    }

    private class GetSectionStudents extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            StringBuilder urlBuilder = new StringBuilder("https://school-portal.example/getSectionStudents?")
                    .append("schemaName=").append("eka5398")
                    .append("&branchId=").append(host.getBranchId())
                    .append("&sectionId=").append(host.getSectionId());
            try {
                Request request = new Request.Builder().url(urlBuilder.toString()).build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On an IOException "null" is returned. It fails to parse in onPostExecute, which
            // leaves studList empty, so the next visit to this step fetches again.
            return "null";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                    // Gson maps each element of studentDetails onto a TeacherHwStudentObj by field
                    // name.
                    List<TeacherHwStudentObj> students = new Gson().fromJson(jsonObject.getJSONArray("studentDetails").toString(),
                            new TypeToken<List<TeacherHwStudentObj>>() {
                            }.getType());
                    // The list is replaced as a whole, so a second fetch cannot duplicate
                    // students.
                    host.studList.clear();
                    host.studList.addAll(students);
                    // The fetch can finish after the user has left this step. isAdded skips
                    // drawing into a detached fragment, while the list is still filled for the
                    // next visit.
                    if (isAdded()) {
                        showStudents();
                    }
                }
            } catch (Exception e) {
                // Catching Exception also covers Gson parse errors. They are thrown before the
                // list is cleared, so the list is left as it was.
                e.printStackTrace();
            }
        }
    }
}
