/*
 * Shows the course resource files for the topic id carried by the host activity's intent. It lets
 * admins and teachers upload a new file, and downloads a chosen file through the system
 * DownloadManager. onCreateView reads the logged-in role from shared preferences to set the list
 * branch, the upload branch and the user id. onResume starts GetResources, which refills the
 * shared resourcesFiles list and attaches a ResourcesListAdapter whose rows call downloadFile. The
 * add button opens a dialog: onActivityResult checks the picked file into selectedFile, and saving
 * runs PostResource, which uploads it and calls onResume to reload the list.
 */
package quaretia.io.quaretia.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.AdminObj;
import quaretia.io.quaretia.Model.ResourcesFiles;
import quaretia.io.quaretia.Model.StudentObj;
import quaretia.io.quaretia.Model.TeacherObj;
import quaretia.io.quaretia.R;
import quaretia.io.quaretia.Utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentCourseResources extends Fragment {

    View view;
    RecyclerView rvResourcesList;
    TextView tvNotavailable;
    ImageView imgAdd;
    Unbinder unbinder;
    /**
     * Kept so PostResource can dismiss the dialog after a successful upload.
     */
    Dialog addResourceDialog = null;

    /**
     * Label inside the add dialog; its visibility doubles as the flag that a valid file has been
     * picked.
     */
    TextView tvFile;

    /**
     * Filled by GetResources and shared with the adapter; it is cleared before each refill, so
     * repeated resumes replace entries rather than append them.
     */
    List<ResourcesFiles> resourcesFiles = new ArrayList<>();
    /**
     * Set by onActivityResult from the picked content URI and read by the save button and
     * PostResource for the uploaded file part.
     */
    File selectedFile = null;
    AdminObj adminObj;
    TeacherObj tObj;
    /**
     * userId and tempBranchId are set only for admin or teacher logins, the only roles shown the
     * add button; branchId is set for every role and is used to query the list.
     */
    int userId;
    String branchId;
    SharedPreferences sh_Pref;
    StudentObj sObj;
    String tempBranchId;
    Uri fileUri;

    /**
     * Enqueues a download of url into the public Downloads folder under name, with a notification
     * on completion. type is matched by substring and later checks override earlier ones. So
     * "xlsx" first matches "xls" but ends as the spreadsheetml type, and "docx" likewise ends as
     * the wordprocessingml type. A type matching none of the checks leaves the MIME type unset.
     */
    public void downloadFile(String url, String name, String type) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        // Needs the fragment to be attached, since the service comes from its activity.
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        if(type.contains("pdf")){
            request.setMimeType("application/pdf");
        }
        if(type.contains("jpeg")){
            request.setMimeType("image/jpeg");
        }
        if(type.contains("jpg")){
            request.setMimeType("image/jpeg");
        }
        if(type.contains("png")){
            request.setMimeType("image/png");
        }
        if(type.contains("xls")){
            request.setMimeType("application/vnd.ms-excel");
        }
        if(type.contains("xlsx")){
            request.setMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }
        if(type.contains("doc")){
            request.setMimeType("application/msword");
        }
        if(type.contains("docx")){
            request.setMimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
        if(type.contains("txt")){
            request.setMimeType("text/plain");
        }
        request.allowScanningByMediaScanner();
        // The download may run over mobile data as well as Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        manager.enqueue(request);
    }

    public StudentCourseResources() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_student_course_resources, container, false);
        unbinder = ButterKnife.bind(this, view);
        rvResourcesList = view.findViewById(R.id.rv_resourcesList);
        tvNotavailable = view.findViewById(R.id.tv_notavailable);
        imgAdd = view.findViewById(R.id.img_add);
        // All three role objects are parsed whatever the role; only the one matching the login
        // flag below is dereferenced.
        sh_Pref = getActivity().getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        adminObj = new Gson().fromJson(sh_Pref.getString("adminObj", ""), AdminObj.class);
        tObj = new Gson().fromJson(sh_Pref.getString("teacherObj", ""), TeacherObj.class);
        sObj = new Gson().fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class);

        // Flags are checked in order: admin, then teacher, with student as the fallback.
        if (sh_Pref.getBoolean("admin_loggedin", false)) {
            branchId = sh_Pref.getString("admin_branchId", "0");
            // An admin whose role id is "1" uploads with branch "0", and any other admin uploads
            // with their own branch id. The list query still uses admin_branchId, which defaults
            // to "0".
            if(adminObj.getRoleId().equalsIgnoreCase("1")){
                tempBranchId = "0";
            }else{
                tempBranchId = adminObj.getBranchId();
            }
            userId = adminObj.getUserId();
            imgAdd.setVisibility(View.VISIBLE);
        } else if (sh_Pref.getBoolean("teacher_loggedin", false)) {
            branchId = tObj.getBranchId();
            tempBranchId = tObj.getBranchId();
            userId = tObj.getUserId();
            imgAdd.setVisibility(View.VISIBLE);
        } else {
            // Students only need branchId for listing; the hidden add button keeps them off the
            // upload path.
            branchId = sObj.getBranchId();
            imgAdd.setVisibility(View.GONE);
        }

        rvResourcesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the list reloads after returning from the file picker and after
        // an upload, since PostResource calls this method directly.
        String topicId = getActivity().getIntent().getStringExtra("topicId");
        new GetResources().execute(topicId);
        super.onResume();
    }

    /**
     * Bound through StudentCourseResources_ViewBinding; each tap builds a fresh dialog.
     */
    @OnClick({R.id.img_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                Dialog addResourcesDialog = new Dialog(getActivity());
                addResourcesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addResourcesDialog.setCancelable(true);
                addResourcesDialog.setContentView(R.layout.dialog_add_resources);
                Window window = addResourcesDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Rebinding tvFile to the new dialog's label makes onActivityResult update the
                // dialog currently shown.
                tvFile = addResourcesDialog.findViewById(R.id.tv_file);
                addResourcesDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        // Request code 1; the picked content arrives in onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                });
                addResourcesDialog.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tvFile is visible only after onActivityResult accepted a supported file
                        // within the size limit, so this check stands in for a valid selection.
                        if (tvFile.getVisibility() == View.VISIBLE) {
                            new StudentCourseResources.PostResource().execute(selectedFile.getName());
                        } else {
                            Toast.makeText(getActivity(), "Please select a file!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                addResourceDialog = addResourcesDialog;
                addResourceDialog.show();
                break;
        }
    }

    /**
     * Converts the picked URI to a File with FileUtil.from. The file is accepted only if its path
     * contains one of the listed extensions and its length is at most 10485760 bytes (10 × 1024 ×
     * 1024). On acceptance the label shows the file name and becomes visible. On rejection the
     * label is hidden, which makes the save button refuse.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            fileUri = data.getData();
            try {
                selectedFile = FileUtil.from(getActivity(), fileUri);
                if (selectedFile.toString().contains(".pdf")
                        || selectedFile.toString().contains(".doc")
                        || selectedFile.toString().contains(".docx")
                        || selectedFile.toString().contains(".png")
                        || selectedFile.toString().contains(".jpg")
                        || selectedFile.toString().contains(".jpeg")
                        || selectedFile.toString().contains(".ppt")
                        || selectedFile.toString().contains(".pptx")) {
                    // Length in bytes, compared against the limit: for example, 12,000,000 exceeds
                    // 10485760 and is rejected, while 5,000,000 passes.
                    int file_size = (int) new File(String.valueOf(selectedFile)).length();
                    if (file_size > 10485760) {
                        Toast.makeText(getActivity(), "File size should be less than 10MB", Toast.LENGTH_SHORT).show();
                        // The oversized selection is replaced by a File with an empty path.
                        selectedFile = new File("");
                        tvFile.setVisibility(View.GONE);
                    } else {
                        tvFile.setText(selectedFile.getName());
                        tvFile.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getActivity(), "File not supported", Toast.LENGTH_SHORT).show();
                    tvFile.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the img_add click binding made in onCreateView; calling unbind a second time
        // would throw.
        unbinder.unbind();
    }

    /**
     * Lists files as numbered rows, showing a short name cut from each file path; tapping a row
     * asks whether to download that file.
     */
    class ResourcesListAdapter extends RecyclerView.Adapter<ResourcesListAdapter.ViewHolder> {

        Context context;
        List<ResourcesFiles> resList;

        public ResourcesListAdapter(Context context, List<ResourcesFiles> resList) {
            this.resList = resList;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvChapNo, tvChapName;

            ViewHolder(View view) {
                super(view);
                tvChapNo = view.findViewById(R.id.tv_chapNo);
                tvChapName = view.findViewById(R.id.tv_chapName);
            }
        }

        @Override
        public StudentCourseResources.ResourcesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StudentCourseResources.ResourcesListAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_chapter, parent, false));
        }

        @Override
        public void onBindViewHolder(StudentCourseResources.ResourcesListAdapter.ViewHolder holder, final int position) {
            final TextView textView = holder.tvChapName;
            // Shows the text after the last underscore, trimmed: "uploads/12_notes.pdf" shows
            // "notes.pdf". A path with no underscore gives lastIndexOf -1, so the index becomes 0
            // and the whole path is shown.
            textView.setText("" + (resList.get(position).getFilePath().substring(resList.get(position).getFilePath().lastIndexOf('_') + 1)).trim());
            // Row numbers are one-based.
            holder.tvChapNo.setText("" + (position + 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored file path goes into the download request as filePath, while the
                    // shown short name becomes the title and the saved file name.
                    final String url = "https://learning-portal.example/HomeWorkFileDownLoad?filePath=" + resList.get(position).getFilePath();
                    final String filename = textView.getText().toString();
                    new android.app.AlertDialog.Builder(context)
                            .setTitle(filename)
                            .setMessage("Do you want to download this file?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row's file type decides the MIME type set in
                                    // downloadFile.
                                    downloadFile(url, filename, resList.get(position).getFileType());
                                    Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // Choosing No only closes the prompt.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_menu_view)
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return resList.size();
        }
    }

    /**
     * Uploads selectedFile as a multipart form together with the branch, topic, chapter and
     * creator ids, showing a non-cancelable spinner meanwhile. params[0] is the file name given to
     * the file part. A StatusCode of "200" closes the add dialog and reloads the list through
     * onResume; any other outcome only closes the spinner.
     */
    public class PostResource extends AsyncTask<String, Void, String> {

        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Connect, write and read each time out after 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
            MultipartBody requestBody = null;
            try {
                // topicId and chapterId come from the host activity's intent, and tempBranchId and
                // userId from onCreateView.
                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("schemaName", "eka5398")
                        .addFormDataPart("branchId", tempBranchId)
                        .addFormDataPart("topicId", getActivity().getIntent().getStringExtra("topicId"))
                        .addFormDataPart("chapterId", getActivity().getIntent().getStringExtra("chapterId"))
                        .addFormDataPart("contentOwner", "COLLEGE")
                        .addFormDataPart("createdBy", String.valueOf(userId))
                        .addFormDataPart("file", params[0],
                                RequestBody.create(MediaType.parse("pdf"), selectedFile))
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder()
                    .url("https://learning-portal.example/uploadTextbookFile?")
                    .post(requestBody)
                    .build();
            try {
                // A blocking call is acceptable because doInBackground runs off the main thread.
                // On IOException the string "null" is returned; JSONObject cannot build an object
                // from it, so onPostExecute only dismisses the spinner.
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "null";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is missing; the catch below
                    // handles it.
                    String statuscode = jsonObject.getString("StatusCode");
                    if (statuscode.equalsIgnoreCase("200")) {
                        Toast.makeText(getActivity(), "Resource Posted Successfully", Toast.LENGTH_SHORT).show();
                        addResourceDialog.dismiss();
                        onResume();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached after success, non-200 codes and parse failures alike.
            loading.dismiss();
        }
    }

    /**
     * Fetches the file list for the topic id in params[0] and the fragment's branchId, then shows
     * either the list or the not-available text.
     */
    private class GetResources extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        protected void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        protected String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The contentOwner parameter carries two quoted owner values in a single string.
            Request request = new Request.Builder()
                    .url("https://learning-portal.example/getTextbookFilesByTopic?" + "schemaName=" + "eka5398"
                            + "&topicId=" + params[0]
                            + "&branchId=" + branchId
                            + "&contentOwner='CEDZ','COLLEGE'")
                    .build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "null";
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statuscode = jsonObject.getString("StatusCode");
                    if (statuscode.equalsIgnoreCase("200")) {
                        if (jsonObject.has("files")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("files");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<ResourcesFiles>>() {
                            }.getType();
                            // Clearing before addAll makes each reload replace the list instead of
                            // appending duplicates.
                            resourcesFiles.clear();
                            resourcesFiles.addAll(gson.fromJson(jsonArray.toString(), type));
                            if (resourcesFiles.size() > 0) {
                                // A new adapter is set for each successful load, using the shared
                                // list.
                                rvResourcesList.setAdapter(new StudentCourseResources.ResourcesListAdapter(getActivity(), resourcesFiles));
                                rvResourcesList.setVisibility(View.VISIBLE);
                                tvNotavailable.setVisibility(View.GONE);
                            } else {
                                rvResourcesList.setVisibility(View.GONE);
                                tvNotavailable.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A 200 response with no files key is treated like an empty list.
                            rvResourcesList.setVisibility(View.GONE);
                            tvNotavailable.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loading.dismiss();
        }
    }
}
