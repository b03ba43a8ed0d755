/*
 * Shows the fee report for one school section, fetched from a web service for the section id in
 * the launching intent. onCreate sets up the views and two tabs, then starts
 * GetSectionFeeReportsDetails. That task shows a blocking spinner and downloads the report off the
 * main thread. In onPostExecute it fills studentList through Gson and feeReportList with each
 * record's JSON text. getSectionFeeReportAnalysis sums the records into section totals for the
 * text views and the pie chart. The list tab attaches an LCAdapter over studentList, search
 * submits filter it by student name, and each row links its receipt ids to AdminFeeReceiptPreview.
 */
package quaretia.io.quaretia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.StudentFeeList;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminFeeReports extends AppCompatActivity implements TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>, SearchView.OnQueryTextListener {
    private Toolbar toolbar;
    PieChart piechart;
    TextView tvDueAmount,tvPaidAmount,tvTotalDiscount,tvTotalAmount;
    /**
     * Slice labels and values, set together by makePieChart and read by addDataSet; index 0 is
     * due, 1 paid and 2 discount.
     */
    private String[] xData = null;
    private float[] yData = null;
    public static final String TAG = "quaretia.io.quaretia.AdminFeeReports";
    /**
     * Section totals built by getSectionFeeReportAnalysis. They start at zero and are only ever
     * added to, so each run of the analysis adds to whatever earlier runs left.
     */
    int secTotalAmount=0,secTotalPayAmount=0,secTotalPaidAmount=0,secTotalDueAmount=0,secTotalDiscount=0;
    /**
     * Each fee record of the response kept as its JSON text. Its size also tells onTabSelected
     * whether a non-empty report has loaded.
     */
    List<String> feeReportList=new ArrayList<>();
    String sectionId;
    SharedPreferences sh_Pref;
    SharedPreferences.Editor toEdit;
    private LCAdapter adapterClass;
    RecyclerView rvStudentFeeReports;
    /**
     * StudentFeeList objects parsed by Gson. LCAdapter first shows this list itself, and its
     * filter always searches it, so it must be filled before the list tab is used.
     */
    List studentList=new ArrayList();
    SearchView search;
    /**
     * Bound by ButterKnife in onCreate and looked up again by id in init.
     */
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Kept so onDestroy can cancel the task and reach its dialog.
     */
    GetSectionFeeReportsDetails getSectionFeeReportsDetails;

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager on the page of the chosen tab; the pager listener added in init does the
        // reverse.
        viewPager.setCurrentItem(tab.getPosition());

        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        // Until records have loaded, no tab switches any views: only the message view is shown,
        // whichever tab was chosen.
        if (feeReportList.size()>0) {
            if (selectedTabPosition==0){
                findViewById(R.id.ll_pie_chart).setVisibility(View.VISIBLE);
                findViewById(R.id.sectionFeeReport).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_search).setVisibility(View.GONE);
                rvStudentFeeReports.setVisibility(View.GONE);
            }else if (selectedTabPosition == 1) {
                findViewById(R.id.ll_pie_chart).setVisibility(View.GONE);
                findViewById(R.id.sectionFeeReport).setVisibility(View.GONE);
                rvStudentFeeReports.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
                // A new layout manager and a new LCAdapter over studentList are set each time tab
                // 1 is chosen. So adapterClass is first assigned here, and a filter applied on an
                // earlier visit is dropped.
                rvStudentFeeReports.setLayoutManager(new LinearLayoutManager(this));
                rvStudentFeeReports.setAdapter(adapterClass = new LCAdapter(studentList));
            }
        }
        else
            findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_section_fee_report);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Fee Reports");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        piechart = findViewById(R.id.idPieChart);
        tvDueAmount=findViewById(R.id.tv_due_amount);
        tvPaidAmount=findViewById(R.id.tv_paid_amount);
        tvTotalAmount=findViewById(R.id.tv_total_amount);
        tvTotalDiscount=findViewById(R.id.tv_total_discount);
        rvStudentFeeReports=findViewById(R.id.rv_student_fee_report_list);
        search = findViewById(R.id.search_here);
        search.setOnQueryTextListener(this);
        // init runs before the task starts so the tabs exist when results arrive and change their
        // views.
        init();
        getSectionFeeReportsDetails=new GetSectionFeeReportsDetails();
        // execute() calls onPreExecute on this thread before it returns, so the task's loading
        // dialog already exists when onDestroy later reaches it.
        getSectionFeeReportsDetails.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // a report still loading belongs to this screen alone: its dialog closes with it
        getSectionFeeReportsDetails.cancel(true);
        getSectionFeeReportsDetails.loading.dismiss();
        super.onDestroy();
    }
    private void init() {
        // If the extra is absent this is null, and string concatenation in the request then sends
        // the text "null" as the id.
        sectionId=getIntent().getStringExtra("sectionId");
        sh_Pref = getSharedPreferences("eka5398",MODE_PRIVATE);
        toEdit = sh_Pref.edit();
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.pager);
        tabLayout.addTab(tabLayout.newTab().setText("Report Analysis"));
        tabLayout.addTab(tabLayout.newTab().setText("Student Report List"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Swipes on the pager move the tab selection; with setCurrentItem in onTabSelected, tab
        // and page stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The listener is attached after both tabs are added, so the automatic selection of the
        // first added tab does not reach onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
    }
    public String getSectionId(){
        // Reads the extra afresh rather than the sectionId field, so the result does not depend on
        // init having run.
        return getIntent().getStringExtra("sectionId");
    }

    public boolean onSupportNavigateUp(){
        // The toolbar's up arrow acts like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Runs the screen's one network call: the spinner is built on the main thread, the JSON is
     * fetched on a worker thread, then parsing and drawing happen on the main thread.
     */
    public class GetSectionFeeReportsDetails extends AsyncTask<String, Void, String> {
        ProgressDialog loading;
        /**
         * Private, so only the enclosing activity creates the task.
         */
        private GetSectionFeeReportsDetails(){
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(AdminFeeReports.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog stays up until onPostExecute (or onDestroy) dismisses
            // it.
            loading.setCancelable(false);
            loading.show();
        }
        @Override
        public String doInBackground(String... params) {
            // A new client per call; connecting, writing and reading may each wait up to 30
            // seconds before an IOException ends the call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30,TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON
                    = MediaType.parse("application/json; charset=utf-8");
            Request.Builder builder = new Request.Builder();
            StringBuilder urlToRequest = new StringBuilder();
            // A GET request with a fixed schema name and the intent's section id, appended as is
            // without URL encoding.
            urlToRequest.append("https://school-portal.example/getSectionFeeReport?")
                    .append("schemaName=eka5398")
                    .append("&sectionId="+getIntent().getStringExtra("sectionId"));
            // On an I/O failure the result is the text "null", not a null reference, so
            // onPostExecute still tries to parse it and the JSONException is caught, with the
            // message view shown.
            String response = "null";
            try {
                // execute() blocks this worker thread until a response or an IOException. The body
                // is read whatever the HTTP status, and the service's own StatusCode field decides
                // success.
                Response resp=client.newCall(builder.url(urlToRequest.toString()).build()).execute();
                response= resp.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                response="null";
            }
            return response;
        }
        @Override
        public void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            // doInBackground returns a string on every path, so this test always passes and
            // parsing always runs.
            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Only "200" loads data and only "300" shows the message. Any other status
                    // code leaves all result views hidden, and only the spinner is dismissed.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("feeReportDetails");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<StudentFeeList>>() {}.getType();
                        // studentList is cleared and refilled in place rather than replaced, so an
                        // LCAdapter built on it sees the new rows.
                        studentList.clear();
                        studentList.addAll(gson.fromJson(jsonArray.toString(), type));
                        // feeReportList is appended to without clearing; since onCreate starts
                        // only one fetch per activity, it holds just this response's records.
                        if (jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObj = jsonArray.getJSONObject(i);
                                feeReportList.add(dataObj.toString());
                            }
                            // The totals are read from feeReportList, so it must be filled first.
                            // A missing or non-numeric amount field throws JSONException, which
                            // lands in the catch below and shows the message view.
                            getSectionFeeReportAnalysis();
                            findViewById(R.id.ll_pie_chart).setVisibility(View.VISIBLE);
                            findViewById(R.id.sectionFeeReport).setVisibility(View.VISIBLE);
                        }
                        else
                            findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
                    }
                    else if(jsonObject.getString("StatusCode").equalsIgnoreCase("300")){
                        findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
                }
            }
            // Dismissed on every path, failures included, because the user cannot cancel this
            // dialog.
            loading.dismiss();
        }
    }
    /**
     * Example: two records with dueAmount 300 and 200, paidAmount 700 and 800, and discount 0 and
     * 100 give due 500, paid 1500 and discount 100. Those three become the pie slices, while
     * totalAmount appears only as text.
     */
    private void getSectionFeeReportAnalysis() throws JSONException {
        for(int i=0;i<feeReportList.size();i++){
            JSONObject jsonObject=new JSONObject(feeReportList.get(i));
            secTotalAmount=secTotalAmount+jsonObject.getInt("totalAmount");
            secTotalPayAmount=secTotalPayAmount+jsonObject.getInt("netAmount");
            secTotalPaidAmount=secTotalPaidAmount+jsonObject.getInt("paidAmount");
            secTotalDueAmount=secTotalDueAmount+jsonObject.getInt("dueAmount");
            secTotalDiscount=secTotalDiscount+jsonObject.getInt("discount");
        }
        tvTotalAmount.setText(secTotalAmount+"");
        tvTotalDiscount.setText(secTotalDiscount+"");
        tvPaidAmount.setText(secTotalPaidAmount+"");
        tvDueAmount.setText(secTotalDueAmount+"");
        makePieChart(secTotalDueAmount,secTotalPaidAmount,secTotalDiscount);
    }
    private void makePieChart(int secTotalDueAmount, int secTotalPaidAmount, int secTotalDiscount) {
        // Slices come in the order due, paid, discount. The colours in addDataSet and the custom
        // legend entries follow the same order.
        yData = new float[]{secTotalDueAmount,secTotalPaidAmount,secTotalDiscount};
        xData = new String[]{"Due Amount", "Paid Amount","Discount"};
        Description description = new Description();
        description.setText("");
        piechart.setDescription(description);
        piechart.setNoDataTextColor(Color.WHITE);
        piechart.setRotationEnabled(true);
        piechart.setHoleColor(Color.TRANSPARENT);
        piechart.setCenterTextColor(Color.WHITE);
        // A hole of 60 percent of the radius draws the pie as a ring.
        piechart.setHoleRadius(60f);
        piechart.setTransparentCircleAlpha(0);
        // Both axes animate over 3000 ms when the chart first appears.
        piechart.animateXY(3000, 3000);
        piechart.setTouchEnabled(true);
        addDataSet();
        // Taps can highlight slices, but selecting or clearing one changes nothing else on screen.
        piechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }
            @Override
            public void onNothingSelected() {
            }
        });
    }
    private void addDataSet() {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        ArrayList pieEntryLabels = new ArrayList();
        ArrayList<Integer> sliceColors = new ArrayList<Integer>();
        for(int i=0; i<yData.length;i++){
            // This constructor stores the index as the entry's data object, not as a label, so no
            // slice carries label text.
            pieEntries.add(new PieEntry(yData[i],i));
        }
        for(int j=1;j<xData.length;j++){
            pieEntryLabels.add(xData[j]);
        }
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(2f);
        // A value text size of 0 keeps numbers off the slices; the totals appear in the text views
        // instead.
        dataSet.setValueTextSize(0);
        dataSet.setValueTextColor(Color.WHITE);
        // Colours apply to slices by position: skiped_ans for due, wrong_ans for paid and
        // correct_ans for discount. The legend entries below reuse the same colours, so both lists
        // must keep this order.
        sliceColors.add((getResources().getColor(R.color.skiped_ans)));
        sliceColors.add((getResources().getColor(R.color.wrong_ans)));
        sliceColors.add((getResources().getColor(R.color.correct_ans)));
        dataSet.setColors(sliceColors);
        Legend legend = piechart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        LegendEntry l3 = new LegendEntry("Discount", Legend.LegendForm.SQUARE, 10f,2f,null, getResources().getColor(R.color.correct_ans));
        LegendEntry l2 = new LegendEntry("Paid Amount", Legend.LegendForm.SQUARE, 10f,2f,null,getResources().getColor(R.color.wrong_ans));
        LegendEntry l1 = new LegendEntry("Due Amount", Legend.LegendForm.SQUARE, 10f,2f,null, getResources().getColor(R.color.skiped_ans));
        legend.setTextSize(12);
        legend.setTextColor(Color.BLACK);
        legend.setXEntrySpace(5f);
        legend.setYEntrySpace(5f);
        // setCustom replaces the legend the chart would build from the data set with these three
        // entries.
        legend.setCustom(new LegendEntry[]{l1,l2,l3});
        PieData data = new PieData(dataSet);
        piechart.setData(data);
        // The negative left offset of 70 shifts the chart's drawing area left, leaving room for
        // the legend placed to its right.
        piechart.setExtraOffsets(-70.f,0.f,0.f,0.f);
        // invalidate redraws the chart with the new data.
        piechart.invalidate();
    }
    /**
     * Narrows the student list to the names that contain the query; adapterClass is the list
     * tab's adapter, and the search box shows only on that tab.
     */
    public boolean onQueryTextSubmit(String query) {
        // Filter.filter matches names on a background thread and publishes on the main thread.
        // Returning false lets the SearchView also carry out its default submit action.
        adapterClass.getFilter().filter(query);
        return false;
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
    public boolean onQueryTextChange(String newText) {
        // Typing alone does not filter the list; only a submit does.
        return false;
    }
    /**
     * Binds StudentFeeList rows. feeList is the list on screen: it starts as studentList itself,
     * and getFilter swaps it for each filter result.
     */
    class LCAdapter extends RecyclerView.Adapter<LCAdapter.ViewHolder> {
        /**
         * studFeeList holds the selection made by the most recent filtering.
         */
        List<StudentFeeList> feeList,studFeeList;

        public LCAdapter(List<StudentFeeList> feeList){
            this.feeList=feeList;
        }

        @Override
        public LCAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(AdminFeeReports.this).inflate(R.layout.student_fee_list,parent,false));
        }

        @Override
        public void onBindViewHolder(LCAdapter.ViewHolder holder, int position) {
            holder.tvStudentName.setText(feeList.get(position).getStudentName());
            holder.tvTotalAmount.setText(feeList.get(position).getTotalAmount());
            holder.tvDiscount.setText(feeList.get(position).getDiscount());
            holder.tvNetAmount.setText(feeList.get(position).getNetAmount());
            holder.tvPaidAmount.setText(feeList.get(position).getPaidAmount());
            holder.tvDueAmount.setText(feeList.get(position).getDueAmount());
            int[] mylist = feeList.get(position).getReceiptIds();
            // A first receipt id of 0 is taken to mean the student has no receipts.
            if(mylist[0]==0){
                holder.tvReceiptIds.setText("No receipts");
            }
            else {
                // Example: ids {12, 45} join to "12,45", which splits back into "12" and "45".
                String idsList="";
                // Cleared first because a recycled holder still holds the links appended for its
                // earlier row.
                holder.tvReceiptIds.setText("");
                for (int j = 0; j < feeList.get(position).getReceiptIds().length; j++) {
                    if (j == 0) {
                        idsList = idsList + feeList.get(position).getReceiptIds()[j];
                    } else {
                        idsList = idsList + "," + feeList.get(position).getReceiptIds()[j];
                    }
                }
                String[] items = idsList.split("\\,");
                // each receipt id becomes a link that opens its receipt preview
                for (int i=0; i<items.length; i++) {
                    // The substring starts where items[i] first occurs and spans its length, so it
                    // always equals items[i].
                    final String receiptId=idsList.substring(idsList.indexOf(items[i]), idsList.indexOf(items[i]) + items[i].length());
                     SpannableString spannableString = new SpannableString(receiptId);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           Intent intent = new Intent(AdminFeeReports.this,AdminFeeReceiptPreview.class);
                           // The id comes from the span's own text, so each link opens the receipt
                           // it shows; branchId is passed on from this screen's intent.
                           intent.putExtra("receiptId", spannableString.toString());
                           intent.putExtra("branchId",getIntent().getStringExtra("branchId"));
                           startActivity(intent);
                       }
                    };
                    // Because receiptId equals items[i], the span runs from 0 to the id's length
                    // and covers the whole id.
                    spannableString.setSpan(clickableSpan,receiptId.indexOf(items[i]),items[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvReceiptIds.append(spannableString);
                    // A separator goes between ids but not after the last one.
                    if (i != items.length -1) {
                        holder.tvReceiptIds.append(", ");
                    }
                   // Without LinkMovementMethod the spans would be drawn, but taps would never
                   // reach their onClick.
                   holder.tvReceiptIds.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // Expanded or collapsed state lives only in the views' visibility, not per student, so
            // a recycled holder keeps the state of the row it showed before.
            holder.expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.expand.setVisibility(View.GONE);
                    holder.hide.setVisibility(View.VISIBLE);
                    holder.llDiscountNetAmt.setVisibility(View.VISIBLE);
                    holder.llPaidDueAmt.setVisibility(View.VISIBLE);
                    holder.llReceipts.setVisibility(View.VISIBLE);
                }
            });
            holder.hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.expand.setVisibility(View.VISIBLE);
                    holder.hide.setVisibility(View.GONE);
                    holder.llDiscountNetAmt.setVisibility(View.GONE);
                    holder.llPaidDueAmt.setVisibility(View.GONE);
                    holder.llReceipts.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts feeList, so after a filter only the matching students are laid out.
            return feeList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView expand,hide;
            LinearLayout llReceipts,llPaidDueAmt,llDiscountNetAmt;
            TextView tvStudentName,tvTotalAmount,tvDiscount,tvNetAmount,tvPaidAmount,tvDueAmount,tvReceiptIds;
            public ViewHolder(View itemView) {
                super(itemView);
                expand = itemView.findViewById(R.id.iv_expand);
                hide = itemView.findViewById(R.id.iv_hide);
                llReceipts=itemView.findViewById(R.id.ll_receipt_ids_list);
                llPaidDueAmt=itemView.findViewById(R.id.ll_paid_due);
                llDiscountNetAmt=itemView.findViewById(R.id.ll_discount_netAmt);
                tvStudentName=itemView.findViewById(R.id.tv_student_name);
                tvTotalAmount=itemView.findViewById(R.id.tv_total_amt);
                tvDiscount=itemView.findViewById(R.id.tv_discount);
                tvNetAmount=itemView.findViewById(R.id.tv_net_amount);
                tvPaidAmount=itemView.findViewById(R.id.tv_paid_amount);
                tvDueAmount=itemView.findViewById(R.id.tv_due_amount);
                tvReceiptIds=itemView.findViewById(R.id.tv_receipt_ids);
            }
        }
        public Filter getFilter(){
            // A new Filter on each call. It always searches studentList, the full list, so each
            // query starts from all students rather than from the last result.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    Log.v("TAG",charString);
                    if (charString.isEmpty()) {
                        // An empty query selects the full list, studentList; publishResults hands
                        // the selection to feeList, which the adapter binds and counts from.
                        studFeeList = studentList;
                    } else {
                        ArrayList<StudentFeeList> filteredList = new ArrayList<>();
                        for (StudentFeeList row : (List<StudentFeeList>) studentList) {
                            // The match is a case-sensitive substring test: "ra" matches "Kiran"
                            // but not "Ravi".
                            if (row.getStudentName().contains(charString)) {
                                filteredList.add(row);
                            }
                        }
                        studFeeList = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = studFeeList;
                    return filterResults;
                }
                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Runs on the main thread. Replacing feeList and notifying redraws the list
                    // with the new rows and count.
                    feeList = (List<StudentFeeList>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
