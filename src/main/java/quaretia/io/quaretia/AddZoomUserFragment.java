/*
 * A dialog that takes an e-mail address, checks its form, and posts it on a background task
 * together with the branch id from the fragment arguments. While the request runs, a spinner that
 * cannot be cancelled blocks the screen. The reply's "StatusCode" then decides the outcome: a
 * success toast that closes the dialog, or a toast with the server's "MESSAGE" that leaves it
 * open. Cancel closes the dialog without making a request.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admins add a Zoom user (a host e-mail) for the branch in "branchId". The caller asks for a dialog
 * of its own view ("notAlertDialog"), not an AlertDialog. The host list offers the user when the
 * meeting screen resumes.
 */
public class AddZoomUserFragment extends DialogFragment {
    EditText etMail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_zoom_user, container, false);
        // getDialog() returns null if this fragment is embedded instead of shown as a dialog, so
        // it must be shown as one.
        getDialog().setTitle("Add Zoom User");
        etMail = view.findViewById(R.id.et_mail);
        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = etMail.getText().toString().trim();
                // The pattern must match the whole trimmed text; if it fails, the field is marked
                // and nothing is sent.
                if (Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    // The order matters: doInBackground reads the branch id first and the mail
                    // second.
                    new AddZoomUser().execute(getArguments().getString("branchId"), mail);
                } else {
                    etMail.setError("Invalid Email");
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public class AddZoomUser extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be cancelled, so the user can't tap Add again until onPostExecute
            // dismisses it.
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
            // A new client is built for each request, with 30-second limits on connecting, writing
            // and reading.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            JSONObject json = new JSONObject();
            try {
                json.put("schemaName", "eka5398");
                json.put("branchId", params[0]);
                json.put("mail", params[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, String.valueOf(json));
            Request request = new Request.Builder()
                    .url("https://lms.example/addZoomUser")
                    .post(body)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On a network error this returns the text "null". It does not parse as a JSON object,
            // so onPostExecute takes the JSONException path: the spinner closes and the dialog
            // stays open with no message.
            return "null";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            loading.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing "StatusCode" or "MESSAGE" key also ends in the JSONException path. The
                // compare ignores case, so only "200" counts as success; for example, "500" shows
                // the server's message.
                if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                    Toast.makeText(getActivity(), "Zoom User Added Sucessfully", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
