/*
 * Runs a timed online test for one student. It fetches the questions from a web service, groups
 * them into one list per subject group, and shows one question at a time in a layout chosen by its
 * type (MCQ, MAQ, FIB, ITQ, TOF or MFQ). When the user moves on, the answer is read from the
 * widgets into the current OnlineQuestionObj, and background tasks post that question's answer,
 * style and time to the server. A countdown timer limits the whole test, and a per-question
 * count-up measures time spent. On pause, the grouped lists and the remaining time are stored as
 * JSON in the "DUMP" preferences and restored when the first question text matches. Finishing by
 * button, by passing the last question of the last subject, or by the countdown ending submits
 * every question in one request; most methods share arrayOfArrays, the subject spinner's position,
 * quesNo and selectedAnswer.
 */
package quaretia.io.quaretia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quaretia.io.quaretia.Model.JEETestSectionDetail;
import quaretia.io.quaretia.Model.OnlineMFQObj;
import quaretia.io.quaretia.Model.OnlineQues;
import quaretia.io.quaretia.Model.OnlineQuestionObj;
import quaretia.io.quaretia.Utils.MyCustomProgressBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentOnlineTestActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Uptime in milliseconds at which the current question's count-up began. startCountUpTimer
     * sets it, and updateTimerThread and saveTimetaken read it.
     */
    public long startTime = 0;
    public Handler customHandler = new Handler();
    /**
     * Length in milliseconds of the next countdown. setTimerValues replaces it with testTime *
     * 1000 before the first start. onPause and CheckingSharedPreferenceValue later replace it with
     * the time still remaining.
     */
    public long timeCountInMilliSeconds = 1 * 60000;
    @BindView(R.id.hidden_panel)
    RelativeLayout hiddenPanel;
    /**
     * Test-wide marking values and category from the launching intent. They are sent in each
     * result record when no per-type sections are configured, and always in the submit request.
     */
    String correctMarks, wrongMarks, testCategory;
    /**
     * Choices for every spinner of the current MFQ question: "Select" at position 0 followed by
     * the letters A, B, C and so on. setMFQlayout clears and refills it for each question, and all
     * those spinners share it.
     */
    List<String> answers_list = new ArrayList<String>();
    /**
     * One spinner per MFQ item, in display order. Spinner i maps to character i of the stored MFQ
     * answer string, so the order must stay the same between layout, save and upload.
     */
    List<Spinner> spinner_list = new ArrayList<>();
    @BindView(R.id.progressBarCircle)
    MyCustomProgressBar progressBarCircle;
    @BindView(R.id.tv_que_no)
    TextView tvQueNo;
    @BindView(R.id.tv_test_count)
    TextView tvTestCount;
    @BindView(R.id.tv_test_timer)
    TextView tvTestTimer;
    @BindView(R.id.test_title)
    TextView testTitle;
    @BindView(R.id.quelist)
    TextView quelist;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.img_close)
    ImageView imgClose;

    /**
     * HTML fragments for the four options of the shown question. A value of exactly "NA" becomes
     * empty, and each fragment is appended after the question text in the WebView document.
     */
    String option1_A, option2_A, option3_A, option4_A;
    String inputString;
    Gson gson;
    private CountDownTimer countDownTimer;
    private boolean isPaused = false;
    private int app_State = 0; // 1 once the activity has been paused
    /**
     * Becomes true after the first subject selection. This limits the attempt to restore a saved
     * dump to once per activity instance.
     */
    private boolean dumpRestored = false;
    /**
     * Set in onStop. The next countdown tick then cancels the timer instead of updating the
     * display.
     */
    private boolean isCanceled = false;
    private enum TimerStatus {
        STARTED,
        STOPPED
    }
    /**
     * STARTED while the countdown runs. finishalert reads STOPPED as "time is up" and shows the
     * time-up dialog instead of the confirmation.
     */
    public TimerStatus timerStatus = TimerStatus.STOPPED;
    /**
     * One question list per subject group, in the same order as subList and the spinner. The
     * spinner position picks the outer list and quesNo picks the question. onItemSelected can
     * replace the whole structure with a restored dump.
     */
    ArrayList<ArrayList<OnlineQuestionObj>> arrayOfArrays = new ArrayList<ArrayList<OnlineQuestionObj>>();
    /**
     * The four option buttons A to D. Index i stands for the answer "option" + (i + 1).
     */
    private Button btn[] = new Button[4];
    private int[] btn_id = new int[]{
            R.id.btn_a,
            R.id.btn_b,
            R.id.btn_c,
            R.id.btn_d};
    /**
     * The true/false buttons: index 0 is true and index 1 is false.
     */
    private Button tfbtn[] = new Button[2];
    private int[] tfbtn_id = new int[]{
            R.id.btn_true,
            R.id.btn_false};

    @BindView(R.id.ll_Mcq)
    LinearLayout llMcq;

    @BindView(R.id.et_itq)
    EditText etItq;
    /**
     * Distinct subject groups taken from a HashSet. Their order is the set's iteration order, not
     * the server's order. The spinner adapter and arrayOfArrays both follow this list, so their
     * indices always agree.
     */
    List<String> subList;

    @BindView(R.id.rv_quelist)
    RecyclerView rvQuelist;
    /**
     * Holds the table of blank boxes for the current FIB question. It is emptied and rebuilt on
     * every FIB load.
     */
    @BindView(R.id.ll_Fibans)
    LinearLayout layoutFibans;


    @BindView(R.id.btn_test_finish)
    Button btnTestFinish;

    @BindView(R.id.ll_MFQ)
    ScrollView llMfq;

    @BindView(R.id.ll_q_ans)
    TableLayout tlAnswer;

    @BindView(R.id.ll_q)
    LinearLayout llQue;

    /* layouts for different question type*/
    @BindView(R.id.ll_TF)
    LinearLayout llTf;

    @BindView(R.id.ll_fib)
    LinearLayout llFib;
    @BindView(R.id.ll_ITQ)
    LinearLayout llITQ;

    @BindView(R.id.wv_test)
    WebView wvTest;

    @BindView(R.id.ll_option)
    LinearLayout llOption;

    /**
     * Working answer for the MCQ, MAQ or TOF question being edited. loadQuestion seeds it from the
     * stored answer and the save or review buttons copy it back. For MAQ it is a comma-joined list
     * such as "option1,option3", built in tap order.
     */
    String selectedAnswer = "";
    /**
     * Boxes of the current FIB question: one array per blank, one single-character EditText per
     * letter. List index i matches the i-th comma-separated part of the answer string.
     */
    List<EditText[]> editTextLists = new ArrayList<>();
    /**
     * Marking values per question type from the "sections" extra. The list stays empty when
     * jeeSectionTemplate is "NA", and prepareJsonObj uses that emptiness to fall back to test-wide
     * marks.
     */
    List<JEETestSectionDetail> listSectionDetails = new ArrayList<>();
    int que_index = 0;
    /**
     * Index of the displayed question within the currently selected subject list.
     */
    int quesNo = 0;
    /**
     * Milliseconds left on the countdown as of its last tick. startCountDownTimer resets it to the
     * full duration. onPause saves it and onResume restarts from it.
     */
    private Long timeRemaining = 0l;
    /**
     * Flat list of questions in the order the server sent them. Each gets a number from 1, and the
     * answered counter in the header reads from it.
     */
    List<OnlineQuestionObj> testQueList = new ArrayList<>();
    List<OnlineMFQObj> testMFQQueList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, otherwise the framework
        // throws, so this order is required.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_student_online_test);
        // Binding must happen before init(), because init() reads bound views such as testTitle,
        // progressBarCircle and rvQuelist.
        ButterKnife.bind(this);
        init();
        WebSettings seting = wvTest.getSettings();
        seting.setJavaScriptEnabled(true);
        seting.setBuiltInZoomControls(true);
        wvTest.getSettings().setJavaScriptEnabled(true);
        wvTest.requestFocusFromTouch();
        // Questions arrive asynchronously. arrayOfArrays stays empty until GetOnlineTestQuestions
        // calls startTest, and every handler that indexes it depends on that fetch having
        // succeeded.
        new GetOnlineTestQuestions().execute(getIntent().getStringExtra("testId"), getIntent().getStringExtra("studentId"));

        // Turns taps on rows of the question-list panel into a jump to that question.
        rvQuelist.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // onSingleTapUp returns true, so the detector reports only taps. Drags and scrolls in
            // the list do not select a row.
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // On a tap over a row, the current question is closed first. Its elapsed time is
                // stored, UpdateStyle marks it on the server and then posts the time, and
                // uploadtoServer sends the answer if there is one. Only then does the tapped
                // position become quesNo and get loaded.
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    saveTimetaken();
                    // Time taken is stored as whole seconds of the accumulated buffer. For
                    // example, 12,400 ms is stored as "12".
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setTimeTaken("" + TimeUnit.MILLISECONDS.toSeconds(timeSwapBuff));
                    new UpdateStyle(getIntent().getStringExtra("testId"), getIntent().getStringExtra("studentId"), "" + arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestionId(), "" + arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getTimeTaken()).execute();
                    // On AsyncTask's default serial executor, this request runs after
                    // UpdateStyle's request. If the question is answered, its answered style
                    // therefore reaches the server after the not-answered style.
                    uploadtoServer(quesNo);
                    quesNo = rv.getChildAdapterPosition(child);
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setVisitedflag(true);
                    loadQuestion(arrayOfArrays.get(spinner.getSelectedItemPosition()), quesNo);
                    slideUpDown();
                }
                // Returning false lets the RecyclerView keep handling the touch normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {


            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }


        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes the question-list panel. Otherwise it is refused with a toast, so the
        // screen is left through submission or the no-data dialog.
        if (isPanelShown()) {
            slideUpDown();
        } else {
            Toast.makeText(this, "Please Submit the Test to Exit.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every second, recomputes the time since startTime into updatedTime and reposts itself until
     * saveTimetaken removes it. The recorded time comes from saveTimetaken, not from updatedTime.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            customHandler.postDelayed(this, 1000);
        }
    };
    long timeInMilliseconds = 0L;
    /**
     * Milliseconds spent on the current question. loadQuestion seeds it from the stored seconds,
     * so revisits add to earlier time. For example, a stored "30" plus 5 more seconds gives 35,000
     * ms, which is stored as "35".
     */
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    private void init() {
        // The jeeSectionTemplate extra is required, because a missing value would make
        // equalsIgnoreCase throw. Any value other than "NA" means the "sections" list of per-type
        // marks must be present too.
        if(!getIntent().getStringExtra("jeeSectionTemplate").equalsIgnoreCase("NA")) {
            listSectionDetails.addAll((List<JEETestSectionDetail>) getIntent().getSerializableExtra("sections"));
        }
        testTitle.setText(getIntent().getStringExtra("testName"));
        // The test length arrives in minutes and is held in seconds. For example, "90" becomes
        // 5400. GetOnlineTestQuestions later subtracts time already spent.
        testTime = Integer.parseInt(getIntent().getStringExtra("testTime")) * 60;
        correctMarks = getIntent().getStringExtra("correctMarks");
        wrongMarks = getIntent().getStringExtra("wrongMarks");
        testCategory = getIntent().getStringExtra("testCategory");
        // Option buttons and true/false buttons all route to this activity's onClick, which
        // decides between single and multiple selection from the current question's type.
        for (int i = 0; i < btn.length; i++) {
            btn[i] = findViewById(btn_id[i]);
            btn[i].setBackgroundResource(R.drawable.practice_btn_opt);
            btn[i].setOnClickListener(this);
        }
        for (int i = 0; i < tfbtn.length; i++) {
            tfbtn[i] = findViewById(tfbtn_id[i]);
            tfbtn[i].setBackgroundResource(R.drawable.btn_cust_test_opt_unselected);
            tfbtn[i].setOnClickListener(this);
        }
        progressBarCircle.setProgressBarWidth(getResources().getDimension(R.dimen.progressBarWidth));
        progressBarCircle.setBackgroundProgressBarWidth(getResources().getDimension(R.dimen.backgroundProgressBarWidth));
        rvQuelist.setLayoutManager(new LinearLayoutManager(this));
        rvQuelist.setItemAnimator(new DefaultItemAnimator());
    }

    int testTime = 0, total_testTime = 0;

    /**
     * Splits testQueList into one list per subject group, binds the group names to the spinner and
     * starts the countdown. Once laid out, the spinner reports its initial selection to
     * onItemSelected, which loads the first question.
     */
    public void startTest() {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < testQueList.size(); i++) {
            set.add(testQueList.get(i).getSubjectGroup());
        }
        // With a single group there is nothing to switch between. INVISIBLE hides the spinner but
        // keeps its space in the layout.
        if(set.size() < 2) {
            spinner.setVisibility(View.INVISIBLE);
        }
        subList = new ArrayList<String>(set);
        // Questions keep their server order inside each group. Matching ignores case, so groups
        // that differ only in case become separate set entries, and each of their lists receives
        // the questions of both.
        for (int i = 0; i < subList.size(); i++) {
            ArrayList<OnlineQuestionObj> arrayList = new ArrayList<OnlineQuestionObj>();
            for (int j = 0; j < testQueList.size(); j++) {
                if (subList.get(i).equalsIgnoreCase(testQueList.get(j).getSubjectGroup())) {
                    arrayList.add(testQueList.get(j));
                }
            }
            arrayOfArrays.add(arrayList);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_test_item, subList);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(this);
        // The timer status is STOPPED at this point, so startStop sets the duration and progress
        // bar and starts the countdown.
        startStop();
    }

    /**
     * For an MAQ question, each option button toggles its option and returns early. For any other
     * type, a tap selects exactly one button and sets selectedAnswer to that button's value.
     */
    @Override
    public void onClick(View v) {

        // The true/false ids are not handled in the MAQ switch. On an MAQ question they fall
        // through to the single-choice code below.
        if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MAQ")) {
            switch (v.getId()) {
                case R.id.btn_a:
                    maqCheck("option1", btn[0]);
                    return;
                case R.id.btn_b:
                    maqCheck("option2", btn[1]);
                    return;
                case R.id.btn_c:
                    maqCheck("option3", btn[2]);
                    return;
                case R.id.btn_d:
                    maqCheck("option4", btn[3]);
                    return;
            }
        }
        // All six buttons are reset before one is highlighted, so only one option shows as chosen.
        setUnFocusAll();
        switch (v.getId()) {
            case R.id.btn_a:
                setFocus(btn[0]);
                selectedAnswer = "option1";
                break;
            case R.id.btn_b:
                setFocus(btn[1]);
                selectedAnswer = "option2";
                break;
            case R.id.btn_c:
                setFocus(btn[2]);
                selectedAnswer = "option3";
                break;
            case R.id.btn_d:
                setFocus(btn[3]);
                selectedAnswer = "option4";
                break;
            case R.id.btn_false:
                setFocus(tfbtn[1]);
                selectedAnswer = "false";
                break;
            case R.id.btn_true:
                setFocus(tfbtn[0]);
                selectedAnswer = "true";
                break;
        }
    }

    @OnClick({R.id.img_test_qlist, R.id.btn_clear, R.id.btn_review_next, R.id.btn_save_next,R.id.img_close,R.id.btn_test_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_test_qlist:
                slideUpDown();
                break;
            case R.id.img_close:
                slideUpDown();
                break;
            case R.id.btn_test_finish:
                finishalert();
                break;
            case R.id.btn_clear:
                // Clear first resets the stored answer, the review flag and the style to
                // "not_answered_div". It then resets the widgets of the current type.
                arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer("");
                arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setReviewflag(false);
                arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setStyle("not_answered_div");
                setUnFocusAll();
                etItq.setText("");
                if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("FIB")) {
                    for (int i = 0; i < editTextLists.size(); i++) {
                        EditText[] editTexts = editTextLists.get(i);
                        for (EditText editText : editTexts) {
                            editText.getText().clear();
                        }
                    }
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("ITQ")) {
                    // The ITQ field was emptied just above, so this stores the empty text again.
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(etItq.getText().toString());
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MFQ")) {
                    // Position 0 of every MFQ spinner is "Select", which counts as no choice.
                    for (int i = 0; i < spinner_list.size(); i++) {
                        spinner_list.get(i).setSelection(0);
                    }
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MCQ") || arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MAQ")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer("");
                    selectedAnswer = "";
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("TOF")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer("");
                    selectedAnswer = "";
                }
                break;
            case R.id.btn_review_next:
                // Review-and-next reads the answer from the widgets for the current type and marks
                // the question for review. It then records the time, uploads, and advances.
                if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MFQ")) {
                    String value = "";
                    boolean isSelected = false;
                    for (int i = 0; i < spinner_list.size(); i++) {
                        // MFQ answers hold one character per spinner: the chosen letter, or X when
                        // none is chosen. For example, A, Select, C gives "AXC". If nothing at all
                        // is chosen, the answer is stored as "" instead of all X.
                        if (!spinner_list.get(i).getSelectedItem().toString().equalsIgnoreCase("Select")) {
                            value += spinner_list.get(i).getSelectedItem();
                            isSelected = true;
                        } else {
                            value += "X"; //X for not selected option
                        }
                    }
                    if (isSelected) {
                        arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(value);
                    } else {
                        arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer("");
                    }
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("FIB")) {
                    // FIB answers join each blank's letters and separate blanks with commas. For
                    // example, boxes "a","b" and "c" give "ab,c". Only when some letter was
                    // entered is the answer stored and the box list dropped; otherwise the earlier
                    // answer stays.
                    String value = "";
                    for (int i = 0; i < editTextLists.size(); i++) {
                        if (i > 0) {
                            value += ",";
                        }
                        for (int j = 0; j < editTextLists.get(i).length; j++) {
                            value += editTextLists.get(i)[j].getText().toString();
                        }
                    }
                    if (!value.replace(",", "").equalsIgnoreCase("")) {
                        arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(value);
                        editTextLists.clear();
                    }
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("ITQ")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(etItq.getText().toString());
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MCQ")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(selectedAnswer);
                    selectedAnswer = "";
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("TOF")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(selectedAnswer);
                    selectedAnswer = "";
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MAQ")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(selectedAnswer);
                    selectedAnswer = "";
                }
                // The review flag is set whether or not there is an answer. The style then tells
                // the two cases apart: answered and marked, or marked only.
                arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setReviewflag(true);
                if (!arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().equalsIgnoreCase("")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setStyle("answered_marked_div");
                } else {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setStyle("markedrview_div");
                }
                saveTimetaken();
                arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setTimeTaken("" + TimeUnit.MILLISECONDS.toSeconds(timeSwapBuff));
                uploadtoServer(quesNo);
                // Advancing past the last question of a subject first restores quesNo. It then
                // selects the next subject, whose onItemSelected starts again at question 0. On
                // the last subject, the finish dialog opens instead.
                quesNo++;
                if (quesNo < arrayOfArrays.get(spinner.getSelectedItemPosition()).size()) {
                    loadQuestion(arrayOfArrays.get(spinner.getSelectedItemPosition()), quesNo);
                } else {
                    quesNo--;
                    if (spinner.getSelectedItemPosition() < subList.size() - 1) {
                        spinner.setSelection(spinner.getSelectedItemPosition() + 1);
                    } else {
                        finishalert();
                    }
                }
                break;
            // Save-and-next reads the answer the same way as review. It counts the question as
            // answered only if the answer is neither empty nor "XXX"; otherwise it hands over to
            // skipQuestion, leaving the flag and style unchanged.
            case R.id.btn_save_next:
                if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MFQ")) {
                    String value = "";
                    boolean isSelected = false;
                    for (int i = 0; i < spinner_list.size(); i++) {
                        if (!spinner_list.get(i).getSelectedItem().toString().equalsIgnoreCase("Select")) {
                            value += spinner_list.get(i).getSelectedItem();
                            isSelected = true;
                        } else {
                            value += "X"; //X for not selected option
                        }
                    }
                    if (isSelected) {
                        arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(value);
                    } else {
                        arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer("");
                    }
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("FIB")) {
                    String value = "";
                    for (int i = 0; i < editTextLists.size(); i++) {
                        if (i > 0) {
                            value += ",";
                        }
                        for (int j = 0; j < editTextLists.get(i).length; j++) {
                            value += editTextLists.get(i)[j].getText().toString();
                        }
                    }
                    if (!value.replace(",", "").equalsIgnoreCase("")) {
                        arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(value);
                        editTextLists.clear();
                    }
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("ITQ")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(etItq.getText().toString());
                    // The ITQ field is emptied after its text is stored. loadQuestion fills it
                    // again for the next ITQ question.
                    etItq.setText("");
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MCQ")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(selectedAnswer);
                    selectedAnswer = "";
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("TOF")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(selectedAnswer);
                    selectedAnswer = "";
                } else if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MAQ")) {
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setSelectedAnswer(selectedAnswer);
                    selectedAnswer = "";
                }
                if (!arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().equalsIgnoreCase("") && !arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().equalsIgnoreCase("XXX")) {
                    // Saving an answer removes an earlier review mark, so the style becomes plain
                    // "answered_div".
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setReviewflag(false);
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setStyle("answered_div");
                    saveTimetaken();
                    arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setTimeTaken("" + TimeUnit.MILLISECONDS.toSeconds(timeSwapBuff));
                    uploadtoServer(quesNo);
                    quesNo++;
                    if (quesNo < arrayOfArrays.get(spinner.getSelectedItemPosition()).size()) {
                        loadQuestion(arrayOfArrays.get(spinner.getSelectedItemPosition()), quesNo);
                    } else {
                        quesNo--;
                        if (spinner.getSelectedItemPosition() < subList.size() - 1) {
                            spinner.setSelection(spinner.getSelectedItemPosition() + 1);
                        } else {
                            finishalert();
                        }
                    }
                } else {
                    skipQuestion();
                }
                break;
        }
    }

    /**
     * Moves to the next question without changing the answer, review flag or style. It still
     * records the time and calls uploadtoServer, which sends only qualifying questions.
     */
    private void skipQuestion() {
        saveTimetaken();
        arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).setTimeTaken("" + TimeUnit.MILLISECONDS.toSeconds(timeSwapBuff));
        uploadtoServer(quesNo);
        quesNo++;
        if (quesNo < arrayOfArrays.get(spinner.getSelectedItemPosition()).size()) {
            loadQuestion(arrayOfArrays.get(spinner.getSelectedItemPosition()), quesNo);
        } else {
            quesNo--;
            if (spinner.getSelectedItemPosition() < subList.size() - 1) {
                spinner.setSelection(spinner.getSelectedItemPosition() + 1);
            } else {
                finishalert();
            }
        }
    }

    /**
     * Opening the panel builds a fresh adapter over the current subject's list, so the statuses
     * reflect the latest answers. The panel title is set to the subject name. Closing only
     * animates and hides it.
     */
    public void slideUpDown() {

        if (!isPanelShown()) {
            quelist.setText(spinner.getSelectedItem().toString());
            rvQuelist.setAdapter(new OnlineTestQueListAdapter(this, arrayOfArrays.get(spinner.getSelectedItemPosition())));
            // Show the panel
            Animation bottomUp = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_up);

            hiddenPanel.startAnimation(bottomUp);
            hiddenPanel.setVisibility(View.VISIBLE);
        } else {
            // Hide the Panel
            Animation bottomDown = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_down);

            hiddenPanel.startAnimation(bottomDown);
            hiddenPanel.setVisibility(View.GONE);
        }
    }


    private boolean isPanelShown() {
        return hiddenPanel.getVisibility() == View.VISIBLE;
    }


    /**
     * A subject change always starts at its first question. On the first call only, a dump saved
     * in the "DUMP" preferences can replace all lists. The question is loaded once from the fresh
     * list and again after that decision, so restored answers and times are shown.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        quesNo = 0;
        loadQuestion(arrayOfArrays.get(position), quesNo);
        String json = null;
        SharedPreferences sharedPreferences = getSharedPreferences("DUMP", Context.MODE_PRIVATE);
        json = sharedPreferences.getString("DumpList", null);
        Gson gson = new Gson();
        // on the first subject shown, restore the answers saved when the test was last paused
        if (json != null && !dumpRestored) {
            Type listType = new TypeToken<ArrayList<ArrayList<OnlineQuestionObj>>>() {
            }.getType();
            try {
                // If parsing throws, dump_arrayOfArrays keeps its earlier value. That value is
                // static and may come from an earlier pause in the same process.
                dump_arrayOfArrays = gson.fromJson(json, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The dump is accepted only when its first question text for this subject equals the
            // fetched one. Otherwise the preferences and the static dump are cleared and the
            // fetched lists are kept.
            if (dump_arrayOfArrays.size() > 0 && dump_arrayOfArrays.get(position).get(0).getQuestion().equalsIgnoreCase(arrayOfArrays.get(position).get(0).getQuestion())) {
                arrayOfArrays = dump_arrayOfArrays;
                // que_index is still 0 here, so the first question of the subject is shown, now
                // from the restored data.
                loadQuestion(arrayOfArrays.get(position), que_index);
            } else {
                sharedPreferences = getSharedPreferences("DUMP", Context.MODE_PRIVATE);
                sharedPreferences.edit().clear().apply();
                dump_arrayOfArrays.clear();
                loadQuestion(arrayOfArrays.get(position), que_index);
            }
        } else {
            loadQuestion(arrayOfArrays.get(position), que_index);
        }
        dumpRestored = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows question que_index of queslist. It updates the number label and answered counter,
     * seeds selectedAnswer and the time buffer from the stored values, and restarts the count-up.
     * It marks the question visited, then makes only the widgets for its type visible and fills
     * them.
     */
    public void loadQuestion(ArrayList<OnlineQuestionObj> queslist, int que_index) {
        tvQueNo.setText("Q no: " + (que_index + 1));
        selectedAnswer = queslist.get(que_index).getSelectedAnswer();
        unanswered_count();
        setUnFocusAll();
        // The stored time must be an integer number of seconds, otherwise parseInt throws. For
        // example, "12" seeds the buffer with 12,000 ms.
        timeSwapBuff = Integer.parseInt(queslist.get(que_index).getTimeTaken()) * 1000;
        startCountUpTimer();
        queslist.get(que_index).setVisitedflag(true);
        if (queslist.get(que_index).getQuestType().equalsIgnoreCase("MCQ") || queslist.get(que_index).getQuestType().equalsIgnoreCase("MAQ")) {
            try {
                llMcq.setVisibility(View.VISIBLE);
                wvTest.setVisibility(View.VISIBLE);
                llFib.setVisibility(View.GONE);
                llITQ.setVisibility(View.GONE);
                llMfq.setVisibility(View.GONE);
                llTf.setVisibility(View.GONE);
                tlAnswer.setVisibility(View.GONE);

                setUnFocusAll();

                // An MAQ answer can name several options, so each is tested with contains. For
                // example, "option1,option3" highlights A and C.
                if (queslist.get(que_index).getSelectedAnswer().contains("option1")) {
                    setFocus(btn[0]);
                }
                if (queslist.get(que_index).getSelectedAnswer().contains("option2")) {
                    setFocus(btn[1]);
                }
                if (queslist.get(que_index).getSelectedAnswer().contains("option3")) {
                    setFocus(btn[2]);
                }
                if (queslist.get(que_index).getSelectedAnswer().contains("option4")) {
                    setFocus(btn[3]);
                } else if (queslist.get(que_index).getSelectedAnswer().equalsIgnoreCase("NA")) {
                    llFib.setVisibility(View.VISIBLE);
                    layoutFibans.removeAllViews();
                    editTextLists.clear();
                    wvTest.setVisibility(View.VISIBLE);
                    llMcq.setVisibility(View.GONE);
                }
                wvTest.clearView();
                // A value of exactly "NA" becomes empty, and the "&#39;" entity is turned back
                // into an apostrophe before the options are added to the page.
                option1_A = queslist.get(que_index).getOption1().replaceAll("^NA$", "").replaceAll("&#39;", "'");
                option2_A = queslist.get(que_index).getOption2().replaceAll("^NA$", "").replaceAll("&#39;", "'");
                option3_A = queslist.get(que_index).getOption3().replaceAll("^NA$", "").replaceAll("&#39;", "'");
                option4_A = queslist.get(que_index).getOption4().replaceAll("^NA$", "").replaceAll("&#39;", "'");

                // Question and options are written into one HTML document. JavaScript was enabled
                // on this WebView in onCreate.
                wvTest.loadData("<!DOCTYPE html> <html>" + queslist.get(que_index).getQuestion().replaceAll("&#39;", "'") + option1_A + option2_A + option3_A + option4_A + "</html>", "text/html; charset=utf-8", "utf-8");
                wvTest.scrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (queslist.get(que_index).getQuestType().equalsIgnoreCase("FIB")) {
            wvTest.setVisibility(View.VISIBLE);
            llMfq.setVisibility(View.GONE);
            llMcq.setVisibility(View.GONE);
            llTf.setVisibility(View.GONE);
            llITQ.setVisibility(View.GONE);
            tlAnswer.setVisibility(View.GONE);
            llFib.setVisibility(View.VISIBLE);
            llOption.removeAllViews();
            wvTest.clearView();
            layoutFibans.removeAllViews();
            editTextLists.clear();
            option1_A = queslist.get(que_index).getOption1().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option2_A = queslist.get(que_index).getOption2().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option3_A = queslist.get(que_index).getOption3().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option4_A = queslist.get(que_index).getOption4().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            wvTest.loadData("<!DOCTYPE html> <html>" + queslist.get(que_index).getQuestion().replaceAll("&#39;", "'") + option1_A + option2_A + option3_A + option4_A + "</html>", "text/html; charset=utf-8", "utf-8");
            wvTest.scrollTo(0, 0);
            // The number and length of the blanks come from the correct answer. The saved answer
            // only fills boxes that already exist.
            setFIBLayout(queslist.get(que_index).getCorrectAnswer(), queslist.get(que_index).getSelectedAnswer());

        } else if (queslist.get(que_index).getQuestType().equalsIgnoreCase("ITQ")) {
            wvTest.setVisibility(View.VISIBLE);
            llITQ.setVisibility(View.VISIBLE);
            llTf.setVisibility(View.GONE);
            llMcq.setVisibility(View.GONE);
            llFib.setVisibility(View.GONE);
            llMfq.setVisibility(View.GONE);
            tlAnswer.setVisibility(View.GONE);
            llOption.removeAllViews();
            // An ITQ answer is free text, shown again when the question is revisited.
            if (!queslist.get(que_index).getSelectedAnswer().equalsIgnoreCase("")) {
                etItq.setText("" + queslist.get(que_index).getSelectedAnswer());
            } else {
                etItq.setText("");
            }
            wvTest.clearView();
            option1_A = queslist.get(que_index).getOption1().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option2_A = queslist.get(que_index).getOption2().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option3_A = queslist.get(que_index).getOption3().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option4_A = queslist.get(que_index).getOption4().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            wvTest.loadData("<!DOCTYPE html> <html>" + queslist.get(que_index).getQuestion().replaceAll("&#39;", "'") + option1_A + option2_A + option3_A + option4_A + "</html>", "text/html; charset=utf-8", "utf-8");
            wvTest.scrollTo(0, 0);
        } else if (queslist.get(que_index).getQuestType().equalsIgnoreCase("TOF")) {
            llTf.setVisibility(View.VISIBLE);
            wvTest.setVisibility(View.VISIBLE);
            llITQ.setVisibility(View.GONE);
            llMcq.setVisibility(View.GONE);
            llFib.setVisibility(View.GONE);
            llMfq.setVisibility(View.GONE);
            tlAnswer.setVisibility(View.GONE);
            setUnFocusAll();
            // Restores the true/false highlight from the stored answer. Any other value leaves
            // both buttons unselected.
            if(queslist.get(que_index).getSelectedAnswer().equalsIgnoreCase("true")) {
                setFocus(tfbtn[0]);
            } else if(queslist.get(que_index).getSelectedAnswer().equalsIgnoreCase("false")) {
                setFocus(tfbtn[1]);
            }
            wvTest.clearView();
            option1_A = queslist.get(que_index).getOption1().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option2_A = queslist.get(que_index).getOption2().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option3_A = queslist.get(que_index).getOption3().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            option4_A = queslist.get(que_index).getOption4().replaceAll("^NA$", "").replaceAll("&#39;", "'");
            wvTest.loadData("<!DOCTYPE html> <html>" + queslist.get(que_index).getQuestion().replaceAll("&#39;", "'") + option1_A + option2_A + option3_A + option4_A + "</html>", "text/html; charset=utf-8", "utf-8");
            wvTest.scrollTo(0, 0);
        } else if (queslist.get(que_index).getQuestType().equalsIgnoreCase("MFQ")) {
            // MFQ questions are drawn entirely with native rows and spinners, so the question
            // WebView is hidden.
            llMfq.setVisibility(View.VISIBLE);
            tlAnswer.setVisibility(View.VISIBLE);
            llQue.removeAllViews();
            tlAnswer.removeAllViews();
            spinner_list.clear();
            wvTest.setVisibility(View.GONE);
            llFib.setVisibility(View.GONE);
            llMcq.setVisibility(View.GONE);
            llTf.setVisibility(View.GONE);
            llITQ.setVisibility(View.GONE);
            setMFQlayout(queslist.get(que_index).getQuestions(), queslist.get(que_index).getSelectedAnswer());
        }
    }

    /**
     * Removes all whitespace from the correct answer, lowercases it and splits it on commas, one
     * table row per blank with one box per letter. For example, "New Delhi, Agra" gives rows of 8
     * and 4 boxes. Typing moves focus forward and delete on an empty box moves it back. Finally
     * the saved answer is filled in letter by letter.
     */
    private void setFIBLayout(String correctAnswer, String selectedAnswer) {
        String[] answerList = null;

        correctAnswer = correctAnswer.replaceAll("\\s", "");
        correctAnswer = correctAnswer.toLowerCase();
        if (correctAnswer.contains(",")) {
            // String.split drops trailing empty parts, so "ab," yields one blank.
            answerList = correctAnswer.split(",");
        } else {
            answerList = new String[]{correctAnswer};
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        TableLayout itemView = inflater.inflate(
                R.layout.layout_linearblanks, null, false).findViewById(R.id.ll_blanks);
        for (int i = 0; i < answerList.length; i++) {
            TableRow tableRow = new TableRow(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(params);
            tableRow.setPadding(0, 30, 0, 30);
            // A blank of length 0 gives a row with only its number and no boxes.
            EditText[] editTextList = new EditText[answerList[i].length()];
            View numberView = LayoutInflater.from(this).inflate(R.layout.view_textqnum, null, false);
            TextView tvNum = numberView.findViewById(R.id.tv_qNum);
            tvNum.setText((i + 1) + ". ");
            tvNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tableRow.addView(tvNum);

            for (int j = 0; j < answerList[i].length(); j++) {
                View editView = LayoutInflater.from(this).inflate(R.layout.view_editblanks, null, false);
                final EditText editText = editView.findViewById(R.id.et_blank);
                // The first box gets the left-edge background, the last the right-edge one, and
                // inner boxes the middle one. A one-letter blank gets only the left edge, because
                // j == 0 is tested first.
                if (j == 0) {
                    editText.setBackgroundResource(R.drawable.blank_left_bg);
                } else if (j == answerList[i].length() - 1) {
                    editText.setBackgroundResource(R.drawable.blank_right_bg);
                } else {
                    editText.setBackgroundResource(R.drawable.blank_bg);
                }
                tableRow.addView(editText);
                editTextList[j] = editText;
                // Puts the cursor after any existing letter. Returning false lets the normal touch
                // handling continue.
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        editText.setSelection(editText.getText().length());
                        return false;
                    }
                });
                final int charPos = j;
                final EditText[] editList = editTextList;
                // Delete on an empty box moves focus to the box before it. On the first box
                // (charPos 0) nothing moves.
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            if (editText.getText().toString().length() == 0) {
                                if (charPos + 1 <= 1) {
                                    return false;
                                } else {
                                    editList[charPos - 1].requestFocus();
                                }
                            }
                        }
                        return false;
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {



                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // When a box reaches one character, focus moves to the next focusable box
                        // unless this box is the last. A lone newline empties the box instead.
                        if(!editable.toString().equals("\n")) {
                            String s = editable.toString();
                            int textlength = s.length();
                            if (textlength == 1) {
                                if (charPos != editList.length - 1) {
                                    if (editList[charPos + 1].isFocusable()) {
                                        if (charPos != editList.length - 1) {
                                            editList[charPos + 1].requestFocus();
                                        }
                                    } else {
                                        // If the next box is not focusable, the scan looks for the
                                        // first focusable box starting from index 1.
                                        int count = 1;
                                        while (!editList[count].isFocusable()) {
                                            count++;
                                        }
                                        if (count <= editList.length) {
                                            editList[count].requestFocus();
                                        }
                                    }
                                }
                            }
                            if (textlength > 1) {
                                // Typing into a full box leaves two characters. Only the new one
                                // is kept, and that setText re-enters this watcher with one
                                // character, which advances focus. For example, "a" followed by
                                // typing "b" keeps "b".
                                editText.setText("" + s.charAt(1));
                                editText.setSelection(editText.getText().length());
                            }
                        } else {
                            editText.setText("");
                        }
                    }

                });
            }
            // The row index becomes the list index, matching the comma order used when the answer
            // is built.
            editTextLists.add(editTextList);
            itemView.addView(tableRow);
        }
        layoutFibans.addView(itemView);
        /*fill the blanks with the saved answer*/
        if (!selectedAnswer.equalsIgnoreCase("blank")) {
            String[] strs1 = null;
            if (selectedAnswer.contains(",")) {
                strs1 = new String[selectedAnswer.split(",").length];
                for (int i = 0; i < selectedAnswer.split(",").length; i++) {
                    strs1[i] = selectedAnswer.split(",")[i];
                }
            } else {
                strs1 = new String[]{selectedAnswer};
            }
            for (int i = 0; i < strs1.length; i++) {
                for (int j = 0; j < strs1[i].length(); j++) {
                    editTextLists.get(i)[j].setText("" + strs1[i].charAt(j));
                }
            }
        }
    }

    /**
     * Adds one row per pair, with column A numbered 1, 2, … and column B lettered A, B, …. It then
     * lays out one answer spinner per pair in a grid of three per row, and finally selects the
     * letters from the saved answer.
     */
    private void setMFQlayout(List<OnlineQues> q_ans_list, String selectedAnswer) {
        answers_list.clear();
        answers_list.add("Select");
        for (int i = 0; i < q_ans_list.size(); i++) {

            View ll = LayoutInflater.from(this).inflate(R.layout.layout_mfq_rows, null, false);
            final WebView colA = ll.findViewById(R.id.colA);
            final WebView colB = ll.findViewById(R.id.colB);
            colA.loadData(q_ans_list.get(i).getColumnA(), "text/html", "UTF-8");
            colB.loadData(q_ans_list.get(i).getColumnB(), "text/html", "UTF-8");
            colA.getSettings().setDefaultFontSize(12);
            colA.getSettings().setJavaScriptEnabled(true);
            TextView tvA_index = ll.findViewById(R.id.tv_colA_index);
            tvA_index.setText((i + 1) + ") ");
            TextView tvB_index = ll.findViewById(R.id.tv_colB_index);
            // getCharForNumber gives letters only for 1 to 26, so the letters cover up to 26
            // pairs.
            tvB_index.setText("" + getCharForNumber(i + 1) + ") ");
            llQue.addView(ll);
            answers_list.add(getCharForNumber(i + 1));
        }
        // Rows are the ceiling of pairs divided by three. For example, 7 pairs give 3 rows of 3, 3
        // and 1 spinners.
        int rows = 0;
        if (q_ans_list.size() % 3 == 0) {
            rows = q_ans_list.size() / 3;
        } else {
            rows = (q_ans_list.size() / 3) + 1;
        }

        int q_index = 1;
        for (int i = 0; i < rows; i++) {
            TableRow tableRow = new TableRow(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(params);
            int j;
            for (j = 0; j < 3; j++) {
                // On the last row of an uneven count, the loop stops at the remainder. For 7 pairs
                // it stops at column 1, creating a single spinner.
                if (i == rows - 1 && q_ans_list.size() % 3 != 0 && q_ans_list.size() % 3 == j) {
                    break;
                }
                LinearLayout ll = new LinearLayout(this);
                LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                Spinner spinner = new Spinner(this);
                TextView q_index_tv = new TextView(this);
                q_index_tv.setText((q_index++) + ". ");
                q_index_tv.setTypeface(Typeface.DEFAULT_BOLD);
                mParam.setMargins(0, 0, 15, 20);
                ll.addView(q_index_tv);
                ll.addView(spinner, mParam);
                tableRow.addView(ll);

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                        R.layout.spinner_test_item, answers_list);
                dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                spinner.setAdapter(dataAdapter);
                spinner_list.add(spinner);
            }
            // a single row continues from where the column loop stopped
            if (rows == 1) {
                for (; j < q_ans_list.size(); j++) {
                    LinearLayout ll = new LinearLayout(this);
                    LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    Spinner spinner = new Spinner(this);
                    TextView q_index_tv = new TextView(this);
                    q_index_tv.setText((q_index++) + ". ");
                    q_index_tv.setTypeface(Typeface.DEFAULT_BOLD);
                    mParam.setMargins(0, 0, 15, 20);
                    ll.addView(q_index_tv);
                    ll.addView(spinner, mParam);
                    tableRow.addView(ll);

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                            R.layout.spinner_test_item, answers_list);
                    dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                    spinner.setAdapter(dataAdapter);
                    spinner_list.add(spinner);
                }
            }
            // Rows are inserted at index i in order, so the grid reads left to right, top to
            // bottom, like spinner_list.
            tlAnswer.addView(tableRow, i);
        }
        // An answer longer than the number of spinners is read as the uploaded form "1-A,2-,3-C".
        // The character at position 2 of each part is taken, or X for a shorter part, giving
        // "AXC". Each non-X letter then selects its position in the spinner's adapter.
        if (!selectedAnswer.equalsIgnoreCase("")) {
            if (selectedAnswer.length() > spinner_list.size()) {
                String[] list = selectedAnswer.split(",");
                selectedAnswer = "";
                for (int i = 0; i < list.length; i++) {
                    if (list[i].length() < 3) {
                        selectedAnswer += "X";
                    } else {
                        selectedAnswer += list[i].charAt(2);
                    }
                }
            }
            for (int i = 0; i < spinner_list.size(); i++) {
                // The answer must have at least one character per spinner, because charAt(i) is
                // read for every spinner.
                if (selectedAnswer.charAt(i) != 'X') {
                    spinner_list.get(i).setSelection(
                            ((ArrayAdapter<String>) spinner_list.get(i).getAdapter()).getPosition(String.valueOf(selectedAnswer.charAt(i))));
                }
            }
        }

    }

    /**
     * Maps 1 to "A" through 26 to "Z". Any other number gives null.
     */
    private String getCharForNumber(int i) {
        return i > 0 && i < 27 ? String.valueOf((char) (i + 'A' - 1)) : null;
    }

    /**
     * Counts every question, not just the current subject, and shows answered over total. For
     * example, 3 empty answers out of 20 show "17 / 20".
     */
    private void unanswered_count() {
        int unansewred_cnt = 0;
        for (int i = 0; i < testQueList.size(); i++) {
            if (testQueList.get(i).getSelectedAnswer().equalsIgnoreCase("")) {
                unansewred_cnt++;
            }
        }
        tvTestCount.setText((testQueList.size() - unansewred_cnt) + " / " + testQueList.size());
    }

    /**
     * Marks a button as chosen with the practice_btn_opt background and white text. Its focusable
     * state is turned on.
     */
    private void setFocus(Button view) {
        view.setBackgroundResource(R.drawable.practice_btn_opt);
        view.setFocusable(true);
        view.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Returns a single button to the unchosen look, with the practice_btn_optsel background and
     * dark text.
     */
    private void setUnFocus(Button button) {
        button.setBackgroundResource(R.drawable.practice_btn_optsel);
        button.setFocusable(false);
        button.setTextColor(Color.parseColor("#444444"));
    }

    /**
     * Toggles opt in the comma-joined MAQ answer. Removal tries ",opt", then "opt,", then opt
     * alone, so no stray comma is left. For example, "option1,option3" minus option3 gives
     * "option1", and minus option1 gives "option3". Adding appends ",opt".
     */
    private void maqCheck(String opt, Button btn) {
        if (selectedAnswer.equalsIgnoreCase("")) {
            selectedAnswer = opt;
            setFocus(btn);
        } else {
            if (selectedAnswer.contains("," + opt)) {
                String str1, str2;
                str1 = selectedAnswer.substring(0, selectedAnswer.indexOf("," + opt));
                str2 = selectedAnswer.substring(selectedAnswer.indexOf("," + opt) + ("," + opt).length());
                selectedAnswer = str1 + str2;
                setUnFocus(btn);
            } else if (selectedAnswer.contains(opt + ",")) {
                String str1, str2;
                str1 = selectedAnswer.substring(0, selectedAnswer.indexOf(opt + ","));
                str2 = selectedAnswer.substring(selectedAnswer.indexOf(opt + ",") + (opt + ",").length());
                selectedAnswer = str1 + str2;
                setUnFocus(btn);
            } else if (selectedAnswer.contains(opt)) {
                String str1, str2;
                str1 = selectedAnswer.substring(0, selectedAnswer.indexOf(opt));
                str2 = selectedAnswer.substring(selectedAnswer.indexOf(opt) + opt.length());
                selectedAnswer = str1 + str2;
                setUnFocus(btn);
            } else {
                setFocus(btn);
                selectedAnswer = selectedAnswer + "," + opt;
            }
        }
    }

    /**
     * Resets all six buttons to the unchosen look.
     */
    private void setUnFocusAll() {
        for (int i = 0; i < btn.length; i++) {
            btn[i].setBackgroundResource(R.drawable.practice_btn_optsel);
            btn[i].setFocusable(false);
            btn[i].setTextColor(Color.parseColor("#444444"));
        }
        for (int i = 0; i < tfbtn.length; i++) {
            tfbtn[i].setBackgroundResource(R.drawable.practice_btn_optsel);
            tfbtn[i].setFocusable(false);
            tfbtn[i].setTextColor(Color.parseColor("#444444"));
        }
    }

    /**
     * Counts unanswered questions and answered questions marked for review across all subjects.
     * While the countdown runs, it asks for confirmation with a cancel option. After time is up,
     * it offers only OK, which submits.
     */
    public void finishalert() {
        int unans = 0, rev = 0;
        for (int i = 0; i < arrayOfArrays.size(); i++) {
            for (int j = 0; j < arrayOfArrays.get(i).size(); j++) {
                if (arrayOfArrays.get(i).get(j).getSelectedAnswer().equalsIgnoreCase("")) {
                    unans++;
                }
                // A question that is marked but has no answer is counted only as unanswered.
                if (arrayOfArrays.get(i).get(j).isReviewflag() && !arrayOfArrays.get(i).get(j).getSelectedAnswer().equalsIgnoreCase("")) {
                    rev++;
                }
            }
        }
        String message = "Are you sure you want to finish this Test? " + "\n\n"
                + "There are " + unans + " Unanswerd Questions. " + "\n\n"
                + " There are " + rev + " Questions as marked for Review.";
        //if time remaining
        if (timerStatus != TimerStatus.STOPPED) {
            AlertDialog.Builder alert_box = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrepareResult();
                            dialog.dismiss();
                            // After submitting, the static dump and the stored preferences are
                            // emptied, so a later start does not restore this attempt.
                            dump_arrayOfArrays = new ArrayList<>();
                            SharedPreferences sharedPreferences = getSharedPreferences("DUMP", Context.MODE_PRIVATE);
                            sharedPreferences.edit().clear().apply();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // The dialog cannot be dismissed by back or an outside tap, so one of its buttons must
            // be chosen.
            alert_box.setCancelable(false);
            alert_box.show();
        } else {
            AlertDialog.Builder alert_box = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Time's UP")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PrepareResult();
                            dialog.dismiss();
                        }
                    });
            alert_box.setCancelable(false);
            alert_box.show();
        }
    }

    /**
     * Builds one JSON record per question, subject by subject, and sends them all in a single
     * submit request.
     */
    public void PrepareResult() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < arrayOfArrays.size(); i++) {
            for (int j = 0; j < arrayOfArrays.get(i).size(); j++) {
                jsonArray.put(prepareJsonObj(arrayOfArrays.get(i).get(j)));
            }
        }
        new saveResulttoServer().execute(jsonArray);
    }

    /**
     * Static, so it outlives this activity instance within the process. onPause fills it and the
     * restore code reads it.
     */
    static ArrayList<ArrayList<OnlineQuestionObj>> dump_arrayOfArrays = new ArrayList<>();

    /**
     * Recomputes the style from the answer and review flag instead of using the stored style.
     * Empty and not marked gives not answered, empty and marked gives marked for review, answered
     * and not marked gives answered, and answered and marked gives the combined style.
     */
    private JSONObject prepareJsonObj(OnlineQuestionObj obj) {
        String style = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (obj.getSelectedAnswer().equalsIgnoreCase("") && !obj.isReviewflag()) {
                style = "not_answered_div";
            } else if (obj.getSelectedAnswer().equalsIgnoreCase("") && obj.isReviewflag()) {
                style = "markedrview_div";
            } else if (!obj.getSelectedAnswer().equalsIgnoreCase("") && !obj.isReviewflag()) {
                style = "answered_div";
            } else {
                style = "answered_marked_div";
            }
            // With per-type sections, the marks come from the section whose questType matches, and
            // a later match overwrites an earlier one. If no section matches, the record has no
            // marks keys.
            if(listSectionDetails.size() > 0) {
                for (int i = 0; i < listSectionDetails.size(); i++) {
                    if (obj.getQuestType().equalsIgnoreCase(listSectionDetails.get(i).getQuestType())) {
                        jsonObject.put("correctMarks", listSectionDetails.get(i).getCorrectAnswerMarks());
                        jsonObject.put("wrongMarks", listSectionDetails.get(i).getWrongAnswerMarks());
                    }
                }
                jsonObject.put("question_number", obj.getQuestion_number());
                jsonObject.put("questionId", obj.getQuestionId());
                jsonObject.put("correctAnswer", obj.getCorrectAnswer());
                jsonObject.put("selectedAnswer", obj.getSelectedAnswer());
                jsonObject.put("style", style);
                jsonObject.put("timeTaken", obj.getTimeTaken());
                jsonObject.put("subjectGroup",obj.getSubjectGroup());
                jsonObject.put("subjectName", obj.getSubjectName());
                jsonObject.put("questType", obj.getQuestType());
                jsonObject.put("testCategory", testCategory);
            } else {
                jsonObject.put("question_number", obj.getQuestion_number());
                jsonObject.put("questionId", obj.getQuestionId());
                jsonObject.put("correctAnswer", obj.getCorrectAnswer());
                jsonObject.put("selectedAnswer", obj.getSelectedAnswer());
                jsonObject.put("style", style);
                jsonObject.put("timeTaken", obj.getTimeTaken());
                jsonObject.put("subjectGroup",obj.getSubjectGroup());
                jsonObject.put("subjectName", obj.getSubjectName());
                jsonObject.put("questType", obj.getQuestType());
                jsonObject.put("correctMarks", correctMarks);
                jsonObject.put("wrongMarks", wrongMarks);
                jsonObject.put("testCategory", testCategory);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Converts testTime from seconds. For example, 5310 s gives 5,310,000 ms.
     */
    private void setTimerValues() {
        // assigning values after converting to milliseconds
        timeCountInMilliSeconds = testTime * 1000;
    }

    /**
     * Restarts the count-up from now. The runnable adds its own elapsed time on top of
     * timeSwapBuff.
     */
    private void startCountUpTimer() {
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Closes the current visit by adding the time since startTime to timeSwapBuff and stopping the
     * runnable. Calling it twice without startCountUpTimer in between would add the same stretch
     * again.
     */
    public void saveTimetaken() {
        timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
        timeSwapBuff += timeInMilliseconds;
        customHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Toggles the countdown. Starting also sets the duration and the progress bar range.
     */
    private void startStop() {
        if (timerStatus == TimerStatus.STOPPED) {
            // call to initialize the timer values
            setTimerValues();
            // call to initialize the progress bar values
            setProgressBarValues();
            // changing the timer status to started
            timerStatus = TimerStatus.STARTED;
            // call to start the count down timer
            startCountDownTimer();

        } else {
            // changing the timer status to stopped
            timerStatus = TimerStatus.STOPPED;
            // call to stop the count down timer
            stopCountDownTimer();

        }
    }

    /**
     * Sends the question at quesNo of the current subject only when it is answered and either
     * marked or not "XXX". For example, an answered and marked question is sent with
     * "answered_marked_div", an answered unmarked one with "answered_div", and a marked question
     * with no answer is not sent.
     */
    public void uploadtoServer(int quesNo) {
        if(((!arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().equalsIgnoreCase("") && !arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().equalsIgnoreCase("XXX")) || arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).isReviewflag()) &&
                (!arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().equalsIgnoreCase("") || !arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).isReviewflag())) {
            String selectedAnswer = null, style = null;
            if (!arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().equalsIgnoreCase("") && arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).isReviewflag()) {
                selectedAnswer = arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer();
                style = "answered_marked_div";
            } else if (!arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().equalsIgnoreCase("") && !arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).isReviewflag()) { //if answered & not reviewed
                selectedAnswer = arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer();
                style = "answered_div";
            }
            // MFQ answers are sent in numbered form, with spinner_list still holding this
            // question's spinners. For example, "AXC" becomes "1-A,2-,3-C", and an answer made
            // only of X becomes empty.
            if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MFQ")) {
                selectedAnswer = "";
                for (int i = 0; i < spinner_list.size(); i++) {
                    if (allCharactersSame(arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer())) {
                        selectedAnswer = "";
                    } else {
                        if (arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().charAt(i) != 'X') {
                            if (i == spinner_list.size() - 1) {
                                selectedAnswer += (i + 1) + "-" + arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().charAt(i);
                            } else {
                                selectedAnswer += (i + 1) + "-" + arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getSelectedAnswer().charAt(i) + ",";
                            }
                        } else {
                            if (i == spinner_list.size() - 1) {
                                selectedAnswer += (i + 1) + "-";
                            } else {
                                selectedAnswer += (i + 1) + "-" + ",";
                            }
                        }
                    }
                }
            }
            // With per-type sections, one request goes out per section whose questType matches the
            // question, using that section's marks. Otherwise the test-wide marks from the intent
            // are used.
            if(!getIntent().getStringExtra("jeeSectionTemplate").equalsIgnoreCase("NA")) {
                for(int i = 0; i < listSectionDetails.size(); i++) {
                    if(listSectionDetails.get(i).getQuestType().equalsIgnoreCase(arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType())) {
                        new savetoServer().execute(
                                selectedAnswer,
                                arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getCorrectAnswer(),
                                ""+style,
                                ""+arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getTimeTaken(),
                                ""+getIntent().getStringExtra("testId"),
                                ""+ getIntent().getStringExtra("studentId"),
                                ""+arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestionId(),
                                ""+listSectionDetails.get(i).getCorrectAnswerMarks(),
                                ""+listSectionDetails.get(i).getWrongAnswerMarks(),
                                ""+arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType());
                    }
                }
            } else {
                new savetoServer().execute(
                        selectedAnswer,
                        arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getCorrectAnswer(),
                        ""+style,
                        ""+arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getTimeTaken(),
                        ""+getIntent().getStringExtra("testId"),
                        ""+ getIntent().getStringExtra("studentId"),
                        ""+arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestionId(),
                        ""+getIntent().getStringExtra("correctMarks"),
                        ""+getIntent().getStringExtra("wrongMarks"),
                        ""+arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType());
            }
        } else {
            if(arrayOfArrays.get(spinner.getSelectedItemPosition()).get(quesNo).getQuestType().equalsIgnoreCase("MFQ")) {

            } else {
                if(getIntent().getStringExtra("jeeSectionTemplate").equalsIgnoreCase("NA")) {

                }
            }
        }
    }

    /**
     * True when every character is 'X', and also for an empty string.
     */
    public boolean allCharactersSame(String s) {
        int n = s.length();
        for (int i = 0; i < n; i++)
            if (s.charAt(i) != 'X') {
                return false;
            }
        return true;
    }

    /**
     * Posts one question record inside "updatedRecords", with its fields taken from params in the
     * order uploadtoServer passes them. The response text is returned, but no onPostExecute reads
     * it.
     */
    private class savetoServer extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String Url = "";
            JSONObject innerObject = null, outerObject = null;
            try {
                innerObject = new JSONObject();
                innerObject.put("selectedAnswer", params[0]);
                innerObject.put("correctAnswer", params[1]);
                innerObject.put("style", params[2]);
                innerObject.put("timeTaken", params[3]);
                innerObject.put("testId", params[4]);
                innerObject.put("studentId", params[5]);
                innerObject.put("questionId", params[6]);
                innerObject.put("correctMarks", params[7]);
                innerObject.put("wrongMarks", params[8]);
                innerObject.put("questType",params[9]);

                JSONArray parameter = new JSONArray();
                parameter.put(innerObject);

                outerObject = new JSONObject();
                outerObject.put("schemaName", "YOUR_SCHEMA_NAME");
                outerObject.put("updatedRecords", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Url = "https://api.testportal.example/updateStudentTestQuestion";
            // If building the JSON failed, outerObject may still be null, and String.valueOf then
            // sends the text "null".
            final RequestBody body = RequestBody.create(JSON, String.valueOf(outerObject));
            Request request = new Request.Builder()
                    .url(Url)
                    .post(body)
                    .build();
            String responseString = "";
            Response response = null;
            try {
                // The call runs synchronously on the background thread. A network failure yields
                // the text "null" instead of throwing.
                response = client.newCall(request).execute();
                responseString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                responseString = "null";
            }
            return responseString;
        }
    }

    /**
     * Posts a time-taken update as a values/where record. params are testId, studentId, questionId
     * and timeTaken, in that order.
     */
    private class UpdateTimeTaken extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String Url = "";
            JSONObject values = null, where = null, outerObject = null;
            try {
                values = new JSONObject();
                values.put("timeTaken", params[3]);

                where = new JSONObject();
                where.put("testId", params[0]);
                where.put("studentId", params[1]);
                where.put("questionId", params[2]);

                JSONObject record = new JSONObject();
                record.put("values", values);
                record.put("where", where);

                JSONArray parameter = new JSONArray();
                parameter.put(record);

                outerObject = new JSONObject();
                outerObject.put("schemaName", "YOUR_SCHEMA_NAME");
                outerObject.put("updatedRecords", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Url = "https://api.testportal.example/updateTimeTaken";
            final RequestBody body = RequestBody.create(JSON, String.valueOf(outerObject));
            Request request = new Request.Builder()
                    .url(Url)
                    .post(body)
                    .build();
            String responseString = "";
            Response response = null;
            try {
                response = client.newCall(request).execute();
                responseString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                responseString = "null";
            }
            return responseString;
        }
    }

    /**
     * Posts the style "not_answered_div" for one question, using the identifiers given to the
     * constructor. The values passed to execute() are ignored.
     */
    private class UpdateStyle extends AsyncTask<String, Void, String> {

        String testId, studentId, questionId, timeTaken;

        UpdateStyle(String testId, String studentId, String questionId, String timeTaken) {
            super();
            this.testId = testId;
            this.studentId = studentId;
            this.questionId = questionId;
            // Concatenating with "" turns a null time into the text "null".
            this.timeTaken = "" + timeTaken;
        }

        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String Url = "";
            JSONObject values = null, where = null, outerObject = null;
            try {
                values = new JSONObject();
                values.put("style", "not_answered_div");

                where = new JSONObject();
                where.put("testId", testId);
                where.put("studentId", studentId);
                where.put("questionId", questionId);

                JSONObject record = new JSONObject();
                record.put("values", values);
                record.put("where", where);

                JSONArray parameter = new JSONArray();
                parameter.put(record);

                outerObject = new JSONObject();
                outerObject.put("schemaName", "YOUR_SCHEMA_NAME");
                outerObject.put("updatedRecords", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Url = "https://api.testportal.example/updateStyle";
            final RequestBody body = RequestBody.create(JSON, String.valueOf(outerObject));
            Request request = new Request.Builder()
                    .url(Url)
                    .post(body)
                    .build();
            String responseString = "";
            Response response = null;
            try {
                response = client.newCall(request).execute();
                responseString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                responseString = "null";
            }
            return responseString;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after the style request returns, so the time update always
            // starts after the style update has finished.
            new UpdateTimeTaken().execute(testId, studentId, questionId, timeTaken);
        }
    }

    /**
     * Clears the pause and stop flags and, before the first pause only, may take the remaining
     * time saved earlier. It cancels any running countdown and starts a new one that ticks each
     * second. timeRemaining starts at the full duration, so a pause before the first tick saves
     * all of it.
     */
    private void startCountDownTimer() {
        isPaused = false;
        isCanceled = false;
        CheckingSharedPreferenceValue();
        if (countDownTimer != null) countDownTimer.cancel();
        timeRemaining = timeCountInMilliSeconds;
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {

            public void onTick(long millisUntilFinished) {
                // After onPause or onStop has set a flag, the next tick cancels this timer instead
                // of updating the display.
                if (!isPaused && !isCanceled) {
                    timeRemaining = millisUntilFinished;
                    total_testTime = total_testTime + 1000;
                    tvTestTimer.setText(hmsTimeFormatter(millisUntilFinished));
                    // Progress is in seconds, matching the maximum set in setProgressBarValues.
                    progressBarCircle.setProgressWithAnimation((int) (millisUntilFinished / 1000), 10);
                } else {
                    cancel();
                }
            }

            // Marks the status STOPPED before calling finishalert, so the user sees the time-up
            // dialog, whose only button submits.
            public void onFinish() {
                timeRemaining = 0l;
                tvTestTimer.setText(hmsTimeFormatter(0));
                progressBarCircle.setProgress(0);
                // changing the timer status to stopped
                timerStatus = TimerStatus.STOPPED;
                finishalert();
            }
        }.start();
    }

    // resumes the remaining time saved for this test when the activity was last paused
    private void CheckingSharedPreferenceValue() {
        // Runs only before this instance's first pause. If a nonzero remaining time is stored and
        // the dump's first question matches the fetched one, the countdown continues from that
        // time. It needs arrayOfArrays to be filled, so startTest must have run.
        if (app_State == 0) {
            String json = null;
            SharedPreferences sharedPreferences = getSharedPreferences("DUMP", Context.MODE_PRIVATE);
            json = sharedPreferences.getString("DumpList", null);
            Long value = 0l;
            value = sharedPreferences.getLong("TimerValue", 0l);
            Gson gson = new Gson();
            if (value != 0) {
                Type listType = new TypeToken<ArrayList<ArrayList<OnlineQuestionObj>>>() {
                }.getType();
                try {
                    dump_arrayOfArrays = gson.fromJson(json, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (dump_arrayOfArrays.size() > 0) {
                    if (dump_arrayOfArrays.get(0).get(0).getQuestion().equalsIgnoreCase(arrayOfArrays.get(0).get(0).getQuestion())) {
                        timeCountInMilliSeconds = value;
                    }
                }
            }
        }
    }

    /**
     * Stops the countdown and writes the current lists as JSON, with the remaining milliseconds,
     * to the "DUMP" preferences. app_State becomes 1, so onResume restarts the countdown from
     * timeRemaining.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        if (countDownTimer != null) countDownTimer.cancel();
        // Assigns a reference to the live lists, so the static dump and arrayOfArrays are the same
        // object until one is replaced.
        dump_arrayOfArrays = arrayOfArrays;
        gson = new Gson();
        inputString = gson.toJson(dump_arrayOfArrays);
        SharedPreferences sharedPreferences = getSharedPreferences("DUMP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        editor.commit();
        timeCountInMilliSeconds = timeRemaining;
        sharedPreferences = getSharedPreferences("DUMP", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        sharedPreferences = getSharedPreferences("DUMP", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("DumpList", inputString);
        editor.putLong("TimerValue", timeCountInMilliSeconds);
        // commit writes synchronously, so the dump is on disk before onPause returns. The clears
        // above are replaced by this final write.
        editor.commit();
        app_State = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resumed instance with time left restarts here. On first launch the countdown
        // starts from startTest instead.
        if (app_State == 1 && timeRemaining > 0) {
            timeCountInMilliSeconds = timeRemaining;
            startCountDownTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown keeps running after onStop until its next tick sees this flag. onResume
        // clears it through startCountDownTimer.
        isCanceled = true;
    }

    private void stopCountDownTimer() {
        // Requires a countdown to have been created, because cancel() is called without a null
        // check.
        countDownTimer.cancel();
    }

    public void setProgressBarValues() {
        // The long is cast to int before dividing. For example, 5,400,000 ms gives a maximum and
        // start of 5400 seconds.
        progressBarCircle.setProgressMax((int) timeCountInMilliSeconds / 1000);
        progressBarCircle.setProgress((int) timeCountInMilliSeconds / 1000);
    }

    /**
     * Method to format milliseconds to Time format
     */
    public String hmsTimeFormatter(long milliSeconds) {
        // Splits milliseconds into hours, minutes within the hour and seconds within the minute.
        // For example, 3,725,000 ms gives "01:02:05". Hours are not capped, so 100 hours show as
        // "100:00:00".
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    /**
     * Shows one row per question of the current subject. The row label carries the chosen letter
     * or the raw answer, and a coloured status is worked out from the answer and flags, then from
     * the style.
     */
    public class OnlineTestQueListAdapter extends RecyclerView.Adapter<OnlineTestQueListAdapter.ViewHolder> {
        private List<OnlineQuestionObj> queslist;
        private Context _context;

        public OnlineTestQueListAdapter(Context context, List<OnlineQuestionObj> queslist) {
            this.queslist = queslist;
            this._context = context;
        }

        @Override
        public OnlineTestQueListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.test_anslist_cardview, parent, false);

            return new OnlineTestQueListAdapter.ViewHolder(v);

        }

        @Override
        public void onBindViewHolder(final OnlineTestQueListAdapter.ViewHolder holder, final int position) {
            holder.sno_tv.setText("Q " + (position + 1));
            // Only single exact option answers get a letter. An MAQ answer such as
            // "option1,option2" reaches the else branch and shows as "Q 3 - option1,option2".
            if (queslist.get(position).getSelectedAnswer().equalsIgnoreCase("option1")) {
                holder.sno_tv.setText("Q " + (position + 1)+" : A");
            } else if (queslist.get(position).getSelectedAnswer().equalsIgnoreCase("option2")) {
                holder.sno_tv.setText("Q " + (position + 1)+" : B");
            } else if (queslist.get(position).getSelectedAnswer().equalsIgnoreCase("option3")) {
                holder.sno_tv.setText("Q " + (position + 1)+" : C");
            } else if (queslist.get(position).getSelectedAnswer().equalsIgnoreCase("option4")) {
                holder.sno_tv.setText("Q " + (position + 1)+" : D");
            } else if (queslist.get(position).getSelectedAnswer().equalsIgnoreCase("")) {
                holder.sno_tv.setText("Q " + (position + 1));
            }else{
                holder.sno_tv.setText("Q " + (position + 1)+" - "+queslist.get(position).getSelectedAnswer());
            }

            // With no answer, the status goes from "Not Visited" to "Unanswered" once visited, and
            // to "Marked for Review" if also marked.
            if (queslist.get(position).getSelectedAnswer().equalsIgnoreCase("") || queslist.get(position).getSelectedAnswer().equalsIgnoreCase("XXX")) {
                holder.gans_tv.setText("Not Visited");
                holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.notvisited));
                if (queslist.get(position).isVisitedflag()) {
                    holder.gans_tv.setText("Unanswered");
                    holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.unanswered));
                    if (queslist.get(position).isReviewflag()) {
                        holder.gans_tv.setText("Marked for Review");
                        holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.markreview));
                    }
                }
            } else if (!queslist.get(position).getSelectedAnswer().equalsIgnoreCase("")) {
                if (queslist.get(position).isReviewflag()) {
                    holder.gans_tv.setText("Answered & Marked for Review");
                    holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.ansmark));
                } else {
                    holder.gans_tv.setText("Answered");
                    holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.answered));
                }
            }
            // Any style other than "not_visited_div" overrides the status worked out above. For
            // example, a question with "not_answered_div" shows "Unanswered" even if it was never
            // opened.
            if (!queslist.get(position).getStyle().equalsIgnoreCase("not_visited_div")) {
                if (queslist.get(position).getStyle().equalsIgnoreCase("markedrview_div")) {
                    holder.gans_tv.setText("Marked for Review");
                    holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.markreview));
                } else if (queslist.get(position).getStyle().equalsIgnoreCase("not_answered_div")) {
                    holder.gans_tv.setText("Unanswered");
                    holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.unanswered));
                } else if (queslist.get(position).getStyle().equalsIgnoreCase("answered_div")) {
                    holder.gans_tv.setText("Answered");
                    holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.answered));
                } else if (queslist.get(position).getStyle().equalsIgnoreCase("answered_marked_div")) {
                    holder.gans_tv.setText("Answered & Marked for Review");
                    holder.gans_tv.setTextColor(_context.getResources().getColor(R.color.ansmark));
                }
            }
        }

        @Override
        public int getItemCount() {
            return queslist.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is never
            // reused for a different position.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView sno_tv, gans_tv;

            public ViewHolder(View itemView) {
                super(itemView);
                sno_tv = itemView.findViewById(R.id.sno_tv);
                gans_tv = itemView.findViewById(R.id.gans_tv);
            }
        }
    }



    /**
     * Loads the test's questions with a GET request built from testId and studentId. It shows a
     * blocking progress dialog meanwhile.
     */
    public class GetOnlineTestQuestions extends AsyncTask<String, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(StudentOnlineTestActivity.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String Url = "";
            Request.Builder builder = new Request.Builder();
            Url = "https://api.testportal.example/" + "getStudentTestQuestions?"
                    + "schemaName=" + "YOUR_SCHEMA_NAME" + "&" + "testId=" + strings[0] + "&studentId=" + strings[1];
            Request request = builder.url(Url).build();
            String responseString = "";
            Response response = null;
            try {
                response = client.newCall(request).execute();
                responseString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                responseString = "null";
            }
            return responseString;
        }

        @Override
        public void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            // doInBackground never returns null; on a network failure it returns the text "null".
            // new JSONObject rejects that text, so the catch shows the no-data dialog.
            if (responseString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        JSONArray resultArray = jsonObject.getJSONArray("TestCategories");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<OnlineQuestionObj>>() {
                        }.getType();
                        // The questions are read from the "TestCategories" array of the response.
                        testQueList.addAll((List<OnlineQuestionObj>) gson.fromJson(resultArray.toString(), type));
                        if (testQueList.size() > 0) {
                            int totalTimeTaken = 0;
                            for (int i = 0; i < testQueList.size(); i++) {
                                testQueList.get(i).setQuestion_number(i + 1);
                                // Adds up the seconds already spent on each question and takes
                                // them off the test length, so a resumed attempt continues rather
                                // than restarts. For example, 5400 s minus 60 + 0 + 30 leaves 5310
                                // s.
                                totalTimeTaken = totalTimeTaken + Integer.parseInt("" + testQueList.get(i).getTimeTaken());
                            }
                            if(totalTimeTaken > 0) testTime = testTime - totalTimeTaken;
                            startTest();
                        } else {
                            showNoDataDialogue();
                        }
                    } else {
                        showNoDataDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoDataDialogue();
                }
            }
            loading.dismiss();
        }
    }

    /**
     * The dialog cannot be dismissed any other way, and OK closes the activity.
     */
    public void showNoDataDialogue() {
        AlertDialog.Builder alert_box = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage("No Data To Load")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        alert_box.setCancelable(false);
        alert_box.show();
    }

    /**
     * Submits the whole result with the test-level identifiers and marks. On a "200" StatusCode it
     * opens the completed screen and closes this one. Otherwise it shows "Submit Failed" and the
     * user stays on the test.
     */
    private class saveResulttoServer extends AsyncTask<JSONArray, Void, String> {
        ProgressDialog loading;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = new ProgressDialog(StudentOnlineTestActivity.this);
            loading.setMessage("Please wait...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setCancelable(false);
            loading.show();
        }

        @Override
        public String doInBackground(JSONArray... jsonArrays) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String Url = "";
            JSONObject outerObject = null;
            try {
                outerObject = new JSONObject();
                outerObject.put("testId", getIntent().getStringExtra("testId"));
                outerObject.put("studentId", getIntent().getStringExtra("studentId"));
                outerObject.put("correctMarks", correctMarks);
                outerObject.put("wrongMarks", wrongMarks);
                outerObject.put("testCategory", testCategory);
                outerObject.put("schemaName", "YOUR_SCHEMA_NAME");
                outerObject.put("updatedRecords", jsonArrays[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Url = "https://api.testportal.example/" + "submitStudentTest";
            final RequestBody body = RequestBody.create(JSON, String.valueOf(outerObject));
            Request request = new Request.Builder()
                    .url(Url)
                    .post(body)
                    .build();
            String responseString = "";
            Response response = null;
            try {
                response = client.newCall(request).execute();
                responseString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                responseString = "null";
            }
            return responseString;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.dismiss();
            // On a network failure s is the text "null". It fails to parse, so the catch shows
            // "Submit Failed".
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                        for (int i = 0; i < arrayOfArrays.size(); i++) {
                            for (int j = 0; j < arrayOfArrays.get(i).size(); j++) {
                                if (!arrayOfArrays.get(i).get(j).getSelectedAnswer().equalsIgnoreCase("")) {//if answered
                                    if (arrayOfArrays.get(i).get(j).getSelectedAnswer().equalsIgnoreCase(arrayOfArrays.get(i).get(j).getCorrectAnswer())) {

                                    }
                                }
                            }
                        }
                        Intent intent = new Intent(StudentOnlineTestActivity.this, StudentTestOnlineCompleted.class);
                        intent.putExtra("studentId", getIntent().getStringExtra("studentId"));
                        intent.putExtra("testId", getIntent().getStringExtra("testId"));
                        intent.putExtra("jeeSectionTemplate",getIntent().getStringExtra("jeeSectionTemplate"));
                        intent.putExtra("nav", true);
                        startActivity(intent);
                        // The per-question count-up runnable is removed so it stops reposting once
                        // this screen is finished.
                        customHandler.removeCallbacks(updateTimerThread);
                        finish();

                    } else {
                        Toast.makeText(StudentOnlineTestActivity.this, "Submit Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(StudentOnlineTestActivity.this, "Submit Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
