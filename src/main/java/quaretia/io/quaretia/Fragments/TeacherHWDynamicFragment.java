/*
 * Shows one page of a teacher's homework list, where the HomeWork passed in the arguments holds
 * date groups. An outer adapter draws one row per date, and each row holds a nested list of that
 * date's homework items. Tapping an item starts TeacherHWDetails with the item, its date, the
 * homework type and the host activity's branch, section and subjects. Items can be deleted, or,
 * when an admin object is saved in preferences, handled through a popup menu that deletes them or
 * sends an SMS or push notice. Both network calls run as AsyncTasks, and a successful delete edits
 * the shared date-group list and then sets a fresh outer adapter.
 */
package quaretia.io.quaretia.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import quaretia.io.quaretia.Model.AdminObj;
import quaretia.io.quaretia.Model.HomeWork;
import quaretia.io.quaretia.Model.HomeWorkDetail;
import quaretia.io.quaretia.Model.HomeWorkDetails;
import quaretia.io.quaretia.Model.TeacherObj;
import quaretia.io.quaretia.R;
import quaretia.io.quaretia.TeacherHWDetails;
import quaretia.io.quaretia.TeacherHomeWorks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherHWDynamicFragment extends Fragment {

    int index;
    View view;
    @BindView(R.id.rv_viewPager)
    RecyclerView viewRecycler;
    @BindView(R.id.ll_totals)
    LinearLayout llTotals;
    DateAdapter dateAdapter;
    /**
     * Date groups shown by the outer adapter. onCreateView replaces this with the list taken from
     * homeWork, and DeleteHW removes items and emptied groups from it in place, so both see the
     * same changes.
     */
    List<HomeWorkDetail> listHomeWorkDetails = new ArrayList<>();
    HomeWork homeWork;
    /**
     * The host activity, cast in onCreateView, so the host must be a TeacherHomeWorks. It supplies
     * branch and section ids for the details intent and the notification body, and it is the
     * Context for the delete toasts.
     */
    TeacherHomeWorks teachHW;
    TeacherObj tObj;
    SharedPreferences sh_Pref;
    /**
     * Stays null when Gson yields no object for the saved admin string. When it is non-null, each
     * item row shows the popup menu in place of the delete button.
     */
    AdminObj adminObj;
    Unbinder unbinder;

    /**
     * The index and homework go into the arguments bundle rather than fields, so they survive the
     * fragment being re-created. putSerializable needs HomeWork to be Serializable.
     */
    public static TeacherHWDynamicFragment newInstance(int someInt, HomeWork homeWork) {
        TeacherHWDynamicFragment newFragment = new TeacherHWDynamicFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("someInt", someInt);
        arguments.putSerializable("homework", homeWork);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_homework_list, container, false);
        // Binds viewRecycler and llTotals from the inflated layout; they must be bound before the
        // lines below use them.
        unbinder=ButterKnife.bind(this,view);
        // getArguments is non-null only when the fragment was built through newInstance.
        index = getArguments().getInt("someInt", 0);
        homeWork = (HomeWork) getArguments().getSerializable("homework");
        teachHW = (TeacherHomeWorks ) getActivity();
        // The outer adapter gets this same list reference, so deletes made later through
        // listHomeWorkDetails show up once a new adapter is set.
        listHomeWorkDetails = homeWork.getHomeWorkDetails();
        viewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The totals row in the shared layout is not used on this page.
        llTotals.setVisibility(View.GONE);
        dateAdapter = new DateAdapter(listHomeWorkDetails);
        viewRecycler.setAdapter(dateAdapter);
        // The preference file name is the same literal that DeleteHW and SendHomeworkNotification
        // send as schemaName.
        sh_Pref = getActivity().getSharedPreferences("eka5398", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sh_Pref.getString("teacherObj", "");
        tObj = gson.fromJson(json, TeacherObj.class);

        // adminObj decides the row controls in HWAdapter, so it must be read before the list is
        // first bound.
        String adminJson = sh_Pref.getString("adminObj", "");
        adminObj = gson.fromJson(adminJson, AdminObj.class);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields to null, which is why DeleteHW checks
        // viewRecycler before setting an adapter.
        unbinder.unbind();
    }

    /**
     * One row per date group: the date text on top and a nested RecyclerView listing that date's
     * homework items.
     */
    class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
        List<HomeWorkDetail> listhwDetails;

        DateAdapter(List<HomeWorkDetail> listhwDetails) {
            this.listhwDetails = listhwDetails;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate;
            RecyclerView rvHWLIst;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.hwDate);
                rvHWLIst = itemView.findViewById(R.id.rv_hw_list);
            }
        }

        @NonNull

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hw_date, viewGroup, false);
            return new DateAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
            viewHolder.tvDate.setText(listhwDetails.get(i).getHWdate());
            // A new list is filled on every bind, so each inner adapter holds its own copy of the
            // group's items. A delete reaches the screen only by rebuilding the outer adapter,
            // which rebinds these rows.
            List<HomeWorkDetails> listHwDetail = new ArrayList<>();
            listHwDetail.clear();
            listHwDetail.addAll(listhwDetails.get(i).getHomeWorkDetail());
            viewHolder.rvHWLIst.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The created date handed to the inner adapter is the text just set on tvDate, which
            // is the group's date, and it is forwarded to the details screen.
            viewHolder.rvHWLIst.setAdapter(new HWAdapter(listHwDetail, viewHolder.tvDate.getText().toString()));
        }

        @Override
        public int getItemCount() {
            return listhwDetails.size();
        }
    }

    /**
     * Lists the homework items of one date group. createdDate is the group's date, carried only
     * into the details intent.
     */
    class HWAdapter extends RecyclerView.Adapter<HWAdapter.ViewHolder> {
        List<HomeWorkDetails> listHwDetail;
        String createdDate;

        HWAdapter(List<HomeWorkDetails> listHwDetail, String createdDate) {
            this.listHwDetail = listHwDetail;
            this.createdDate = createdDate;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvHWName, tvSubmitDate, tvHwDesc, tvHwType, tvComp, tvPending;
            ImageView imgAttachments;
            TextView tvDelHW;
            ImageView ivMenuList;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvHWName = itemView.findViewById(R.id.tv_subname);
                tvSubmitDate = itemView.findViewById(R.id.tv_subdate);
                tvHwDesc = itemView.findViewById(R.id.tv_hwdescp);
                tvHwType = itemView.findViewById(R.id.tv_hwtype);
                tvComp = itemView.findViewById(R.id.tv_comp);
                tvPending = itemView.findViewById(R.id.tv_pending);
                imgAttachments = itemView.findViewById(R.id.img_attachments);
                tvDelHW = itemView.findViewById(R.id.tv_del);
                ivMenuList = itemView.findViewById(R.id.image_menu);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_homeworkdetails_teacher, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            viewHolder.tvHWName.setText(listHwDetail.get(position).getSubjectName());
            viewHolder.tvHwDesc.setText(listHwDetail.get(position).getHomeworkDetail());
            // The type text comes from the page's HomeWork, so every row on one page shows the
            // same type.
            viewHolder.tvHwType.setText(homeWork.getHomeWorkDesc());
            viewHolder.tvComp.setText(listHwDetail.get(position).getSubmitted());
            viewHolder.tvPending.setText(listHwDetail.get(position).getNotSubmitted());
            viewHolder.tvSubmitDate.setText("Submit by " + listHwDetail.get(position).getSubmissionDate());

            // The attachment icon shows only when the item has files.
            if (listHwDetail.get(position).getFilesDetails().isEmpty()) {
                viewHolder.imgAttachments.setVisibility(View.GONE);
            } else {
                viewHolder.imgAttachments.setVisibility(View.VISIBLE);
            }

            // position is captured final, so each click listener reads the item at the index it
            // was bound with.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TeacherHWDetails.class);
                    intent.putExtra("hwObj", listHwDetail.get(position));
                    intent.putExtra("hwCreatedDate", createdDate);
                    intent.putExtra("homeworkType", homeWork.getHomeWorkDesc());
                    intent.putExtra("homeworkTypeId", homeWork.getHomeworkTypeId());
                    // Branch and section ids come from the host activity, not from the item.
                    intent.putExtra("branchId", teachHW.getBranchId());
                    intent.putExtra("sectionId", teachHW.getSectionId());
                    // Copies the "subjects" list the host activity was started with. The host
                    // intent must carry that extra, because addAll throws on a null collection.
                    ArrayList subject = new ArrayList<>();
                    subject.addAll((List) getActivity().getIntent().getSerializableExtra("subjects"));
                    intent.putExtra("subjects", subject);
                    startActivity(intent);
                }
            });

            viewHolder.tvDelHW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is passed twice: the constructor keeps it to match the item when the
                    // result arrives, and the string form goes into the request URL.
                    new DeleteHW(listHwDetail.get(position).getHomeworkId()).execute(listHwDetail.get(position).getHomeworkId().toString());
                }
            });

            // Admins get the popup menu, whose delete entry stands in for the delete button. Other
            // users keep the delete button and lose the menu.
            if (adminObj!=null) {
                viewHolder.ivMenuList.setVisibility(View.VISIBLE);
                viewHolder.tvDelHW.setVisibility(View.GONE);
            } else {
                viewHolder.ivMenuList.setVisibility(View.GONE);
            }

            viewHolder.ivMenuList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu is built fresh on every tap, and the listener set below handles the
                    // chosen entry.
                    PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.homework_menu, popupMenu.getMenu());
                    popupMenu.show();
                    int id = view.getId();
                    if (id == R.id.image_menu) {
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()){
                                    case R.id.delete:
                                        // Same request as the delete button; hwId is kept so the
                                        // matching item can be found when the result arrives.
                                        new DeleteHW(listHwDetail.get(position).getHomeworkId()).execute(listHwDetail.get(position).getHomeworkId().toString());
                                        break;
                                    case R.id.hw_sms:
                                        // The five strings are read in this order by
                                        // doInBackground: id, detail text, subject, submission
                                        // date and channel.
                                        new SendHomeworkNotification().execute(listHwDetail.get(position).getHomeworkId().toString(),listHwDetail.get(position).getHomeworkDetail(),
                                                listHwDetail.get(position).getSubjectName(),listHwDetail.get(position).getSubmissionDate(),"sms");
                                        break;
                                    case R.id.hw_notif:
                                        new SendHomeworkNotification().execute(listHwDetail.get(position).getHomeworkId().toString(),listHwDetail.get(position).getHomeworkDetail(),
                                                listHwDetail.get(position).getSubjectName(),listHwDetail.get(position).getSubmissionDate(),"notif");
                                        break;
                                }
                                // Runs right after the task starts, not when it finishes, so it
                                // only rebinds the rows with the current lists.
                                notifyDataSetChanged();
                                return true;
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return listHwDetail.size();
        }
    }

    /**
     * Deletes one homework by id on a background thread and, on success, drops it from the shared
     * list.
     */
    public class DeleteHW extends AsyncTask<String, Void, String> {
        /**
         * Compared with each item's homework id in onPostExecute to find the item to drop.
         */
        private final int hwId;
        public DeleteHW(int hwId) {

            this.hwId=hwId;
        }

        @Override
        public String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            StringBuilder sb = new StringBuilder();
            // The delete is a GET request whose query string carries the schema name and the
            // homework id.
            sb.append("https://school-portal.example/deleteHomework?")
                    .append("schemaName=")
                    .append("eka5398")
                    .append("&homeworkId=")
                    .append(strings[0]);
            Request.Builder builder = new Request.Builder();
            try {
                Request request = builder
                        .url(sb.toString())
                        .build();
                Response response = client.newCall(request).execute();
                // The raw response text is returned and reaches onPostExecute on the main thread.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // A network failure returns an empty string; onPostExecute then gets a
                // JSONException and shows "Delete Failed".
                return "";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Every non-null result is parsed as JSON; getString throws JSONException when
            // "StatusCode" is missing, which is caught below and reported as a failure.
            if (s!=null){
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // Only a StatusCode of "200", in any letter case, counts as success; any other
                    // value shows "Delete Failed" and leaves the list untouched.
                    if (jsonObj.getString("StatusCode").equalsIgnoreCase("200")){
                        for (int i=0;i<listHomeWorkDetails.size();i++){
                            // The item with hwId leaves its date group; a group left empty is
                            // removed, and the index steps back so the next group is not skipped.
                            listHomeWorkDetails.get(i).getHomeWorkDetail().removeIf(hw -> hw.getHomeworkId()==hwId);
                            if (listHomeWorkDetails.get(i).getHomeWorkDetail().isEmpty())
                                listHomeWorkDetails.remove(i--);
                        }
                        // A new adapter is set rather than notifying the old one; both use the
                        // same list. A page left meanwhile has no views; its list is mended all the
                        // same, and the toasts go through the host activity.
                        if (viewRecycler != null) {
                            dateAdapter = new DateAdapter(listHomeWorkDetails);
                            viewRecycler.setAdapter(dateAdapter);
                        }
                        Toast.makeText(teachHW, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(teachHW, "Delete Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(teachHW, "Delete Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts a JSON request asking the server to notify the section's students about one homework
     * by SMS or push. A modal spinner covers the screen from onPreExecute until onPostExecute.
     */
    public class SendHomeworkNotification extends AsyncTask<String, Void, String> {
        ProgressDialog loading;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The body carries the schema, the host activity's branch and section ids, and the
            // homework fields passed to execute.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("schemaName","eka5398");
                jsonObject.put("branchId", teachHW.getBranchId());
                jsonObject.put("sectionId", teachHW.getSectionId());
                jsonObject.put("homeworkId",strings[0]);
                // Chapter and topic are sent as a single space, not as empty values.
                jsonObject.put("chapterName"," ");
                jsonObject.put("topicName"," ");
                jsonObject.put("homeworkDetail",strings[1]);
                jsonObject.put("subjectName",strings[2]);
                jsonObject.put("submissionDate",strings[3]);
                // The fifth argument picks the channel: "sms" sets SMSNotification to 1 and
                // "notif" sets pushNotification to 1; for any other value neither flag is added.
                if (strings[4]=="sms"){
                    jsonObject.put("SMSNotification",1);
                }
                else if (strings[4]=="notif"){
                    jsonObject.put("pushNotification",1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(JSON, String.valueOf(jsonObject));
            Request.Builder builder = new Request.Builder();
            try {
                Request request = builder
                        .url("https://school-portal.example/sendStudentHomeworkSMSNotificationBySection")
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // On a network failure the text "null" is returned. new JSONObject cannot turn it
                // into an object, so onPostExecute logs the exception and shows no toast.
                return "null";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "200" status gives a toast; any other status passes silently.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        Toast.makeText(getActivity(), "Notifications Sent Sucessfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs after every parse outcome, because JSON errors are caught above, so the dialog
            // is always closed.
            loading.dismiss();
        }
    }
}
