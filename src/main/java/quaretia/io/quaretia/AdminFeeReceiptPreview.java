/*
 * Shows one fee receipt from a server, both as text views and as an HTML page in a WebView that
 * can be sent to the system print service. onCreate reads the HTML template from assets into html
 * and, if online, starts GetReceiptDetails. On success that task fills feeReceiptDetailsObj,
 * substitutes the receipt fields into html and starts GetStudentFeeDetails, whose URL needs the
 * studentId from that object. The second task adds the fee category rows to the native table and
 * to html, and it is the only step that loads the page into the WebView. The print button and
 * onResume then work on that page and on the resulting PrintJob.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import quaretia.io.quaretia.Utils.NetworkConnectivity;
import quaretia.io.quaretia.Utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminFeeReceiptPreview extends AppCompatActivity {

    public static final String TAG = AdminFeeReceiptPreview.class.getName();

    ImageView ivBillingProfile;
    WebView webViewFeeReceipt;
    /**
     * Starts empty so that PrintTheWebPage and GetStudentFeeDetails can read it before a receipt
     * arrives; getString on a missing key then throws JSONException, which both of them catch.
     */
    JSONObject feeReceiptDetailsObj=new JSONObject();
    TextView tvBillingName,tvBillingAddress,tvReceiptNumber,tvReceiptDate,tvStudentName,tvFatherName;
    TextView tvClassName,tvSectionName,tvTransactionType,tvTotalAmount,tvPayableAmount,tvPaidAmount;
    TextView tvDueAmount,tvTotalDueAmount;
    TableLayout tlFeeCategory;
    JSONArray studentFeeDetailsArray=new JSONArray();
    SharedPreferences sh_Pref;
    SharedPreferences.Editor toEdit;
    Button printReceipt;
    /**
     * Null until init succeeds, and onViewClicked checks this before printing. Each task rewrites
     * it with String.replace, so every placeholder word is substituted once and later passes no
     * longer find it.
     */
    String html;
    private Toolbar toolbar;
    PrintJob printJob;
    /**
     * Set when a job is sent and cleared in onResume after the status toast, so a later resume
     * with no new print shows nothing.
     */
    boolean printBtnPressed=false;
    /**
     * Kept so that onDestroy can cancel the tasks. getStudentFeeDetails stays null unless the
     * receipt request returned StatusCode 200.
     */
    GetReceiptDetails getReceiptDetails;
    GetStudentFeeDetails getStudentFeeDetails;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_details_preview);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Receipt Preview");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webViewFeeReceipt=findViewById(R.id.webView);
        printReceipt=findViewById(R.id.print_receipt);
        ivBillingProfile=findViewById(R.id.iv_billing_profile);
        tlFeeCategory=findViewById(R.id.tl_fee_category);
        tvBillingName=findViewById(R.id.tv_billing_name);
        tvBillingAddress=findViewById(R.id.tv_billing_address);
        tvReceiptNumber=findViewById(R.id.tv_receipt_number);
        tvReceiptDate=findViewById(R.id.tv_receipt_date);
        tvStudentName=findViewById(R.id.tv_studentt_name);
        tvFatherName=findViewById(R.id.tv_father_name);
        tvClassName=findViewById(R.id.tv_class_name);
        tvSectionName=findViewById(R.id.tv_section_name);
        tvTransactionType=findViewById(R.id.tv_transaction_type);
        tvTotalAmount=findViewById(R.id.tv_total_amt);
        tvPayableAmount=findViewById(R.id.tv_payable_amount);
        tvPaidAmount=findViewById(R.id.tv_paid_amount);
        tvDueAmount=findViewById(R.id.tv_due_amount);
        tvTotalDueAmount=findViewById(R.id.tv_total_due_amount);
        // A failure to read the asset is only logged, and html then stays null.
        try {
            init();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the receipt request starts here; the fee details request is chained from its
        // success.
        if (NetworkConnectivity.isConnected(this)) {
            getReceiptDetails = new GetReceiptDetails();
            getReceiptDetails.execute();
        } else {
            new Utils().alertDialog(1, AdminFeeReceiptPreview.this, getString(R.string.error_connect), getString(R.string.error_internet), getString(R.string.action_settings), getString(R.string.action_close));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The states are checked in this order and only the first match gives a toast; a cancelled
        // or queued job shows none.
        if (printJob != null && printBtnPressed) {
            if (printJob.isCompleted()) {
                Toast.makeText(AdminFeeReceiptPreview.this, "Downloaded", Toast.LENGTH_SHORT).show();
            } else if (printJob.isStarted()) {
                Toast.makeText(AdminFeeReceiptPreview.this, "Downloading", Toast.LENGTH_SHORT).show();
            } else if (printJob.isBlocked()) {
                Toast.makeText(AdminFeeReceiptPreview.this, "Blocked", Toast.LENGTH_SHORT).show();
            } else if (printJob.isCancelled()) {

            } else if (printJob.isFailed()) {
                Toast.makeText(AdminFeeReceiptPreview.this, "Download Failed", Toast.LENGTH_SHORT).show();

            } else if (printJob.isQueued()) {

            }
            printBtnPressed = false;
        }
    }

    private void init() throws IOException {
        sh_Pref = AdminFeeReceiptPreview.this.getSharedPreferences("eka5398", MODE_PRIVATE);
        toEdit = sh_Pref.edit();
        // Wide viewport with overview mode fits the page width to the screen. Zoom works by
        // gesture with the on-screen buttons hidden, and the default font size is 30.
        webViewFeeReceipt.getSettings().setJavaScriptEnabled(true);
        webViewFeeReceipt.getSettings().setLoadWithOverviewMode(true);
        webViewFeeReceipt.getSettings().setUseWideViewPort(true);
        webViewFeeReceipt.getSettings().setDefaultFontSize(30);
        webViewFeeReceipt.getSettings().setBuiltInZoomControls(true);
        webViewFeeReceipt.getSettings().setDisplayZoomControls(false);
        AssetManager assManager = getAssets();
        InputStream iStream = assManager.open("feeReceiptPreview.html");
        // The buffer is sized from available() and filled by a single read. The bytes are then
        // decoded with the platform default charset.
        byte[] buffer = new byte[iStream.available()];
        iStream.read(buffer);
        iStream.close();
        html = new String(buffer);
    }

    @Override
    protected void onDestroy() {
        // a receipt still loading belongs to this screen alone: its dialogs close with it
        if (getReceiptDetails != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no view is
            // touched after the screen is gone.
            getReceiptDetails.cancel(true);
            getReceiptDetails.loading.dismiss();
        }
        if (getStudentFeeDetails != null) {
            getStudentFeeDetails.cancel(true);
            getStudentFeeDetails.loading.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key and closes this screen.
        onBackPressed();
        return true;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @OnClick(R.id.print_receipt)
    public void onViewClicked(View view) {
        // On devices below Lollipop the click does nothing, because
        // WebView.createPrintDocumentAdapter(String) needs API level 21.
        if (html != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PrintTheWebPage(webViewFeeReceipt);

            }
        }
    }

    /**
     * Prints whatever the WebView has loaded, which is both copies of the receipt. If receiptId is
     * missing (offline, or the fetch failed), the job is named plain "Fee Receipt".
     */
    private void PrintTheWebPage(WebView webView) {
        // Lets onResume report only on the return from this print dialog.
        printBtnPressed=true;

        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        String jobName = "Fee Receipt";
        try {
            // For example, a receiptId of "R102" gives the job name "Fee Receipt R102".
            jobName = "Fee Receipt "+feeReceiptDetailsObj.getString("receiptId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        // Default PrintAttributes leave page size and margins to the print dialog. The returned
        // job is kept so onResume can report its state.
        printJob=printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }

    /**
     * Runs only after GetReceiptDetails succeeds and fetches the fee category lines for the
     * receipt's student. A spinner covers the screen until onPostExecute finishes.
     */
    public class GetStudentFeeDetails extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        private GetStudentFeeDetails() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(AdminFeeReceiptPreview.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user cannot dismiss the spinner; it closes only in onPostExecute or onDestroy.
            loading.setCancelable(false);
            loading.show();

        }

        @Override
        public String doInBackground(String... params) {

            String ans = null;
            // A new client is built for each request, with 30-second connect, write and read
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            Request.Builder builder = new Request.Builder();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://school-portal.example/getStudentFeeDetails?");
            urlBuilder.append("schemaName=");
            urlBuilder.append("eka5398");
            urlBuilder.append("&studentId=");
            // If studentId is missing, the URL ends at "&studentId=" and the request is still
            // sent.
            try {
                urlBuilder.append(feeReceiptDetailsObj.getString("studentId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Request request = builder.url(urlBuilder.toString()).build();

                Response response = client.newCall(request).execute();
                // The body is returned whatever the HTTP status; success is judged instead from
                // the StatusCode field of the JSON.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // On I/O failure the result is the text "null", not a null reference. new
                // JSONObject("null") then throws, and the catch in onPostExecute shows a message.
                ans = "null";
            }

            return ans;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {


                try {
                    JSONObject jobj = new JSONObject(result);

                    // Only "200", compared ignoring case, changes the screen. "300" and any other
                    // code leave it as it is, and the spinner still closes.
                    if (jobj.getString("StatusCode").equalsIgnoreCase("200")) {
                        studentFeeDetailsArray = jobj.getJSONArray("studentFeeDetailsArray");
                        String feeCategory="";
                        for(int i=0;i<studentFeeDetailsArray.length();i++){
                            // Each element is rebuilt from its string form into a new JSONObject
                            // before its two fields are read.
                            JSONObject sfdaObj=new JSONObject(String.valueOf(studentFeeDetailsArray.getJSONObject(i)));
                            String feeCategoryName=sfdaObj.getString("feeCategoryName");
                            String amount=sfdaObj.getString("amount");
                            // Values are HTML-escaped for the page only, so "Lab & Library"
                            // becomes "Lab &amp; Library" in html while the TextView below gets
                            // the raw text.
                            feeCategory=feeCategory+"\n" +
                                    " <tr style='font-size:15px;'><td>"+TextUtils.htmlEncode(feeCategoryName)+"</td>\n" +
                                    "                <td> "+TextUtils.htmlEncode(amount)+" </td>\n" +
                                    "            </tr>";

                            TableRow tr = new TableRow(AdminFeeReceiptPreview.this);
                            tr.setBackgroundColor(Color.WHITE);

                            TextView tv1 = new TextView(AdminFeeReceiptPreview.this);
                            // Width 0 with weight 0.5 in each cell splits the row evenly between
                            // the name and the amount.
                            TableRow.LayoutParams tvParam1 = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            tv1.setLayoutParams(tvParam1);
                            tv1.setText(feeCategoryName);
                            tv1.setTextColor(Color.BLACK);
                            tv1.setGravity(Gravity.CENTER);
                            tv1.setTextSize(12);
                            tr.addView(tv1);

                           TextView tv2 = new TextView(AdminFeeReceiptPreview.this);
                            TableRow.LayoutParams tvParam2 = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            tv2.setLayoutParams(tvParam2);
                            tv2.setText(amount);
                            tv2.setTextColor(Color.BLACK);
                            tv2.setGravity(Gravity.CENTER);
                            tv2.setTextSize(12);
                            tr.addView(tv2);

                            tlFeeCategory.addView(tr);
                        }

                        // This text must match the template's placeholder row exactly, whitespace
                        // included, or replace changes nothing and the placeholder row stays. With
                        // an empty array, feeCategory is "" and the placeholder row is removed.
                        String rem="<tr>\n" +
                                "                <td>{{sfda.feeCategoryName}}</td>\n" +
                                "                <td>{{sfda.amount}}</td>\n" +
                                "            </tr>";
                        html=html.replace(rem,feeCategory);
                        // the receipt is shown twice, separated by a rule
                        webViewFeeReceipt.loadDataWithBaseURL(null, html + "<br><br><br><hr>" + html, "text/html; charset=utf-8", "utf-8", null);

                    } else if (jobj.getString("StatusCode").equalsIgnoreCase("300")) {


                    }

                } catch (JSONException e) {
                    // A malformed body, the text "null" or a missing key lands here. Any rows
                    // added before the failure stay in the native table.
                    e.printStackTrace();
                    Toast.makeText(AdminFeeReceiptPreview.this, getString(R.string.error_connect), Toast.LENGTH_SHORT).show();
                }


            }
            // Reached on every path, including after the error toast.
            loading.dismiss();

        }

    }

    /**
     * First request, started from onCreate. It fetches the receipt header by the receiptId and
     * branchId extras of the launching Intent.
     */
    public class GetReceiptDetails extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        private GetReceiptDetails() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(AdminFeeReceiptPreview.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();

        }

        @Override
        public String doInBackground(String... params) {

            String ans = null;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            Request.Builder builder = new Request.Builder();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://school-portal.example/getFeeReceiptDetails?");
            urlBuilder.append("schemaName=");
            urlBuilder.append("eka5398");
            urlBuilder.append("&receiptId=");
            // getStringExtra returns null for an absent extra, and StringBuilder.append then
            // writes the text "null" into the URL.
            urlBuilder.append(getIntent().getStringExtra("receiptId"));
            urlBuilder.append("&branchId=");
            urlBuilder.append(getIntent().getStringExtra("branchId"));
            try {
                Request request = builder.url(urlBuilder.toString()).build();

                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                ans = "null";
            }

            return ans;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jobj = new JSONObject(result);

                    if (jobj.getString("StatusCode").equalsIgnoreCase("200"))
                    {
                        // Stored before the fee request starts, because that task reads studentId
                        // from it on its background thread.
                        feeReceiptDetailsObj = jobj.getJSONObject("feeReceiptDetailsObj");
                        // Started before the replacements below, yet its onPostExecute is posted
                        // to the main thread and runs only after this method returns, so html is
                        // already filled when it adds the rows and loads the page.
                        getStudentFeeDetails = new GetStudentFeeDetails();
                        getStudentFeeDetails.execute();
                        Picasso picasso=Picasso.with(AdminFeeReceiptPreview.this);
                        if(feeReceiptDetailsObj.has("billingLogo")){
                            // The logo URL goes into the page, escaped, where the template has the
                            // word profileImage. It is also loaded into the ImageView, with an
                            // animation shown while it loads.
                            html = html.replace("profileImage",TextUtils.htmlEncode("https://school-portal.example/HomeWorkFileDownLoad?filePath="+feeReceiptDetailsObj.getString("billingLogo")+"&embedded=true"));
                            picasso.load("https://school-portal.example/HomeWorkFileDownLoad?filePath="+feeReceiptDetailsObj.getString("billingLogo")+"&embedded=true").placeholder(R.drawable.progress_animation).into(ivBillingProfile);
                        }
                        else{
                            // With no logo, the template's image size style text is swapped out,
                            // which hides the image element.
                            html = html.replace("width: 100px; height: 80px;","visibility:hidden");
                        }


                        // Each replace is case-sensitive and swaps every occurrence, so a word
                        // such as className also changes wherever else it appears in the template.
                        // A missing key throws JSONException, which skips the remaining
                        // substitutions and text views even though the fee request has already
                        // started.
                        html = html.replace("Billing Name",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("billingName")));
                        html = html.replace("Billing Address",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("billingAddress")));
                        html = html.replace("receiptNumber",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("receiptId")));
                        html = html.replace("studentName",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("studentName")));
                        html = html.replace("fatherName",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("fatherName")));
                        html = html.replace("sectionName",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("sectionName")));
                        html = html.replace("receiptDate",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("receiptDate")));
                        html = html.replace("className",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("className")));
                        html = html.replace("transactionType",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("transactionType")));
                        html = html.replace("totalAmount",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("totalAmount")));
                        html = html.replace("payableAmount",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("payableAmount")));
                        html = html.replace("totalDueAmount",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("totalDueAmount")));
                        html = html.replace("paidAmount",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("paidAmount")));
                        html = html.replace("dueAmount",TextUtils.htmlEncode(feeReceiptDetailsObj.getString("dueAmount")));

                        // The native views get the same fields unescaped.
                        tvBillingName.setText(feeReceiptDetailsObj.getString("billingName"));
                        tvBillingAddress.setText(feeReceiptDetailsObj.getString("billingAddress"));
                        tvReceiptNumber.setText(feeReceiptDetailsObj.getString("receiptId"));
                        tvReceiptDate.setText(feeReceiptDetailsObj.getString("receiptDate"));
                        tvStudentName.setText(feeReceiptDetailsObj.getString("studentName"));
                        tvFatherName.setText(feeReceiptDetailsObj.getString("fatherName"));
                        tvClassName.setText(feeReceiptDetailsObj.getString("className"));
                        tvSectionName.setText(feeReceiptDetailsObj.getString("sectionName"));
                        tvTransactionType.setText(feeReceiptDetailsObj.getString("transactionType"));
                        tvTotalAmount.setText(feeReceiptDetailsObj.getString("totalAmount"));
                        tvPayableAmount.setText(feeReceiptDetailsObj.getString("payableAmount"));
                        tvPaidAmount.setText(feeReceiptDetailsObj.getString("paidAmount"));
                        tvDueAmount.setText(feeReceiptDetailsObj.getString("dueAmount"));
                        tvTotalDueAmount.setText(feeReceiptDetailsObj.getString("totalDueAmount"));

                    } else if (jobj.getString("StatusCode").equalsIgnoreCase("300")) {


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing StatusCode, bad JSON or a missing receipt field all show this same
                    // connection message.
                    Toast.makeText(AdminFeeReceiptPreview.this, getString(R.string.error_connect), Toast.LENGTH_SHORT).show();
                }


            }
            // Reached on every path, so the spinner never outlives this task's result.
            loading.dismiss();

        }

    }
}
