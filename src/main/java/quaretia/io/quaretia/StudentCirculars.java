/*
 * Lists circulars for the logged-in student's branch and section and lets the user search them by
 * name. init reads the student object from shared preferences and starts GetCirculars, which posts
 * the request on a background thread and, on a 200 status, fills listTransactions and attaches
 * TransactionAdapter. The adapter's filter narrows that shared list into list_filtered for
 * display. Tapping a row's attachment icon opens the file in a web view inside a dialog.
 */
package quaretia.io.quaretia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.CircularTransactions;
import quaretia.io.quaretia.Model.StudentObj;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentCirculars extends AppCompatActivity {

    Toolbar toolbar;
    SearchView svCC;
    RecyclerView rvCC;
    List<CircularTransactions> listTransactions = new ArrayList<>();
    TransactionAdapter adapterTransactions;
    StudentObj sObj;
    SharedPreferences sh_Pref;
    /**
     * Sent as the transactionUser field of the request, after branchId and the role id "0".
     */
    String transactionUser = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_circulars);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.tool_circular);
        setSupportActionBar(toolbar);

        // Toolbar elevation can only be set from Lollipop onward, so older devices keep the
        // default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        svCC = findViewById(R.id.sv_circc);
        rvCC = findViewById(R.id.rv_cc);

        init();
    }

    private void init() {
        sh_Pref = getSharedPreferences("eka5398", Context.MODE_PRIVATE);
        sObj = new Gson().fromJson(sh_Pref.getString("studentObj", ""), StudentObj.class);
        // Argument order matters: doInBackground reads them by index as branchId, roleId,
        // transactionUser and sectionId.
        new GetCirculars().execute(sObj.getBranchId(), "0", transactionUser, sObj.getClassCourseSectionId());

        svCC.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The adapter exists only after a non-empty response has arrived; before then
                // there is nothing to search.
                if (adapterTransactions != null) {
                    adapterTransactions.getFilter().filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    adapterTransactions.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> implements Filterable {

        /**
         * Starts as the very listTransactions object; after filtering it may be a separate list,
         * or listTransactions again for an empty query.
         */
        List<CircularTransactions> list_filtered;

        TransactionAdapter(List<CircularTransactions> transactionList) {
            list_filtered = transactionList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(StudentCirculars.this).inflate(R.layout.item_cc, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvNameCC.setText(list_filtered.get(position).getTransactionName());
            holder.tvDateCC.setText(list_filtered.get(position).getTransactionDate());
            holder.tvType.setText(list_filtered.get(position).getTransactionType());

            // The row's file path is appended to a viewer address and loaded with JavaScript
            // enabled, shown in a dialog built around the web view.
            holder.ivAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebView wv = new WebView(StudentCirculars.this);
                    wv.getSettings().setJavaScriptEnabled(true);
                    wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=https://school-portal.example//HomeWorkFileDownLoad?filePath=" + list_filtered.get(position).getFilePath());
                    new AlertDialog.Builder(StudentCirculars.this).setView(wv).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_filtered.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Using the position as the view type gives every row its own type, so holders are not
         * reused between different positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    // An empty query restores the full list. Otherwise rows whose name contains
                    // the query are kept, compared case-insensitively.
                    // Runs off the main thread, so the shown list is swapped only in publishResults.
                    String charString = constraint.toString();
                    List<CircularTransactions> found;
                    if (charString.isEmpty()) {
                        // The full list object itself is returned, not a copy, so clearing the
                        // search shows every loaded row again.
                        found = listTransactions;
                    } else {
                        List<CircularTransactions> filteredList = new ArrayList<>();
                        for (CircularTransactions row : listTransactions) {
                            // Both sides are lower-cased, so a query such as "exam" matches a name
                            // containing "Exam".
                            if (row.getTransactionName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        found = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = found;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // On the main thread: the filtered list replaces the shown one, then the view
                    // is refreshed.
                    list_filtered = (List<CircularTransactions>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvNameCC, tvDateCC, tvType;
            ImageView ivAttach;

            public ViewHolder(View itemView) {
                super(itemView);
                tvNameCC = itemView.findViewById(R.id.tv_name_cc);
                tvDateCC = itemView.findViewById(R.id.tv_date_cc);
                tvType = itemView.findViewById(R.id.tv_type_cc);

                ivAttach = itemView.findViewById(R.id.iv_attach);

            }
        }
    }

    /**
     * Shows a blocking spinner, posts the request off the main thread, and on the main thread
     * parses the reply and builds the list; the spinner is dismissed on every path through
     * onPostExecute.
     */
    public class GetCirculars extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(StudentCirculars.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... strings) {
            // Connect, write and read each wait at most 30 seconds before the call fails with an
            // IOException.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);

            OkHttpClient client = builder.build();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // Keys are filled from the execute arguments by index; a JSONException here is only
            // logged, and the body is sent with whatever keys were set.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("schemaName", "eka5398");
                jsonObject.put("branchId", strings[0]);
                jsonObject.put("roleId", strings[1]);
                jsonObject.put("transactionUser", strings[2]);
                jsonObject.put("sectionId", strings[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(mediaType, String.valueOf(jsonObject));
            Request.Builder r = new Request.Builder();
            Request request = r.url("https://school-portal.example/getCCTransactions").post(body).build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On network failure the text "null" is returned, not a null reference. It passes the
            // null check below and then fails JSON parsing, which is caught and told to the user.
            return "null";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject root_object = new JSONObject(s);
                    // Only a StatusCode of "200", in any letter case, fills the list; any other
                    // code leaves the screen empty with no message.
                    if (root_object.getString("StatusCode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = root_object.getJSONArray("transactions");
                        Type type = new TypeToken<List<CircularTransactions>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Cleared and refilled in place, because the filter reads this same list
                        // as its source.
                        listTransactions.clear();
                        listTransactions.addAll(gson.fromJson(jsonArray.toString(), type));
                        // With zero transactions no adapter is attached, so the list stays blank
                        // and searching has nothing to work on.
                        if (listTransactions.size() > 0) {
                            rvCC.setLayoutManager(new LinearLayoutManager(StudentCirculars.this));
                            adapterTransactions = new TransactionAdapter(listTransactions);
                            rvCC.setAdapter(adapterTransactions);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(StudentCirculars.this, getString(R.string.error_connect), Toast.LENGTH_SHORT).show();
                }
            }
            loading.dismiss();
        }
    }

}
