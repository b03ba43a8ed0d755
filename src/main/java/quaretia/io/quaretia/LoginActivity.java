/*
 * Runs the sign-in screen: the user picks Student, Parent or Staff on three text tabs, enters an
 * id and password, and a background task posts them as JSON to one of two login endpoints chosen
 * by the tab. The reply's StatusCode and roleId decide the outcome: success stores the returned
 * profile and flags in shared preferences and opens the matching home screen, 301 offers to sign
 * out other devices through a second task that then taps login again, and any other code shows an
 * error dialog. A third task, started from init, fetches a schema name and stores it. All three
 * tasks use the preferences editor and device token set up in init, so init must run before any of
 * them.
 */
package quaretia.io.quaretia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import quaretia.io.quaretia.Model.AdminObj;
import quaretia.io.quaretia.Model.ParentObj;
import quaretia.io.quaretia.Model.StudentObj;
import quaretia.io.quaretia.Model.TeacherObj;
import quaretia.io.quaretia.Utils.NetworkConnectivity;
import quaretia.io.quaretia.Utils.Utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button bLogin;
    TextView tvSeg1, tvSeg2, tvSeg3;
    /**
     * Text of the selected tab, starting as the student string in init; both selectSeg and
     * LoginUser compare it case-insensitively against string resources.
     */
    String loginSeg;
    /**
     * Filled only when the Firebase callback in init fires; until then it is null, and
     * JSONObject.put with a null value removes the key, so an early login sends no deviceToken.
     */
    String deviceToken;
    SharedPreferences sh_Pref;
    /**
     * Single editor shared by every task; each branch that writes to it commits before the
     * activity moves on.
     */
    SharedPreferences.Editor toEdit;
    /**
     * Set only on a successful student login, and also copied into the "MyPreference" file.
     */
    public static String s_studentId;
    public static String s_brancId;
    public static String s_sectionId;
    StudentObj studentObj;

    private String android_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // Binding after setContentView lets the generated binding find the button and tabs and
        // attach their click listeners.
        ButterKnife.bind(this);

        tvSeg1 = findViewById(R.id.tv_seg1);
        tvSeg2 = findViewById(R.id.tv_seg2);
        tvSeg3 = findViewById(R.id.tv_seg3);

        init();
    }

    private void init() {

        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        toEdit = sh_Pref.edit();
        loginSeg = getString(R.string.student);
        // The token arrives asynchronously on the main thread; the listener is scoped to this
        // activity.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(LoginActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        deviceToken = instanceIdResult.getToken();
                    }
                });
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Runs in parallel with the token request; its result lands in sh_Pref under "schema".
        new GetCollegeCode().execute();
    }

    @OnClick({R.id.btn_login, R.id.tv_seg1, R.id.tv_seg2, R.id.tv_seg3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Without a connection no task starts; the shared Utils dialog is shown instead.
                if (NetworkConnectivity.isConnected(this)) {
                    LoginUser loginUser = new LoginUser();
                    // Argument order matters: doInBackground reads strings[0] as the id and
                    // strings[1] as the password.
                    loginUser.execute(((TextView) findViewById(R.id.userid)).getText().toString().trim(),
                            ((TextView) findViewById(R.id.password)).getText().toString().trim());
                } else {
                    Utils utils = new Utils();
                    utils.alertDialog(1, LoginActivity.this, getString(R.string.error_connect), getString(R.string.error_internet), getString(R.string.action_settings), getString(R.string.action_close));
                }

                break;
            case R.id.tv_seg1:
            case R.id.tv_seg2:
            case R.id.tv_seg3:
                // Clearing all three tabs first leaves only the tapped one highlighted by
                // selectSeg.
                unfocusAllSegments();
                selectSeg(((TextView) view).getText().toString());

        }
    }

    /**
     * loginSeg changes even if the text matches none of the three strings; then no tab is
     * highlighted and LoginUser treats the choice as non-student.
     */
    private void selectSeg(String seg) {
        loginSeg = seg;
        if (seg.equalsIgnoreCase(getString(R.string.student))) {
            tvSeg1.setTextColor(Color.WHITE);
            tvSeg1.setBackground(getResources().getDrawable(R.drawable.bg_seg1));
        } else if (seg.equalsIgnoreCase(getString(R.string.parent))) {
            tvSeg2.setTextColor(Color.WHITE);
            tvSeg2.setBackgroundColor(getResources().getColor(R.color._003c82));
        } else if (seg.equalsIgnoreCase(getString(R.string.staff))) {
            tvSeg3.setTextColor(Color.WHITE);
            tvSeg3.setBackground(getResources().getDrawable(R.drawable.bg_seg3));
        }
    }

    /**
     * Puts every tab in its unselected look; the middle tab keeps a bordered drawable while the
     * outer two go transparent.
     */
    private void unfocusAllSegments() {
        tvSeg1.setBackgroundColor(Color.TRANSPARENT);
        tvSeg1.setTextColor(getResources().getColor(R.color._003c82));

        tvSeg2.setBackground(getResources().getDrawable(R.drawable.bg_rightandleftboardes_003c82));
        tvSeg2.setTextColor(getResources().getColor(R.color._003c82));

        tvSeg3.setBackgroundColor(Color.TRANSPARENT);
        tvSeg3.setTextColor(getResources().getColor(R.color._003c82));
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /** The form in which the student's password is kept and checked (ForgotPassword): its SHA-256, not the text. */
    static String passwordHash(String password) {
        try {
            // A 32-byte digest encodes to 44 Base64 characters (11 groups of 4, one padding sign);
            // NO_WRAP keeps it on one line with no newline.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support SHA-256, so this path is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts the credentials off the main thread and, on the main thread, routes the reply to a
     * home screen or a dialog.
     */
    private class LoginUser extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(LoginActivity.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the spinner blocks the screen until onPostExecute dismisses it.
            loading.setCancelable(false);
            loading.show();

        }

        @Override
        public String doInBackground(String... strings) {
            // Stays the text "null" when the call fails; onPostExecute then fails to parse it and
            // shows the connect-error toast.
            String responseStr = "null";
            String loginUserUrl = "";
            OkHttpClient client = null;
            MediaType mediaType = null;
            RequestBody body = null;
            Request.Builder builder = null;
            JSONObject jsonObject = null;

            // Each of connect, write and read may take up to 30 seconds, so a dead server holds
            // the spinner for a while.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            mediaType = MediaType.parse("application/json; charset=utf-8");
            builder = new Request.Builder();
            jsonObject = new JSONObject();

            try {
                // Students log in at loginStudent with the key "userId"; parents and staff share
                // loginUser with the key "loginId".
                if (loginSeg.equalsIgnoreCase(LoginActivity.this.getResources().getString(R.string.student))) {
                    loginUserUrl = "https://school-portal.example/loginStudent";
                    try {
                        jsonObject.put("userId", strings[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    loginUserUrl = "https://school-portal.example/loginUser";
                    jsonObject.put("loginId", strings[0]);
                }
                // Every request also carries the password, a fixed schema name, the device token
                // and version code 3.
                jsonObject.put("password", strings[1]);
                jsonObject.put("schemaName", "eka5398");
                jsonObject.put("deviceToken", deviceToken);
                jsonObject.put("versionCode", 3);
            } catch (JSONException e) {
                body = RequestBody.create(mediaType, String.valueOf(jsonObject));
                Request request = builder.url("").post(body).build();
                try {
                    responseStr = client.newCall(request).execute().body().string();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
                return responseStr;
            }
            body = RequestBody.create(mediaType, String.valueOf(jsonObject));
            Request request = builder.url(loginUserUrl).post(body).build();

            try {
                // execute() blocks, which is allowed here because doInBackground runs on a worker
                // thread; the whole body is read into a string.
                responseStr = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        public void onPostExecute(final String response) {
            // Dismissed before anything else so the spinner never sits over a following dialog or
            // screen change.
            if (loading.isShowing()) {
                loading.dismiss();
            }
            super.onPostExecute(response);
            // A failed call still yields the string "null", so this check passes and the parse
            // below throws into the toast handler.
            if (response != null) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Only 200 counts as success; 301 means the account is active elsewhere and
                    // any other code is treated as wrong credentials.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        if (loginSeg.equalsIgnoreCase(LoginActivity.this.getResources().getString(R.string.student))) {
                            // For students the profile sits under the nested "StudentObj" key,
                            // while the other roles parse the whole reply object.
                            studentObj = new GsonBuilder().create().fromJson(jsonObject.getJSONObject("StudentObj").toString(), StudentObj.class);
                            s_studentId = studentObj.getStudentId();
                            s_brancId = studentObj.getBranchId();
                            s_sectionId = studentObj.getClassCourseSectionId();
                            // The three ids are written to "MyPreference" as well as kept in the
                            // static fields, so they survive a process restart.
                            SharedPreferences sharedpref = LoginActivity.this.getSharedPreferences("MyPreference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpref.edit();
                            editor.putString("s_studentId", s_studentId);
                            editor.putString("s_brancId", s_brancId);
                            editor.putString("s_sectionId", s_sectionId);
                            editor.commit();
                            // studentResult records the role kind: "1" student, "2" teacher, "3"
                            // admin; the parent branch writes none.
                            SharedPreferences sharedpref1 = LoginActivity.this.getSharedPreferences("StudentPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor e = sharedpref1.edit();
                            e.putString("studentResult", "1");
                            e.commit();
                            Gson gson = new Gson();
                            toEdit.putString("studentObj", gson.toJson(studentObj));
                            toEdit.putBoolean("studentloggedin", true);
                            toEdit.putString("studentuser", ((TextView) findViewById(R.id.userid)).getText().toString().trim());
                            // Only the SHA-256 form from passwordHash is stored, never the typed
                            // password.
                            toEdit.putString("studentpassword", passwordHash(((TextView) findViewById(R.id.password)).getText().toString().trim()));
                            toEdit.commit();
                            // finishAffinity clears the whole back stack before StudentHome
                            // starts, so back cannot return to earlier screens.
                            finishAffinity();
                            startActivity(new Intent(LoginActivity.this, StudentHome.class));
                            finish();

                        } else if (jsonObject.getString("roleId").equalsIgnoreCase("1") || jsonObject.getString("roleId").equalsIgnoreCase("2")) {
                            // roles 1 and 2 open the admin home, 4 the parent home, any other the teacher home
                            SharedPreferences sharedpref1 = LoginActivity.this.getSharedPreferences("StudentPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor e = sharedpref1.edit();
                            e.putString("studentResult", "3");
                            e.commit();

                            AdminObj adminobj = new AdminObj();
                            Gson gson = new Gson();
                            // The full reply is mapped into AdminObj and stored back as JSON under
                            // "adminObj".
                            adminobj = gson.fromJson(jsonObject.toString(), AdminObj.class);
                            toEdit.putString("adminObj", gson.toJson(adminobj));
                            toEdit.putBoolean("admin_loggedin", true);
                            toEdit.commit();
                            startActivity(new Intent(LoginActivity.this, AdminHome.class));
                            finish();
                        } else if (jsonObject.getString("roleId").equalsIgnoreCase("4")) {
                            ParentObj parentObj = new ParentObj();
                            Gson gson = new Gson();
                            parentObj = gson.fromJson(jsonObject.toString(), ParentObj.class);
                            toEdit.putString("parentObj", gson.toJson(parentObj));
                            toEdit.putBoolean("parent_loggedin", true);
                            // Example: two entries in studentDetails open ParentStudentList to
                            // choose one; a single entry is stored as "studentObj" and ParentHome
                            // opens directly.
                            toEdit.putInt("parent_StudentsCount", parentObj.getStudentDetails().size());
                            if (parentObj.getStudentDetails().size() > 1) {
                                startActivity(new Intent(LoginActivity.this, ParentStudentList.class));
                                finish();
                            } else {
                                toEdit.putString("studentObj", gson.toJson(parentObj.getStudentDetails().get(0)));
                                startActivity(new Intent(LoginActivity.this, ParentHome.class));
                                finish();
                            }
                            // Runs after startActivity and finish in the same call, so the count
                            // and any student entry set above are still saved.
                            toEdit.commit();
                        } else {
                            SharedPreferences sharedpref1 = LoginActivity.this.getSharedPreferences("StudentPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor e = sharedpref1.edit();
                            e.putString("studentResult", "2");
                            e.commit();

                            TeacherObj teacherobj = new TeacherObj();
                            Gson gson = new Gson();
                            teacherobj = gson.fromJson(jsonObject.toString(), TeacherObj.class);
                            toEdit.putString("teacherObj", gson.toJson(teacherobj));
                            toEdit.putBoolean("teacher_loggedin", true);
                            toEdit.commit();
                            startActivity(new Intent(LoginActivity.this, TeacherHome.class));
                            finish();
                        }
                    } else if (jsonObject.getString("StatusCode").equalsIgnoreCase("301")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        builder.setMessage("You have Multiple Devices.\nDo you wanna Continue here?")
                                .setTitle(getResources().getString(R.string.app_name))
                                .setCancelable(false)
                                .setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    JSONArray jsonArray = new JSONArray();
                                                    // Copies the previous device tokens into a fresh
                                                    // array whose text form is passed to LogoutViaFCM as
                                                    // its second argument.
                                                    for (int i = 0; i < jsonObject.getJSONArray("prevToken").length(); i++) {
                                                        jsonArray.put(jsonObject.getJSONArray("prevToken").get(i));
                                                    }
                                                    LogoutViaFCM logoutViaFCM = new LogoutViaFCM();
                                                    // Uses the id currently typed in the field, the same
                                                    // value the following automatic login will send.
                                                    logoutViaFCM.execute(((TextView) findViewById(R.id.userid)).getText().toString().trim(),
                                                            jsonArray.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // Reached for every status other than 200 and 301.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        builder.setMessage("Incorrect UserId or Password.Please check your credentials")
                                .setTitle(getResources().getString(R.string.app_name))
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }


                } catch (JSONException e) {
                    // A JSONException also covers missing keys such as StatusCode, or roleId in a
                    // staff or parent reply, so those cases also end in this toast.
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, getString(R.string.error_connect), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Asks the server to sign the account out on its other devices, then repeats the login once
     * that succeeds.
     */
    private class LogoutViaFCM extends AsyncTask<String, Void, String> {

        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(LoginActivity.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String responseStr = "null";
            OkHttpClient client = null;
            MediaType mediaType = null;
            RequestBody body = null;
            Request.Builder builder = null;
            JSONObject jsonObject = null;

            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            mediaType = MediaType.parse("application/json; charset=utf-8");
            builder = new Request.Builder();
            jsonObject = new JSONObject();
            try {
                // The body carries the fixed schema, the login id, the token list rebuilt from its
                // string form and the source "Mobile".
                jsonObject.put("schemaName", "eka5398");
                jsonObject.put("studentLoginId", strings[0]);
                jsonObject.put("prevTokenList", new JSONArray(strings[1]));
                jsonObject.put("source", "Mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = RequestBody.create(mediaType, String.valueOf(jsonObject));
            Request request = builder.url("https://school-portal.example/logoutViaFCM?").post(body).build();

            try {
                // A failure keeps the text "null", which fails to parse in onPostExecute, so the
                // login is not retried.
                responseStr = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the button is tapped after 1000 ms, which goes through
                    // onViewClicked and starts a new LoginUser with the current fields.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        bLogin = findViewById(R.id.btn_login);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bLogin.performClick();
                            }
                        }, 1000);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The spinner is dismissed on every path, including a failed parse.
            loading.dismiss();
        }
    }

    /**
     * Fetches the schema name with a plain GET at startup and keeps it for later screens.
     */
    public class GetCollegeCode extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... strings) {
            String responseStr = "null";
            OkHttpClient client = null;
            Request.Builder builder = null;

            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            builder = new Request.Builder();
            Request request = builder.url(AppUrls.GetCollegeCode).build();

            try {
                responseStr = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                // keeps the "null" response
            }
            return responseStr;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The schema is written under "schema" only for a 200 reply; any other status
                    // leaves an earlier value in place.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        toEdit.putString("schema", jsonObject.getString("schemaName"));
                        toEdit.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
