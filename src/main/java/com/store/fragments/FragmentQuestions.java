/*
 * Runs one quiz round. On view creation it reads the quiz from the arguments and fetches its
 * questions over Retrofit, then plays the first question's video. Only when that video completes
 * does it fill a horizontal list the user cannot scroll and start a 20-second countdown. The
 * adapter reports each answer back through questionMove, which adds the points and posts the
 * answer to the server; only a reply with status 200 moves on through movetTextQuestion. After the
 * last question it passes the list, the points and the static correct and wrong counters to
 * FragmentQuizCompleted; this class resets and reads those counters but never increments them.
 */
package com.store.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.Utils.Preferences;
import com.store.activities.MainActivity;
import com.store.adapaters.QuestionsAdapter;
import com.store.data.questions.QuestionData;
import com.store.data.questions.QuestionsResponse;
import com.store.data.quiz.QuizData;
import com.store.data.savequestion.SaveQuestion;
import com.store.data.savequestion.SaveQuestionResponse;
import com.store.listenrs.QuestionMoveListeners;
import com.store.network.APIClient;
import com.store.network.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentQuestions extends Fragment implements View.OnClickListener, QuestionMoveListeners {
    private TextView mTxtQuizName,mTxtWrong,mTxtCorrect,mTxtTotalQuestion,mTxtTimer,mTxtGone;
    private ImageView mImgBackArrow;
    private RecyclerView mRvQuestions;
    private QuizData quizData;
    private ArrayList<QuestionData> questionDataList;
    private QuestionsAdapter questionsAdapter;
    APIInterface apiInterface;
    /**
     * One-based number shown in the "Question n/total" label. It starts at 1, and
     * movetTextQuestion sets it to the next zero-based index plus one.
     */
    private  int questionPosition = 1;
    /**
     * Static, so every instance shares them. They are zeroed in onCreateView and in
     * callQuestionByQuizApi, and their final values go into the results bundle.
     */
    public static int correctAnswerCount;
    public static int wrongAnswerCount;
    private Context mContext;
    private Preferences preferences;
    ProgressDialog pd;
    /**
     * Always this fragment itself. It is handed to QuestionsAdapter so that answers come back into
     * questionMove.
     */
    private QuestionMoveListeners questionMoveListeners;
    private  ProgressBar mProgressBar;
    /**
     * Sum of the points passed to questionMove during this round. It is zeroed in onCreateView and
     * sent to the results screen under POINTS.
     */
    private int totalPoints;

    /**
     * Bundle keys shared with FragmentQuizCompleted, which reads them through these constants.
     * QUIZ_DATA is also the key this fragment expects in its own arguments.
     */
    public static final String QUIZ_LIST = "list";
    public static final String QUIZ_DATA = "quiz";
    public static final String POINTS = "points";
    public static final String CORRECT = "correct";
    public static final String WRONG = "wrong";
    public static final String COMPLETED = "completed";
    VideoView videoView;
    /**
     * Holds the single running countdown so that startTimer and movetTextQuestion can cancel it.
     */
    private CountDownTimer timer;

    public FragmentQuestions() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_questions, container, false);
        mContext = getContext();
        preferences = new Preferences(mContext);
        mImgBackArrow = view.findViewById(R.id.img_back_arrow);
        mTxtWrong = view.findViewById(R.id.txt_wrong);
        mTxtCorrect = view.findViewById(R.id.txt_correct);
        mTxtTotalQuestion = view.findViewById(R.id.total_question);
        mTxtGone = view.findViewById(R.id.txt_gone);
        mTxtTimer = view.findViewById(R.id.text_view_progress);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mImgBackArrow.setOnClickListener(this);
        mTxtQuizName = view.findViewById(R.id.txt_quiz_name);
        mRvQuestions = view.findViewById(R.id.rv_questions);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        questionMoveListeners = this;
        // A fetch starts only when arguments exist. The QuizData under QUIZ_DATA is used directly,
        // so it must be present.
        if (getArguments() != null) {
            quizData = (QuizData) getArguments().getSerializable(QUIZ_DATA);
            mTxtQuizName.setText(quizData.getQuizName());
            // Appending "" turns the quiz id into the string that the request body is built from.
            callQuestionByQuizApi(quizData.getQuizId() + "");
         }
        // Runs after the fetch is only queued. Retrofit delivers the reply later on the main
        // thread, so these resets still happen before any answer arrives.
        correctAnswerCount =0;
        wrongAnswerCount = 0;
        totalPoints = 0;

        videoView = view.findViewById(R.id.video_view);
        // The questions are shown once the intro video has finished playing
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Fires only when the intro video plays to its end. It is the only caller of
            // setQuestions, so a video that never finishes leaves the questions hidden.
            @Override
            public void onCompletion(MediaPlayer mp) {
                    setQuestions();
                Log.d("XXXXXXXXXXXXXXxx ", "XXXXXXXXXXXXXXXXXXXXXXXx video Compelted ");
            }
        });
        return view;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_back_arrow:
                ((MainActivity)mContext).onBackPressed();
                break;

        }
    }


    /**
     * Adds the new fragment over this one in R.id.fragment and hides this one instead of removing
     * it. The back stack entry lets back return here. The arguments are set before commit, so the
     * new fragment sees them. commitAllowingStateLoss still commits after state is saved, at the
     * cost that the change can be lost if the activity is restored.
     */
    public void launchFragment(Fragment mFragment, String fraName, Bundle bundle) {
        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
        tx.add(R.id.fragment, mFragment, fraName);
        mFragment.setArguments(bundle);
        tx.hide(this);
        tx.addToBackStack(null);
        tx.commitAllowingStateLoss();
    }

    private void startTimer()
    {
        // Ticks every millisecond over 20 s. Each call cancels the previous question's timer
        // before starting its own. onFinish does nothing, so running out of time does not advance.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(20000, 1) {
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds left, and the bar and text show seconds
                // elapsed. For example, 12345 ms left gives 12, so both show 8.
                long progress1 = millisUntilFinished /1000;
                mProgressBar.setProgress(20-(int) progress1);
                mTxtTimer.setText((20-progress1)+"");
            }

            public void onFinish() {

            }
        }.start();
    }

    /**
     * Shows the loading dialog and sends the quiz id as a string body. On a reply it keeps the
     * question list and starts the first question's video. The dialog is closed on both the
     * success and the failure path.
     */
    public void callQuestionByQuizApi(String quizId) {
        correctAnswerCount =0;
        wrongAnswerCount = 0;
        showProgressDialog();
        Call<QuestionsResponse> call = apiInterface.findAllQuestionByQuiz(APIInterface.StringRequestBody.create(quizId));
        call.enqueue(new Callback<QuestionsResponse>() {
            @Override
            public void onResponse(Call<QuestionsResponse> call, Response<QuestionsResponse> response) {
                // A missing body, as Retrofit gives for a non-2xx status, leaves questionDataList
                // as it was and only closes the dialog.
                if(response !=null && response.body() !=null){
                    questionDataList = response.body().getData();
                    // With an empty list nothing plays, so the completion listener never fires;
                    // the empty-state text is shown here instead.
                    if(questionDataList !=null && questionDataList.size()!=0)
                    {
                        MediaController mc = new MediaController(mContext);
                        mc.setAnchorView(videoView);
                        // Only the first question's video link is used here. Later questions never
                        // start playback from this class.
                        Uri myVideoUrl = Uri.parse(questionDataList.get(0).getVideoLink());
                        videoView.setMediaController(mc);
                        videoView.setVideoURI(myVideoUrl);
                        videoView.requestFocus();
                        videoView.start();
                    } else {
                        hideRecycleView();
                    }

                }
                closeProgressDialog();

            }

            @Override
            public void onFailure(Call<QuestionsResponse> call, Throwable t) {
                // On a network failure the user sees the connection toast and no questions.
                call.cancel();
                Toast.makeText(mContext, R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
                closeProgressDialog();
            }
        });
    }

    /**
     * Starts the first countdown, then uses a layout manager that refuses user scrolling in both
     * directions. As a result, only scrollToPosition in movetTextQuestion can move between
     * questions.
     */
    public void setQuestions() {
        startTimer();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Reached with an empty or null list only if the video completes anyway; the empty-state
        // text is then shown.
        if(questionDataList !=null &&  questionDataList.size()!=0){
            questionsAdapter = new QuestionsAdapter(mContext, questionDataList,questionMoveListeners);
            mRvQuestions.setLayoutManager(layoutManager);
            mRvQuestions.setItemAnimator(new DefaultItemAnimator());
            mRvQuestions.setAdapter(questionsAdapter);
            questionsAdapter.notifyDataSetChanged();
            setTotalQuestion();
            showRecycleView();
        } else
        {
            hideRecycleView();
        }
    }


    /**
     * Called by the adapter with the answered question, its zero-based position, the chosen answer
     * and its points. The points are added before the null check, so they count even when no
     * answer was selected.
     */
    @Override
    public void questionMove(QuestionData questionData, int position, String answer,int points) {
        Log.d("XXXXXXXXXXXx points ", "XXXXXXXXXXXXXXXxx points   "+points+" Total Points "+totalPoints);
        totalPoints += points;
        if(answer !=null){
            // Shows the counter values as they stand when this runs, because this class never
            // changes them.
            mTxtCorrect.setText(""+correctAnswerCount);
            mTxtWrong.setText(""+wrongAnswerCount);
            SaveQuestion saveQuestion = new SaveQuestion();
            saveQuestion.setQuizId(quizData.getQuizId());
            saveQuestion.setQuestionId(questionData.getId());
            saveQuestion.setUserId(preferences.getUserId());
            saveQuestion.setAnswer(answer);
            // Passes the index of the next question. For example, answering position 0 passes 1.
            saveQuestionsAnswer(saveQuestion,position+1);
        }else {
            Toast.makeText(mContext,"Please select answer",Toast.LENGTH_SHORT).show();
        }

  }

    /**
     * postion is the zero-based index of the next question. When it equals the list size, the last
     * question was answered. For example, with 5 questions, answering index 4 passes 5 and opens
     * the results screen.
     */
    private void movetTextQuestion(int postion)
    {
        // Posted to the RecyclerView's queue, so it runs after this method returns. The label
        // update below therefore happens first.
        mRvQuestions.post(new Runnable() {
            @Override
            public void run()
            {
                // Starts the next question's timer; on the way to the results screen it is
                // cancelled below.
                startTimer();
                if(questionDataList !=null)
                {
                    if(questionDataList.size() == postion)
                    {
                        if(videoView !=null)
                        {
                            videoView.stopPlayback();

                        }
                        // Cancels the timer just restarted above, so no countdown keeps ticking on
                        // the hidden fragment.
                        timer.cancel();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(QUIZ_LIST,questionDataList);
                        bundle.putInt(POINTS,totalPoints);
                        bundle.putInt(CORRECT,correctAnswerCount);
                        bundle.putInt(WRONG,wrongAnswerCount);
                        bundle.putInt(COMPLETED,questionDataList.size());
                        bundle.putSerializable(QUIZ_DATA,quizData);
                        launchFragment(new FragmentQuizCompleted(),"QuizCompleted",bundle);
                    }else {
                        mRvQuestions.scrollToPosition(postion);
                    }
                }
            }
        });
        // Converts the zero-based index to the one-based label. For example, index 2 shows
        // "Question 3/N".
        questionPosition = postion+1;
        setTotalQuestion();
    }


    /**
     * Reuses one dialog across both requests, creating it on first use.
     */
    public void showProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(mContext);
        }
        pd.setMessage("loading....");
        pd.show();
    }

    public void closeProgressDialog() {
        if (pd != null) {
            if (pd.isShowing())
                pd.dismiss();
        }
    }

   /**
    * Does nothing until the question list has arrived.
    */
   public void setTotalQuestion(){
        if(questionDataList !=null) {
            String totoalQuestion = "Question " + questionPosition + "/" + questionDataList.size();
            mTxtTotalQuestion.setText(totoalQuestion);
        }
   }

    /**
     * postion is forwarded unchanged to movetTextQuestion. Only a body with status 200 advances;
     * any other status, an empty body or a failure just closes the dialog and leaves the current
     * question on screen.
     */
    public void saveQuestionsAnswer(SaveQuestion saveQuestion,final int postion) {
        showProgressDialog();
        Call<SaveQuestionResponse> call = apiInterface.saveQuestions(saveQuestion);
        call.enqueue(new Callback<SaveQuestionResponse>() {
            @Override
            public void onResponse(Call<SaveQuestionResponse> call, Response<SaveQuestionResponse> response) {
                if(response !=null && response.body() !=null){
                    int status = response.body().getStatus();
                    if(status ==200){
                        movetTextQuestion(postion);
                    }
                }
            closeProgressDialog();
            }

            @Override
            public void onFailure(Call<SaveQuestionResponse> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
            }
        });
    }

    /**
     * Shows the list and hides the empty-state text; showRecycleView and hideRecycleView toggle
     * the same two views in opposite ways.
     */
    void showRecycleView(){
        if(mRvQuestions !=null) {
            mRvQuestions.setVisibility(View.VISIBLE);
        }
        if(mTxtGone !=null){
            mTxtGone.setVisibility(View.GONE);
        }
    }

    void hideRecycleView(){
        if(mRvQuestions !=null) {
            mRvQuestions.setVisibility(View.GONE);
        }
        if(mTxtGone !=null){
            mTxtGone.setVisibility(View.VISIBLE);
        }
    }

}
