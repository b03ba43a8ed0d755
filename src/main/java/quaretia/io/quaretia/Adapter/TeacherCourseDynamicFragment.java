/*
 * Builds a vertical list of class headings from a TeacherCCSSObj held in the fragment's arguments,
 * with a horizontal RecyclerView of that class's subject cards under each heading. newInstance
 * stores the object and a position in a Bundle and also starts a GetContent task. That task
 * fetches content owners over HTTP and writes the first owner's schema into the static
 * contentSchema. Tapping a subject card opens TeacherCourseSubChapListing with the subject, class
 * and course values read back from the card's text views, plus contentSchema as it stands at the
 * moment of the tap.
 */
package quaretia.io.quaretia.Adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.AdminCourseContentOwner;
import quaretia.io.quaretia.Model.TeacherCCSSClass;
import quaretia.io.quaretia.Model.TeacherCCSSObj;
import quaretia.io.quaretia.Model.TeacherCCSSSubject;
import quaretia.io.quaretia.R;
import quaretia.io.quaretia.TeacherCourseSubChapListing;
import quaretia.io.quaretia.TeacherHome;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherCourseDynamicFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so one list is shared by every instance of this fragment; GetContent clears and
     * refills it on each successful load.
     */
    static List<AdminCourseContentOwner> adminCourseContentOwnerList = new ArrayList<>();
    int index;
    View view;
    LinearLayout linearLayout;
    TeacherHome teacherHome;
    /**
     * Starts as the empty string and is replaced only when GetContent parses a response whose
     * StatusCode is 200; subject taps read whatever value it holds then.
     */
    public static String contentSchema = "";

    /**
     * The int is stored under "someInt" and read back into index in onCreateView. Every call also
     * starts its own GetContent task, so creating three fragments sends three requests.
     */
    public static TeacherCourseDynamicFragment newInstance(int someInt, TeacherCCSSObj obj) {
        TeacherCourseDynamicFragment teacherCourseFragment = new TeacherCourseDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putSerializable("teacherCourseObj", obj);
        teacherCourseFragment.setArguments(args);
        new GetContent().execute();


        return teacherCourseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Arguments are set only by newInstance; a fragment created any other way has no Bundle
        // here and this line throws.
        TeacherCCSSObj teacherCCSSObj = (TeacherCCSSObj) getArguments().getSerializable("teacherCourseObj");
        // The cast requires the host activity to be a TeacherHome, otherwise it throws
        // ClassCastException.
        teacherHome = (TeacherHome) getActivity();
        view = inflater.inflate(R.layout.layout_scroll_linear, container, false);
        index = getArguments().getInt("someInt", 0);
        linearLayout = view.findViewById(R.id.linearLayout);
        List<TeacherCCSSClass> teacherCCSSClasses = teacherCCSSObj.getClasses();

        // Each class adds two children to linearLayout in order, a heading and then its subject
        // list, so two classes give heading, list, heading, list.
        for (int i = 0; i < teacherCCSSClasses.size(); i++) {
            View classHeading = inflater.inflate(R.layout.tv_textview, container, false);
            TextView tv = classHeading.findViewById(R.id.tv_class);
            tv.setText(teacherCCSSClasses.get(i).getClassName());
            linearLayout.addView(classHeading);

            List<TeacherCCSSSubject> subjects = new ArrayList<>();

            // Subjects of all sections of the class go into one horizontal list
            for (int j = 0; j < teacherCCSSClasses.get(i).getSections().size(); j++) {
                subjects.addAll(teacherCCSSClasses.get(i).getSections().get(j).getSubjects());
            }

            View subjectsView = inflater.inflate(R.layout.rv_recyclerview, container, false);
            RecyclerView recyclerView = subjectsView.findViewById(R.id.recycler);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);
            // Course name and id are the same for every adapter, while class name and id differ
            // per class; the adapter copies them onto each card so the click handler can read them
            // back.
            AdapterClass adapterClass = new AdapterClass(teacherCCSSObj.getCourseName(), teacherCCSSObj.getCourseId(), teacherCCSSClasses.get(i).getClassName(), teacherCCSSClasses.get(i).getClassId(), subjects);
            recyclerView.setAdapter(adapterClass);
            linearLayout.addView(subjectsView);

        }
        return view;
    }


    @Override
    public void onClick(View v) {
        // Expects the clicked view to contain a TextView with id tv_subname; the "" + turns its
        // CharSequence into a String for the toast.
        Toast.makeText(getContext(), "" + ((TextView) v.findViewById(R.id.tv_subname)).getText(), Toast.LENGTH_SHORT).show();
    }

    /**
     * A non-static inner class, so it can call the fragment's getActivity and startActivity
     * directly.
     */
    private class AdapterClass extends RecyclerView.Adapter<AdapterClass.ViewHolder> {

        List<TeacherCCSSSubject> subList;
        String className;
        String classId;
        String courseName;
        String courseId;

        AdapterClass(String courseName, String courseId, String className, String classId, List<TeacherCCSSSubject> subList) {
            this.subList = subList;
            this.courseId = courseId;
            this.courseName = courseName;
            this.classId = classId;
            this.className = className;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cv_course_subject, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // toLowerCase below uses the default locale, and each branch lower-cases the name
            // again before testing it.
            String subName = subList.get(position).getSubjectName();
            holder.tvSub.setText(subList.get(position).getSubjectName());
            // The order of these checks decides the icon. The first substring found in the
            // lower-cased name wins, so "mat" is tested before the others and "socialscience"
            // before "science", which it contains.
            if (subName.toLowerCase().contains("mat")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_maths));
            } else if (subName.toLowerCase().contains("phy")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_physics));
            } else if (subName.toLowerCase().contains("che")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_chemistry));
            } else if (subName.toLowerCase().contains("socialscience")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_social));
            } else if (subName.toLowerCase().contains("science")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_science));
            } else if (subName.toLowerCase().contains("gen")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_gk));
            } else if (subName.toLowerCase().contains("tel")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_telugu));
            } else if (subName.toLowerCase().contains("hin")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_hindi));
            } else if (subName.toLowerCase().contains("eng")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_english));
            } else if (subName.toLowerCase().contains("bio")) {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_biology));
            } else {
                holder.imgSub.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_bg_generic));
            }
            // Ids and names are written into the card's text views because the click listener
            // below reads its extras back from these views rather than from subList.
            holder.tvSubId.setText(subList.get(position).getSubjectId());
            holder.tvClassName.setText(className);
            holder.tvClassId.setText(classId);
            holder.tvCourseName.setText(courseName);
            holder.tvCourseId.setText(courseId);

            // The listener is set again on every bind and reads the holder's views at click time,
            // so a recycled card sends the data of the row it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherCourseDynamicFragment.this.getActivity(), TeacherCourseSubChapListing.class);
                    intent.putExtra("subId", holder.tvSubId.getText().toString());
                    intent.putExtra("subjectGroup", holder.tvSub.getText().toString());
                    intent.putExtra("courseId", holder.tvCourseId.getText().toString());
                    intent.putExtra("courseName", holder.tvCourseName.getText().toString());
                    intent.putExtra("classId", holder.tvClassId.getText().toString());
                    intent.putExtra("className", holder.tvClassName.getText().toString());
                    // Empty string if GetContent has not yet stored a schema when the card is
                    // tapped.
                    intent.putExtra("schemaName", contentSchema);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return subList.size();
        }

        /**
         * Caches the card's child views once per holder, so binding does not repeat findViewById
         * lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvSub;
            TextView tvClassName;
            TextView tvClassId;
            TextView tvCourseName;
            TextView tvCourseId;
            TextView tvSubId;
            ImageView imgSub;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imgSub = itemView.findViewById(R.id.img_sub);
                tvSub = itemView.findViewById(R.id.tv_subName);
                tvCourseId = itemView.findViewById(R.id.tv_courseId);
                tvCourseName = itemView.findViewById(R.id.tv_courseName);
                tvClassId = itemView.findViewById(R.id.tv_classId);
                tvClassName = itemView.findViewById(R.id.tv_className);
                tvSubId = itemView.findViewById(R.id.tv_subId);

            }
        }
    }

    // Loads the content owners and keeps the first owner's schema for subject screens
    private static class GetContent extends AsyncTask<String, Void, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {

            // A new client is built for each task, with 30-second limits on connecting, writing
            // and reading.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

            // A plain GET with a fixed schemaName query value; the request does not depend on any
            // fragment argument.
            okhttp3.Request okhttpRequest = builder.url("https://content-service.example/" + "selectContentOwner?" + "schemaName=" + "eka5398").build();


            // If the call throws IOException this text "null" is returned; onPostExecute then
            // fails to parse it as a JSONObject, and the error is caught there, so nothing is
            // updated.
            String jsonResponse = "null";
            Response response = null;
            try {
                okhttp3.Call call = client.newCall(okhttpRequest);
                response = call.execute();
                // Reads the whole body as a String on the background thread, since execute blocks
                // until the response arrives.
                jsonResponse = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return jsonResponse;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a StatusCode of "200", in any letter case, updates the list and schema;
                    // any other value leaves both unchanged.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("ContentOwner");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<AdminCourseContentOwner>>() {
                        }.getType();

                        // Cleared first so the shared list holds only the owners from the latest
                        // response, not an accumulation across tasks.
                        adminCourseContentOwnerList.clear();
                        adminCourseContentOwnerList.addAll(gson.fromJson(jsonArray.toString(), type));
                        // If ContentOwner is an empty array, get(0) throws, the catch below
                        // swallows it, and contentSchema keeps its previous value while the list
                        // stays empty.
                        contentSchema = adminCourseContentOwnerList.get(0).getContentSchema();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
