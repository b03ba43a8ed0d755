/*
 * Lets a logged-in student change their password through a server call. Submitting checks that all
 * three fields are filled and that the old password hashes to the hash stored in shared
 * preferences. It also checks that the new password equals the confirmation. Only then does
 * ChangePassword POST the change as JSON on a background thread while a modal spinner blocks the
 * screen. On a response whose StatusCode is 200, the new password's hash replaces the stored one
 * and the screen closes.
 */
package quaretia.io.quaretia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import quaretia.io.quaretia.Model.StudentObj;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {

    @BindView(R.id.et_OldPassword)
    EditText etOldPassword;
    @BindView(R.id.et_NewPassword)
    EditText etNewPassword;
    @BindView(R.id.et_ConfirmPassword)
    EditText etConfirmPassword;


    /**
     * Parsed by Gson from the "studentObj" JSON string in preferences; its student id is sent as
     * updatedBy.
     */
    StudentObj sObj;
    SharedPreferences sh_Pref;
    /**
     * Kept from init so onPostExecute can write the new password hash.
     */
    SharedPreferences.Editor toEdit;
    String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        init();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @OnClick(R.id.btn_Submit)
    public void onViewClicked(View view) {
        // The keyboard is hidden first, using the root layout's window token, so toasts and the
        // spinner are not covered by it.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((LinearLayout) findViewById(R.id.mainLayout)).getWindowToken(), 0);
        // Checks run in order and stop at the first failure: empty fields, then the old-password
        // check, then new versus confirm.
        if (etOldPassword.getText().toString().isEmpty() || etNewPassword.getText().toString().isEmpty() || etConfirmPassword.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter all the fields!", Toast.LENGTH_SHORT).show();
        } else if (!sh_Pref.getString("studentpassword", "").equals(LoginActivity.passwordHash(etOldPassword.getText().toString()))) {
            Toast.makeText(this, "The old password does not match!", Toast.LENGTH_SHORT).show();
        } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            Toast.makeText(this, "The new passwords does not match!", Toast.LENGTH_SHORT).show();
        } else {
            // Argument order matters: doInBackground reads them as strings[0]=loginName,
            // [1]=oldPassword, [2]=newPassword, [3]=updatedBy.
            new ChangePassword().execute(userName, etOldPassword.getText().toString(), etNewPassword.getText().toString(), sObj.getStudentId());
        }
    }

    private void init() {
        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);
        toEdit = sh_Pref.edit();
        userName = sh_Pref.getString("studentuser", "");
        Gson gson = new Gson();

        sObj = gson.fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class);
    }

    private class ChangePassword extends AsyncTask<String, Void, String> {
        ProgressDialog loading;
        String newPass = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(ForgotPassword.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            loading.setCancelable(false);
            loading.show();

        }

        @Override
        public String doInBackground(String... strings) {
            String responseBody = null;
            newPass = strings[2];
            // Connect, write and read each get their own 30-second limit.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            JSONObject object = new JSONObject();
            try {
                object.put("loginName", strings[0]);
                object.put("oldPassword", strings[1]);
                object.put("newPassword", strings[2]);
                // The schema name is the same constant used as the preferences file name.
                object.put("schemaName", "eka5398");
                object.put("updatedBy", strings[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON object's string form becomes the request body with a UTF-8 JSON media type.
            RequestBody body = RequestBody.create(JSON, String.valueOf(object));
            Request request = new Request.Builder()
                    .url("https://learning-portal.example/changeStudentPassword")
                    .post(body).build();

            try {
                Response response = client.newCall(request).execute();

                // Any HTTP status yields a body string here; only a thrown IOException takes the
                // catch branch.
                responseBody = response.body().string();
            } catch (IOException e) {
                // The literal text "null" is not a JSON object, so parsing it in onPostExecute
                // throws JSONException and the connection-error toast is shown.
                responseBody = "null";

                e.printStackTrace();
            }
            return responseBody;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            loading.dismiss();
            if (result != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Only StatusCode "200" counts as success; any other code just closes the
                    // spinner and leaves the form as it was, with no message.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        // The new password is re-read from its field and hashed, keeping the
                        // stored value in the same hashed form the old-password check expects.
                        toEdit.putString("studentpassword", LoginActivity.passwordHash(etNewPassword.getText().toString())).apply();
                        Toast.makeText(ForgotPassword.this, "Success", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ForgotPassword.this, getString(R.string.error_connect), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

}
