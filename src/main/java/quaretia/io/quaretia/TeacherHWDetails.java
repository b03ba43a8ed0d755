/*
 * Shows one homework to a teacher or admin and keeps it in step with the server. onCreate first
 * fills the screen from the homework object in the launching intent. Each onResume then refetches
 * that homework by id and branch, and GetHWDetails.onPostExecute overwrites the date, subject,
 * description and attachments. showDescription turns web-address words in the text into tappable
 * links, and FileAdapter lists the attachments sideways, choosing an icon and a viewer from each
 * file name. The edit menu item and the staff row pass the current state on to the edit and
 * per-student screens.
 */
package quaretia.io.quaretia;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.AdminObj;
import quaretia.io.quaretia.Model.EditHomeWorkDetail;
import quaretia.io.quaretia.Model.EditHomeWorkType;
import quaretia.io.quaretia.Model.HomeWorkDetails;
import quaretia.io.quaretia.Model.HomeWorkFilesDetail;
import quaretia.io.quaretia.Model.TeacherCCSSSubject;
import quaretia.io.quaretia.Model.TeacherObj;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherHWDetails extends AppCompatActivity {

    TextView hwCreatedBy;
    @BindView(R.id.tvSubName)TextView tvSubName;
    @BindView(R.id.tvDescp)TextView tvDescp;
    @BindView(R.id.tvSubmDate)TextView tvSubmDate;
    @BindView(R.id.tvHwType)TextView tvHwType;
    @BindView(R.id.tvNotSum)TextView tvPending;
    @BindView(R.id.tvSum)TextView tvComp;
    @BindView(R.id.rv_file)RecyclerView rvFile;

    /**
     * Both point at the "eka5398" preferences file, which holds the login flags, the stored
     * teacher or admin object and the submitted and pending counts shown here.
     */
    SharedPreferences sh_Pref;
    SharedPreferences.Editor toEdit;
    HomeWorkDetails homeWorkDetails;
    TeacherObj teacherObj;
    AdminObj adminObj;
    private Toolbar toolbar;
    /**
     * Holds the last web address that showDescription found. Each link's click handler reads its
     * own span text, not this field.
     */
    String urlString;
    /**
     * Filled once from the "subjects" extra and only handed on to the edit screen.
     */
    List<TeacherCCSSSubject> subjectList = new ArrayList<>();

    String hwType = "";
    /**
     * Starts as the intent's "homeworkTypeId" and is replaced by the type id from each successful
     * fetch, so the edit screen gets the server's value.
     */
    String hwTypeId = "";

    @BindView(R.id.rl_staffmenu)RelativeLayout rlStaffmenu;

    /**
     * Needs the "hwObj" and "subjects" extras. The first paint comes only from the intent, and
     * onResume, which always runs after this, starts the network refresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home_work_details);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Homework Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        homeWorkDetails = (HomeWorkDetails) getIntent().getSerializableExtra("hwObj");

        tvSubName.setText(homeWorkDetails.getSubjectName());
        tvHwType.setText(getIntent().getStringExtra("homeworkType"));

        tvSubmDate.setText(homeWorkDetails.getSubmissionDate());

        tvPending.setText(homeWorkDetails.getNotSubmitted());
        tvComp.setText(homeWorkDetails.getSubmitted());

        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        toEdit = sh_Pref.edit();

        // Saves the counts so onResume can read them back from preferences on every return to this
        // screen.
        toEdit.putString("submitted", homeWorkDetails.getSubmitted());
        toEdit.putString("notSubmited", homeWorkDetails.getNotSubmitted());

        // commit writes synchronously, so the values are stored before onResume reads them.
        toEdit.commit();

        hwTypeId = getIntent().getStringExtra("homeworkTypeId");
        hwType = getIntent().getStringExtra("homeworkType");

        // addAll copies the passed subjects into this activity's own list instead of keeping the
        // extra's list object.
        subjectList.addAll((List<TeacherCCSSSubject>) getIntent().getSerializableExtra("subjects"));

        // Horizontal layout, so attachments sit in one scrolling row. The adapter is only set
        // after a fetch reports files.
        rvFile.setLayoutManager(new LinearLayoutManager(TeacherHWDetails.this, RecyclerView.HORIZONTAL, false));
        showDescription(homeWorkDetails.getHomeworkDetail());
    }

    /** Shows the description, with each web address in it as a link. */
    private void showDescription(String hwDetails) {
        // Clearing first matters because this runs again after each fetch. Without it the text
        // would be added twice.
        tvDescp.setText("");
        // Splitting on runs of whitespace drops the original spacing. For "Read example.com now"
        // the view gets " Read ", "example.com ", " now ", which gives " Read example.com  now ".
        String[] splitStr = hwDetails.split("\\s+");

        // Render web addresses in the description as clickable links
        for (String word : splitStr) {
            if (Patterns.WEB_URL.matcher(word).matches()) {
                // The substring starting at the word's first match has the word's length, so it is
                // the word itself.
                urlString = hwDetails.substring(hwDetails.indexOf(word), hwDetails.indexOf(word) + word.length());
                SpannableString spannableString = new SpannableString(urlString);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String url;
                        if (!spannableString.toString().startsWith("https") && !spannableString.toString().startsWith("http")) {
                            url = "https://" + spannableString.toString();
                        } else {
                            url = spannableString.toString();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The intent is tied to the com.android.chrome package, so the link opens
                        // only in that app.
                        intent.setPackage("com.android.chrome");
                        startActivity(intent);
                    }
                };
                // The span runs from 0, since urlString is the word, to the word's length, so the
                // whole address is tappable.
                spannableString.setSpan(clickableSpan, urlString.indexOf(word), word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDescp.append(spannableString);
                tvDescp.append(" ");
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
                tvDescp.setMovementMethod(LinkMovementMethod.getInstance());
            }else {
                    // Plain words get a space on both sides, and link words only a trailing one.
                    tvDescp.append(" ");
                    tvDescp.append("" + word);
                tvDescp.append(" ");

            }
        }
    }

    /**
     * Runs after onCreate and again on each return, for example from the edit screen, so the data
     * is refetched each time.
     */
    @Override
    public void onResume() {

        homeWorkDetails = (HomeWorkDetails) getIntent().getSerializableExtra("hwObj");

        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        // An admin login takes the branch from the stored "admin_branchId", defaulting to "0".
        // Otherwise the branch comes from the teacher object stored as JSON under "teacherObj".
        if (sh_Pref.getBoolean("admin_loggedin",false)){
            adminObj=new Gson().fromJson(sh_Pref.getString("adminObj",""),AdminObj.class);
            new GetHWDetails().execute(String.valueOf(homeWorkDetails.getHomeworkId()), sh_Pref.getString("admin_branchId","0") + "");


        }
        else {
            teacherObj=new Gson().fromJson(sh_Pref.getString("teacherObj",""),TeacherObj.class);
            new GetHWDetails().execute(String.valueOf(homeWorkDetails.getHomeworkId()), teacherObj.getBranchId() + "");

        }

        // Shows the counts from preferences, defaulting to "0", so a value stored under these keys
        // since onCreate replaces the intent's numbers.
        tvPending.setText(sh_Pref.getString("notSubmited","0"));
        tvComp.setText(sh_Pref.getString("submitted","0"));


        super.onResume();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homework_edit, menu);
        return true;
    }

    /**
     * Only the edit item is handled here. The up arrow goes through onSupportNavigateUp.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.edit){

            Intent i=new Intent(TeacherHWDetails.this, TeacherNewHomework.class);
            // Sends the homework object as it is now, including any fields updated by the last
            // fetch, and "type" set to "edit".
            i.putExtra("hwObj",homeWorkDetails);
            i.putExtra("type","edit");
            i.putExtra("subjects", (Serializable) subjectList);
            i.putExtra("homeworkType",hwType);
            i.putExtra("homeworkTypeId",hwTypeId);

            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The staff row opens the per-student list for this homework. It passes the homework id as a
     * string and forwards the branch and section ids this screen was given, using request code 1.
     */
    @OnClick(R.id.rl_staffmenu)
    public void onViewClicked() {
        Intent intent = new Intent(TeacherHWDetails.this, TeacherHWStdnDetails.class);
        intent.putExtra("hwId",""+homeWorkDetails.getHomeworkId());
        intent.putExtra("branchId", getIntent().getStringExtra("branchId"));
        intent.putExtra("sectionId", getIntent().getStringExtra("sectionId"));

        startActivityForResult(intent,1);
    }

    /**
     * Fetches the current homework by id and branch and updates the shown date, subject,
     * description and attached files.
     */
    private class GetHWDetails extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It makes a GET with 30-second connect, write and read timeouts
         * and returns the raw response body.
         */
        @Override
        public String doInBackground(String... params) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);

            OkHttpClient client = builder.build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            Request.Builder requestBuilder = new Request.Builder();

            // The query carries the schema name, the homework id (params[0]) and the branch id
            // (params[1]), in the order onResume passes them.
            StringBuilder urlBuilder = new StringBuilder("https://school-portal.example/getHomeworkDetailsById?")
                    .append("schemaName=").append("eka5398")
                    .append("&homeWorkId=").append(params[0])
                    .append("&branchId=").append(params[1]);
            try {

                Request request = requestBuilder.url(urlBuilder.toString()).build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a network failure the literal text "null" is returned, not a null reference.
            // It passes the null check in onPostExecute, then fails JSON parsing there and is
            // caught, so the screen keeps its current content.
            return "null";
        }

        /**
         * Runs on the main thread, so it can update views. Nothing changes unless StatusCode is
         * "200", compared without regard to case.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s!=null){
                try {

                    JSONObject o=new JSONObject(s);

                    if (o.getString("StatusCode").equalsIgnoreCase("200")){
                        JSONArray ar=o.getJSONArray("homeWorkDetails");



                        // Gson maps the "homeWorkDetails" array into typed objects, and only the
                        // first element of each nested list is used.
                        List<EditHomeWorkType> types = new Gson().fromJson(ar.toString(), new TypeToken<List<EditHomeWorkType>>() {
                        }.getType());

                        // An empty list at any level throws inside the try block. The catch then
                        // skips the rest, so the fields already set stay updated.
                        hwTypeId = types.get(0).getHomeworkTypeId();

                        List<EditHomeWorkDetail> details = types.get(0).getHomeWorkDetails().get(0).getHomeWorkDetail();

                        homeWorkDetails.setSubmissionDate(details.get(0).getSubmissionDate());
                        homeWorkDetails.setSubjectName(details.get(0).getSubjectName());
                        homeWorkDetails.setSubjectId(details.get(0).getSubjectId());


                        homeWorkDetails.setHomeworkDetail(details.get(0).getHomeworkDetail());
                        // The new description is stored in the model and shown again through
                        // showDescription, which clears the old text first.
                        showDescription(details.get(0).getHomeworkDetail());

                        tvSubmDate.setText(details.get(0).getSubmissionDate());
                        tvSubName.setText(details.get(0).getSubjectName());

                        // A new adapter is set only when the server reports files. Otherwise the
                        // previous adapter, if any, stays in place.
                        if (details.get(0).getFileAvailable() > 0){
                            homeWorkDetails.setFilesDetails(details.get(0).getFilesDetails());

                            rvFile.setAdapter(new FileAdapter(homeWorkDetails.getFilesDetails()));
                        }

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Binds each attachment's name and icon, and opens the matching viewer when the icon is
     * tapped.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

        List<HomeWorkFilesDetail> listFile;

        FileAdapter(List<HomeWorkFilesDetail> listFile) {
            this.listFile = listFile;
        }

        @Override
        public FileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the custom layout
            View fileView = LayoutInflater.from(TeacherHWDetails.this).inflate(R.layout.item_files, parent, false);

            // Return a new holder instance
            return new FileAdapter.ViewHolder(fileView);
        }

        /**
         * The icon checks use case-sensitive substring matching, and the first match wins. So
         * "notes.pdf.txt" gets the PDF icon, "a.xlsx" already matches ".xls", and "A.PDF" falls
         * through to the default icon.
         */
        @Override
        public void onBindViewHolder(FileAdapter.ViewHolder holder, int position) {
            final int i = position;

            holder.tvFilename.setVisibility(View.VISIBLE);
            holder.tvFilename.setText(listFile.get(position).getFileName());

            if (listFile.get(i).getFileName().contains(".pdf")) {
                holder.ivFile.setVisibility(View.VISIBLE);
                holder.ivFile.setImageResource(R.drawable.ic_pdf);
            } else if (listFile.get(i).getFileName().contains(".txt")) {
                holder.ivFile.setVisibility(View.VISIBLE);
                holder.ivFile.setImageResource(R.mipmap.textimage);
            } else if (listFile.get(i).getFileName().contains(".zip")) {
                holder.ivFile.setVisibility(View.VISIBLE);
                holder.ivFile.setImageResource(R.mipmap.zipimage);

            } else if (listFile.get(i).getFileName().contains(".xls") || listFile.get(i).getFileName().contains(".xlsx")) {
                holder.ivFile.setVisibility(View.VISIBLE);
                holder.ivFile.setImageResource(R.mipmap.excelimage);

            } else if (listFile.get(i).getFileName().contains(".doc") || listFile.get(i).getFileName().contains(".docx")) {
                holder.ivFile.setVisibility(View.VISIBLE);
                holder.ivFile.setImageResource(R.mipmap.docimage);
            } else if (listFile.get(i).getFileName().contains(".jpg") || listFile.get(i).getFileName().contains(".jpeg") || listFile.get(i).getFileName().contains(".png")) {
                holder.ivFile.setVisibility(View.VISIBLE);
                holder.ivFile.setImageResource(R.mipmap.ic_img_attachment);

            } else {
                holder.ivFile.setImageResource(R.drawable.ic_img_attachment);


            }


            // Only the icon is clickable, not the whole row. The position is captured in i when
            // the row is bound.
            holder.ivFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PDF and Word names open in an in-app viewer. Names that get only an icon,
                    // such as .txt, .zip and .xls, reach the toast.
                    if (listFile.get(i).getFileName().contains(".pdf") || listFile.get(i).getFileName().contains(".doc") ||
                            listFile.get(i).getFileName().contains(".docx")) {
                        // The WebView is shown in a dialog over the details.
                        WebView wv = new WebView(TeacherHWDetails.this);
                        // JavaScript is switched on for the WebView that shows the Google Drive
                        // document viewer page.
                        wv.getSettings().setJavaScriptEnabled(true);
                        // The viewer gets the portal's download address with the file's stored
                        // path added as filePath.
                        wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + "https://school-portal.example//HomeWorkFileDownLoad?filePath=" + listFile.get(i).getFilePath());
                        // The WebView is shown as the content of a plain dialog over this screen.
                        new AlertDialog.Builder(TeacherHWDetails.this).setView(wv).show();
                    } else if (listFile.get(i).getFileName().contains(".png") || listFile.get(i).getFileName().contains(".jpg") || listFile.get(i).getFileName().contains(".jpeg")
                            || listFile.get(i).getFileName().contains(".PNG") || listFile.get(i).getFileName().contains(".JPG") || listFile.get(i).getFileName().contains(".JPEG")) {


                        Intent intent = new Intent(TeacherHWDetails.this, ImageDisplay.class);
                        intent.putExtra("path", listFile.get(i).getFilePath());
                        startActivity(intent);

                    } else if (listFile.get(i).getFileName().contains(".mp4") || listFile.get(i).getFileName().contains(".MP4")) {
                        // Only names containing ".mp4" or ".MP4" reach the video screen, which
                        // receives the file path. Image names, in upper or lower case, go to the
                        // image screen just above.
                        Intent intent = new Intent(TeacherHWDetails.this, VideoDisplay.class);
                        intent.putExtra("path", listFile.get(i).getFilePath());
                        startActivity(intent);
                    } else {
                        Toast.makeText(TeacherHWDetails.this, "Cannot Open this FileType", Toast.LENGTH_SHORT).show();
                    }
                }

            });

        }

        @Override
        public int getItemCount() {
            return listFile.size();
        }

        /**
         * Looks up the name and icon views once when a row is inflated, so binding does not search
         * the layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvFilename;
            ImageView ivFile;

            public ViewHolder(View itemView) {
                super(itemView);
                tvFilename = itemView.findViewById(R.id.tv_file_name);
                ivFile = itemView.findViewById(R.id.iv_file);
            }
        }
    }


}
