/*
 * Lets a teacher create a live class either as a general meeting (link, passcode, number and name)
 * or as a Zoom meeting booked through the server, then posts it to a backend. onCreate binds the
 * views, fills two subject spinners from the serializable "subjects" intent extra, and uses a
 * radio group to switch between the two form panels. onResume reloads the branch's Zoom host
 * emails into the host spinner. Date and time fields are filled by a date dialog followed by a
 * time dialog, and each submit button checks its form before starting an AsyncTask that posts JSON
 * with OkHttp and closes the screen when the server answers StatusCode 200.
 */
package quaretia.io.quaretia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import quaretia.io.quaretia.Model.TeacherCCSSSubject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a meeting; the branch, class, course, section and user ids are read from the
 * launching intent each time they are needed rather than kept in fields.
 */
public class TeacherNewLiveClass extends AppCompatActivity {

    /**
     * Static, so every instance shares it and it outlives the activity; onCreate clears and
     * refills it from the intent before binding, and both submit handlers index it by spinner
     * position.
     */
    public static List<TeacherCCSSSubject> subjectList = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * Fields of both forms; tStartTime, tvzrEndDate and tvrEndDate belong to the Zoom panel, and
     * the last two are shown only while the recurrence switch is on.
     */
    TextView tvMeetLink, tvMeetPasscode, tvMeetNumber, tvMeetName, tvEndTime, tvStartTime, tvTopic, tvDuration, tStartTime, tvrEndDate, tvzrEndDate;
    Button bAddMeet, bAddZoom, bAddZoomUser;
    /**
     * A single adapter serves both subject spinners, so a position means the same subject in
     * either form.
     */
    SpinAdapter adapter;
    public static Spinner spSub;
    Spinner spSubject, spHost;
    Switch isRecursive;
    SharedPreferences sh_Pref;
    /**
     * Mirrors the recurrence switch; the Zoom submit handler reads it, and so does AddZoomMeeting
     * when it builds the request body.
     */
    boolean recursive;
    ScrollView svZoom, svGeneral;
    /**
     * Zoom host emails for the branch, filled by getBranchHosts; host spinner positions index
     * straight into this list.
     */
    ArrayList<String> hostList;

    //TimePicker Component
    int mHour, mMinute;
    /**
     * Date part picked in datePicker, with month and day not zero-padded (March 5 is written 3-5);
     * tiemPicker appends the time to it. All four date fields share it, and each date pick
     * overwrites it before its time dialog opens.
     */
    String date_time = "";

    /**
     * Binding order matters: subjectList has to be filled before the adapter is created and before
     * either selection listener can run, because they all read the list by position.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_liveclass);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Meeting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        svZoom = findViewById(R.id.sv_zoom);
        svGeneral = findViewById(R.id.sv_general);
        tvMeetName = findViewById(R.id.et_meetName);
        tvMeetNumber = findViewById(R.id.et_meetNumber);
        tvMeetPasscode = findViewById(R.id.et_meetPasscode);
        tvMeetLink = findViewById(R.id.et_meetLink);
        tvStartTime = findViewById(R.id.tv_starttime);
        tvEndTime = findViewById(R.id.tv_endtime);
        spSub = findViewById(R.id.sp_sub);
        spSubject = findViewById(R.id.sp_subject);
        spHost = findViewById(R.id.sp_host);
        bAddMeet = findViewById(R.id.btn_addmeet);
        tvTopic = findViewById(R.id.et_topic);
        tvDuration = findViewById(R.id.et_duration);
        tStartTime = findViewById(R.id.tv_start_time);
        bAddZoom = findViewById(R.id.btn_add_zoom);
        bAddZoomUser = findViewById(R.id.b_add_user);
        tvzrEndDate = findViewById(R.id.tv_zr_end_time);
        tvrEndDate = findViewById(R.id.tv_r_end_time);
        isRecursive = findViewById(R.id.s_recur);

        isRecursive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Showing or hiding both end-date views keeps the form in step with the flag that the
            // Zoom handler uses to decide whether to send a recurrence end date.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tvzrEndDate.setVisibility(View.VISIBLE);
                    tvrEndDate.setVisibility(View.VISIBLE);
                    recursive = true;
                }
                else{
                    tvzrEndDate.setVisibility(View.GONE);
                    tvrEndDate.setVisibility(View.GONE);
                    recursive = false;
                }
            }
        });


        // Radio group that decides which panel, general or Zoom, is visible.
        RadioGroup radioGroup = findViewById(R.id.rg_meet_type);

        hostList = new ArrayList<>();

        // Clear subject list and spinner adapters
        subjectList.clear();
        // Adapters are detached before the shared static list is cleared and refilled, so neither
        // spinner keeps a reference to the old contents.
        spSub.setAdapter(null);
        spSubject.setAdapter(null);

        // Fill the spinner dynamically with CCSS data
        subjectList.addAll((List<TeacherCCSSSubject>) getIntent().getSerializableExtra("subjects"));

        // Create an adapter to describe how the subjects are displayed
        adapter = new SpinAdapter(this, android.R.layout.simple_spinner_item, subjectList);
        //set the spinners adapter to the previously created one.
        spSub.setAdapter(adapter);
        // Both spinners now show the same subjects in the same order, which lets each submit
        // handler map its selected position into subjectList.
        spSubject.setAdapter(adapter);

        // The Zoom panel is visible when the screen opens, before any radio button is changed.
        svZoom.setVisibility(View.VISIBLE);

        spSub.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // A Spinner also reports its first selection after the adapter is set, so if
                    // the first subject has a null content type, this alert appears as soon as the
                    // screen opens.
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        //Checking for subjects with null as content type
                        if (subjectList.get(i).getContentType() == null) {
                            // The dialog only warns; the selection stays put, and the submit
                            // handler still sends that subject's id if the teacher does not change
                            // it.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TeacherNewLiveClass.this);
                            alertDialogBuilder.setMessage("No chapters for this subject. Please select another one.");
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}
                });

        // Same null content type check as the general spinner, here for the Zoom form's subject
        // spinner.
        spSubject.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        //Checking for subjects with null as content type
                        if (subjectList.get(i).getContentType() == null) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TeacherNewLiveClass.this);
                            alertDialogBuilder.setMessage("No chapters for this subject. Please select another one.");
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

        spHost.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The toast appears only when a selection event arrives while hostList is
                        // empty; it does not change the selection.
                        if(hostList.size()==0) {
                            Toast.makeText(TeacherNewLiveClass.this, "No Host's  available", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                   }
                });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only one panel is visible at a time; the other one is set to GONE, so it also
                // takes up no layout space.
                if(checkedId==R.id.rb_zoom){
                    svGeneral.setVisibility(View.GONE);
                    svZoom.setVisibility(View.VISIBLE);
                }
                else if(checkedId==R.id.rb_general){
                    svZoom.setVisibility(View.GONE);
                    svGeneral.setVisibility(View.VISIBLE);

                }
            }
        });

        // The preferences file has the same name as the schemaName sent with every request; the
        // admin_loggedin flag is the only value read here.
        sh_Pref = getSharedPreferences("eka5398", MODE_PRIVATE);

        if(sh_Pref.getBoolean("admin_loggedin",false)){
            // Only admins see the button for registering a new Zoom user; it stays hidden
            // otherwise.
            bAddZoomUser.setVisibility(View.VISIBLE);
        }

        bAddZoomUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment gets the branch id from this activity's intent and a notAlertDialog
                // flag set to true.
                AddZoomUserFragment alert = new AddZoomUserFragment();
                Bundle b = new Bundle();
                b.putBoolean("notAlertDialog", true);
                b.putString("branchId", getIntent().getStringExtra("branchId"));
                alert.setArguments(b);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Any earlier fragment tagged "dialog" is removed in the same transaction, so only
                // one copy is ever shown; adding the transaction to the back stack lets Back close
                // it.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.addToBackStack(null);
                alert.show(transaction, "dialog");
            }
        });

        bAddMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value stays null until its field passes its check; one failed check sets
                // emptyField, so the request is never sent with a missing value.
                String meetLink=null, meetPasscode=null, meetNumber=null, meetName=null, endTime=null, startTime=null;
                boolean emptyField = false;


                // This format uses the device's default time zone and serves only for the time
                // checks below; the raw text of the start and end fields is what gets sent.
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date nowDateTime = new Date();
                Date startDateTime = null;
                Date endDateTime = null;

                try {
                    startDateTime = isoFormat.parse(tvStartTime.getText().toString());
                    endDateTime = isoFormat.parse(tvEndTime.getText().toString());
                }
                catch(ParseException pe){
                    pe.printStackTrace();
                }

                // The subject id is taken from the general-form spinner position, which lines up
                // with subjectList because of the shared adapter.
                String subId = subjectList.get(spSub.getSelectedItemPosition()).getSubjectId();

                // An empty link fails both this check and the Patterns.WEB_URL check that follows;
                // a non-empty link must still match WEB_URL to be accepted.
                if (tvMeetLink.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else{
                    meetLink = tvMeetLink.getText().toString();
                }

                if (!Patterns.WEB_URL.matcher(tvMeetLink.getText().toString()).matches()) {
                    emptyField = true;
                }
                else {
                    meetLink = tvMeetLink.getText().toString();
                }

                if (tvMeetPasscode.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else{
                    meetPasscode = tvMeetPasscode.getText().toString();
                }

                if (tvMeetNumber.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else {
                    meetNumber = tvMeetNumber.getText().toString();
                }

                if (tvMeetName.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else {
                    meetName = tvMeetName.getText().toString();
                }

                if (tvEndTime.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else{
                    endTime = tvEndTime.getText().toString();
                }

                // If the intent has no userId, this is null, and Android's JSONObject.put removes
                // a key whose value is null, so createdBy would be left out of the body.
                String userId = getIntent().getStringExtra("userId");

                if (tvStartTime.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else{
                    startTime = tvStartTime.getText().toString();
                }

                if(!emptyField){
                    // The start must be before the end, and the end must be later than now; the
                    // start itself may be in the past. Example: start 10:00, end 11:00, now 10:30
                    // passes, because the meeting has not ended yet.
                    if(startDateTime.before(endDateTime) && endDateTime.after(nowDateTime))
                        new AddNewMeeting().execute(getIntent().getStringExtra("branchId"),
                                getIntent().getStringExtra("classId"),
                                getIntent().getStringExtra("courseId"),
                                getIntent().getStringExtra("sectionId"),
                                subId,
                                meetLink,
                                "General",
                                meetPasscode,
                                meetNumber,
                                meetName,
                                endTime,
                                userId,
                                startTime
                        );
                    else
                        Toast.makeText(TeacherNewLiveClass.this, "Please enter Valid Date and Time", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(TeacherNewLiveClass.this, "Please enter Valid Data", Toast.LENGTH_SHORT).show();
            }
        });

        // Zoom submit: checks the host, topic, duration, start time and optional recurrence end,
        // then books the meeting through the server.
        bAddZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topic=null, userEmail=null, meetingDuration=null, startTime=null, endDate = null;
                boolean emptyField = false;

                // As in the general form, this local-zone parse is used only for the time checks;
                // the start time that gets sent is converted by Ist2Utc.
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date nowDateTime = new Date();
                Date startDateTime = null;
                Date endDateTime = null;

                try {
                    // Both dates are parsed from the start text on purpose: the duration is added
                    // to the second one below, so it ends up as the meeting's end time.
                    startDateTime = isoFormat.parse(tStartTime.getText().toString());
                    endDateTime = isoFormat.parse(tStartTime.getText().toString());
                }
                catch(ParseException pe){
                    pe.printStackTrace();
                }

                // The subject comes from the Zoom form's own spinner, which shares an adapter and
                // positions with the general spinner.
                String subId = subjectList.get(spSubject.getSelectedItemPosition()).getSubjectId();

                // No host can be chosen while the host list is empty
                int hostPosition = spHost.getSelectedItemPosition();
                // A position of -1 (nothing selected) or one outside the list counts as a missing
                // field.
                if (hostPosition < 0 || hostPosition >= hostList.size()){
                    emptyField = true;
                }
                else{
                    userEmail = hostList.get(hostPosition);
                }

                if (tvTopic.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else{
                    topic = tvTopic.getText().toString();
                }

                if(tvDuration.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else {
                    // The duration is entered in minutes and turned into milliseconds to move the
                    // end time forward: "45" becomes 45 × 60000 = 2,700,000 ms, so a 10:00 start
                    // gives a 10:45 end.
                    long duration = Integer.parseInt(tvDuration.getText().toString())*60000;
                    if (endDateTime != null)
                        endDateTime.setTime(endDateTime.getTime() + duration);
                    // The duration is sent as the original minutes text, not as milliseconds.
                    meetingDuration = tvDuration.getText().toString();
                }

                if (tStartTime.getText().toString().isEmpty()){
                    emptyField = true;
                }
                else{
                    try{
                        // Converts the local pick to a UTC ISO string, which is the format this
                        // request uses for startTime.
                        startTime = Ist2Utc(tStartTime.getText().toString());
                    }
                    catch(ParseException pe){
                        pe.printStackTrace();
                    }
                }

                // The recurrence end date is converted only while the switch is on. An unpicked or
                // unparsable end date marks the form invalid.
                if(recursive){
                    // The recurrence end date goes through the same India-to-UTC conversion as the
                    // start time.
                    try{
                        endDate = Ist2Utc(tvrEndDate.getText().toString());
                    }
                    catch(ParseException pe){
                        pe.printStackTrace();
                        emptyField = true;
                    }
                }

                if(!emptyField){
                    // Because the end is the start plus the duration, the first test fails only
                    // for a duration of zero or less, and the second needs the meeting to end
                    // after now. Example: start 10:00, duration 30, now 10:15 gives an end of
                    // 10:30, so the request goes out.
                    if(startDateTime.compareTo(endDateTime)<0 && nowDateTime.compareTo(endDateTime)<0)
                        new AddZoomMeeting().execute(getIntent().getStringExtra("branchId"),
                            getIntent().getStringExtra("classId"),
                            getIntent().getStringExtra("courseId"),
                            getIntent().getStringExtra("sectionId"),
                            subId,
                            getIntent().getStringExtra("userId"),
                            topic,
                            userEmail,
                            meetingDuration,
                            startTime,
                            endDate);
                    else
                        Toast.makeText(TeacherNewLiveClass.this, "Please enter Valid Date and Time", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(TeacherNewLiveClass.this, "Please enter Valid Data", Toast.LENGTH_SHORT).show();
            }
        });

        // Flags the link field while it is being typed; this only sets an error hint, and the
        // submit handler runs its own check again.
        tvMeetLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text that fails Patterns.WEB_URL, including an empty field, shows the
                // "Invalid Url" error.
                if (!Patterns.WEB_URL.matcher(tvMeetLink.getText().toString()).matches())
                    tvMeetLink.setError("Invalid Url");
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Each of the four time fields opens the same chain, a date dialog and then a time dialog,
        // which writes "y-M-d HH:mm" text into the field that was tapped.
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(tvStartTime);
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(tvEndTime);
            }
        });

        tStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(tStartTime);
            }
        });

        tvrEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(tvrEndDate);
            }
        });
    }

    @Override
    protected void onResume(){
        // The host list is reloaded here rather than in onCreate, so the spinner also refreshes
        // after the add-user dialog closes or the app comes back to the foreground.
        super.onResume();

        // This runs on every resume; onPostExecute replaces hostList with the branch's hosts, so a
        // Zoom user added meanwhile shows once.
        new getBranchHosts().execute();

    }

    //code for datePickerShow
    public void datePicker(final TextView textView) {

        // The dialog opens on today's date, and the same calendar value sets the minimum date, so
        // days before today cannot be picked.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear counts from zero, so it gets 1 added; month and day are not
                        // zero-padded, which SimpleDateFormat's "MM" and "dd" still parse.
                        date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        //*************Call Time Picker Here ********************
                        tiemPicker(textView);
                    }
                }, mYear, mMonth, mDay);
        // setMinDate takes the current moment in milliseconds, so today is still selectable.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Second step of the date chain: it appends a time to date_time and writes the full text into
     * the field.
     */
    public void tiemPicker(final TextView textView) {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // The time dialog opens at the current hour and minute; these fields are not read anywhere
        // else in this class.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The text is always written as zero-padded 24-hour time, even though the
                        // dialog shows a 12-hour clock: 9:05 PM becomes 21:05.
                        textView.setText(date_time + " " + String.format("%02d:%02d", hourOfDay, minute));
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" as Asia/Kolkata time (UTC+5:30) and writes it as UTC in ISO form
     * with milliseconds and a Z. Example: 10:30 on a given day becomes 05:00:00.000Z on that same
     * day. Text that does not match throws ParseException to the caller.
     */
    public static String Ist2Utc(String dateTime) throws ParseException{
        SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        spf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat spf1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        spf1.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        Date dateIst = spf1.parse(dateTime);
        return spf.format(dateIst);

    }

    /**
     * Posts a general meeting. params must come in the order used by the general submit handler:
     * branch, class, course, section, subject, link, type, password, number, name, end, creator,
     * start.
     */
    public class AddNewMeeting extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so the user is blocked until onPostExecute
            // dismisses it.
            loading = new ProgressDialog(TeacherNewLiveClass.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
            // A new client is built for each request, with 30-second connect, write and read
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            JSONObject json = new JSONObject();
            try {
                // The schema name is a constant, the same one used for the preferences file and
                // the host query.
                json.put("schemaName", "eka5398");
                json.put("branchId", params[0]);
                json.put("classId", params[1]);
                json.put("courseId", params[2]);
                json.put("sectionId", params[3]);
                json.put("subjectId", params[4]);
                json.put("meetingLink", params[5]);
                // params[6] holds the meeting type; the general submit handler always passes
                // "General".
                json.put("meetingType", params[6]);
                json.put("meetingPassword", params[7]);
                json.put("meetingNumber", params[8]);
                json.put("meetingName", params[9]);
                json.put("endTime", params[10]);
                json.put("createdBy", params[11]);
                json.put("startTime", params[12]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // String.valueOf on a JSONObject gives its JSON text, which becomes the request body.
            RequestBody body = RequestBody.create(JSON, String.valueOf(json));
            Request.Builder builder = new Request.Builder();
            // The URL has no query parameters; all the data travels in the POST body.
            StringBuilder urlBuilder = new StringBuilder("https://lms.example/addMeeting?");
            Request request = builder
                    .url(urlBuilder.toString())
                    .post(body)
                    .build();
            try {
                // This call blocks, which is allowed because doInBackground runs off the main
                // thread; the whole response body is read as one string.
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the network fails, the text "null" is returned; in onPostExecute, new
            // JSONObject("null") throws JSONException, which shows the error toast.
            return "null";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only StatusCode 200 closes the screen; any other code just closes the
                    // progress dialog, and the form stays filled.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        Toast.makeText(TeacherNewLiveClass.this, "Meeting Added Sucessfully", Toast.LENGTH_SHORT).show();
                        TeacherNewLiveClass.this.finish();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TeacherNewLiveClass.this, "Something went wrong!!\u2666", Toast.LENGTH_SHORT).show();
                }

            }
            // The dismiss runs on every path, including after a JSONException.
            loading.dismiss();
        }
    }

    /**
     * Spinner adapter that shows each subject by its subject name in black text instead of using
     * the item's toString.
     */
    public class SpinAdapter extends ArrayAdapter<TeacherCCSSSubject> {

        /**
         * This keeps the same list reference that was passed in, so it reads the shared static
         * subjectList directly.
         */
        private List<TeacherCCSSSubject> sub;
        private Context context;

        public SpinAdapter(Context ctx, int txtViewResourceId, List<TeacherCCSSSubject> sub) {
            super(ctx, txtViewResourceId, sub);

            this.context = ctx;
            this.sub = sub;

        }

        @Override
        public int getCount(){
            return sub.size();

        }

        @Override
        public TeacherCCSSSubject getItem(int position){
            return sub.get(position);

        }

        @Override
        public long getItemId(int position){
            // The position is used as the id, because subjects are looked up by position and not
            // by this value.
            return position;

        }

        @Override
        public View getView(int position, View cnvtView, ViewGroup prnt) {
            // The parent class inflates simple_spinner_item, whose root is a TextView, so the cast
            // holds; the text the parent sets is then replaced with the subject name.
            TextView txv = (TextView) super.getView(position, cnvtView, prnt);
            txv.setTextColor(Color.BLACK);
            txv.setText(sub.get(position).getSubjectName());
            return txv;

        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt){
            // Drop-down rows get the same black subject-name text as the closed spinner.
            TextView txv = (TextView) super.getDropDownView(position, cnvtView, prnt);
            txv.setTextColor(Color.BLACK);
            txv.setText(sub.get(position).getSubjectName());
            return txv;

        }


    }

    /**
     * Books a Zoom meeting through the server. params follow the Zoom submit handler's order:
     * branch, class, course, section, subject, creator, topic, host email, duration, start, and
     * recurrence end date.
     */
    public class AddZoomMeeting extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(TeacherNewLiveClass.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params) {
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
                json.put("classId", params[1]);
                json.put("courseId", params[2]);
                json.put("sectionId", params[3]);
                json.put("subjectId", params[4]);
                json.put("createdBy", params[5]);
                // The meeting details go into a nested zoomObj, while the ids stay at the top
                // level of the body.
                JSONObject zoomObj = new JSONObject();
                zoomObj.put("topic", params[6]);
                zoomObj.put("host", params[7]);
                zoomObj.put("duration", params[8]);
                zoomObj.put("startTime", params[9]);
                json.put("zoomObj", zoomObj);
                // The flag is read when the background task runs; the recurrence end date is
                // nested inside zoomObj, not at the top level.
                if(recursive) {
                    JSONObject recurrenceObj = new JSONObject();
                    recurrenceObj.put("endDate", params[10]);
                    zoomObj.put("recurrenceObj", recurrenceObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, String.valueOf(json));
            Request.Builder builder = new Request.Builder();
            StringBuilder urlBuilder = new StringBuilder("https://lms.example/addZoomMeeting?");
            Request request = builder
                    .url(urlBuilder.toString())
                    .post(body)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "null";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // 200 closes the screen, 302 and 305 show a dialog about the host's Zoom
                    // account, and any other code shows the generic error toast.
                    if(jsonObject.getString("StatusCode").equalsIgnoreCase("200")){
                        Toast.makeText(TeacherNewLiveClass.this, "Meeting Added Sucessfully", Toast.LENGTH_SHORT).show();
                        TeacherNewLiveClass.this.finish();
                    }
                    else if(jsonObject.getString("StatusCode").equalsIgnoreCase("302")){
                        // The OK button only closes the dialog; the form stays as it was so the
                        // user can pick another host or retry.
                        new AlertDialog.Builder(TeacherNewLiveClass.this)
                                .setMessage("This email id is deactivated from zoom. Please add this user again to continue")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .show();
                    }
                    else if(jsonObject.getString("StatusCode").equalsIgnoreCase("305")){
                        new AlertDialog.Builder(TeacherNewLiveClass.this)
                                .setMessage("Please, approve the request received from zoom which is sent to this Email id")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .show();
                    }
                    else {
                        Toast.makeText(TeacherNewLiveClass.this, "Something went wrong!!\u2666", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TeacherNewLiveClass.this, "Something went wrong!!\u2666", Toast.LENGTH_SHORT).show();
                }
            }
            // The progress dialog is dismissed on every outcome, including the JSON parse failure.
            loading.dismiss();
        }
    }

    /**
     * Loads the Zoom host emails for the branch with a GET request and puts them into hostList and
     * the host spinner.
     */
    public class getBranchHosts extends AsyncTask<String, Void, String>{

        ProgressDialog loading;

        /**
         * The constructor is private, but Java still lets the enclosing activity call it, as
         * onResume does.
         */
        private getBranchHosts() {}

        @Override
        public void onPreExecute(){
            super.onPreExecute();
            loading = new ProgressDialog(TeacherNewLiveClass.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... params){
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request.Builder builder = new Request.Builder();
            StringBuilder urlBuilder = new StringBuilder("https://lms.example/getBranchHosts?");
            // Unlike the two POST tasks, this request puts the schema and branch id in the query
            // string and has no body.
            urlBuilder.append("schemaName").append("=").append("eka5398");
            urlBuilder.append("&branchId").append("=").append(getIntent().getStringExtra("branchId"));
            Request request = builder
                    .url(urlBuilder.toString())
                    .build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return "null";
        }

        @Override
        public void onPostExecute(String result){
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("StatusCode").equalsIgnoreCase("200")){
                        // The hostDetails array is copied, and hostList is cleared only on a 200
                        // response, so after a failure the previous hosts stay in the list.
                        JSONArray array = new JSONArray(jsonObject.getJSONArray("hostDetails").toString());
                        hostList.clear();
                        for(int i=0;i<array.length();i++){
                            hostList.add(array.getJSONObject(i).getString("mail"));
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loading.dismiss();
            // A new adapter is built and set on every path, so the spinner always shows what
            // hostList holds at that moment, which may be an empty list.
            ArrayAdapter<String> hostAdapter = new ArrayAdapter<String>(TeacherNewLiveClass.this, android.R.layout.simple_spinner_item, hostList);
            hostAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spHost.setAdapter(hostAdapter);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
