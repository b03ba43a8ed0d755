/*
 * Signs a student in to the store, either at once from ids in the starting intent or when the
 * login button is pressed with the typed id. Each attempt checks connectivity, then asks the
 * server for the student asynchronously. A reply with status "200" stores the user id and a JSON
 * "Data" record in preferences, then replaces this screen with the welcome screen. Any other
 * reply, or a failed call, only shows a toast and leaves the screen open for another try.
 */
package com.store.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.store.R;
import com.store.Utils.Preferences;
import com.store.Utils.Utils;
import com.store.data.login.LoginResponse;
import com.store.network.APIClient;
import com.store.network.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import quaretia.io.quaretia.Model.StudentObj;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the store user in: the student handed on by the school app ("studentId", "branchId"), or
 * the student id typed here when none was handed on.
 */
public class LogInActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private EditText mEtStudentId;
    private Button mBtnLogin;
    private Preferences preferences;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        mContext = getApplicationContext();
        preferences = new Preferences(mContext);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        mEtStudentId = findViewById(R.id.et_student_id);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        // The field is filled so the user sees which id was used; without the extra, sign-in waits
        // for the button.
        String studentId = getIntent().getStringExtra("studentId");
        if (studentId != null) {
            mEtStudentId.setText(studentId);
            login(studentId, getIntent().getStringExtra("branchId"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Manual sign-in passes no branch, and Retrofit leaves a null query value out of the
            // URL. An empty field is still sent, as an empty id.
            login(mEtStudentId.getText().toString().trim(), null);
        }
    }

    private void login(String studentId, String branchId) {
        // Checked before the call is built, so offline no request is made and nothing is stored.
        if (!Utils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        Call<LoginResponse> call = apiInterface.getStoreStudent("quaretia_store", studentId, branchId);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                // Comparing from the literal side keeps a missing status code from throwing; "201"
                // or null both go to the toast.
                if (body != null && "200".equals(body.getStatusCode())) {
                    loggedIn(body.getStudentObj());
                } else {
                    // The server's MESSAGE is shown when there is a body; Retrofit gives a null
                    // body for an HTTP error status, and then the local string is used.
                    Toast.makeText(mContext, body != null ? body.getMessage() : getString(R.string.store_login_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.store_login_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Keeps what the store reads (the user id, and "Data" for the home), then welcomes. */
    private void loggedIn(StudentObj student) {
        preferences.saveUserId(student.getStudentId());
        JSONObject data = new JSONObject();
        try {
            data.put("name", student.getStudentName());
            data.put("className", student.getClassName());
            data.put("classId", student.getClassId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit() writes synchronously, so "Data" is saved before the welcome screen starts.
        getSharedPreferences("MYPREFERENCES", Context.MODE_PRIVATE).edit().putString("Data", data.toString()).commit();
        Intent intent = new Intent(mContext, CongratsActivity.class);
        intent.putExtra("studentName", student.getStudentName());
        intent.putExtra("userId", student.getStudentId());
        startActivity(intent);
        // finish() takes the login screen off the back stack, so Back from the welcome screen does
        // not return here.
        finish();
    }
}
