/*
 * Shows the result of a finished quiz from the bundle that FragmentQuestions builds: total
 * questions, completion percentage, correct and wrong counts, points won, and a Pass or Fail
 * label. The label reads Pass when the points won are at least half the sum of getQuestionPoints
 * over all questions. The icon row navigates onward. Back and play-again both open a new
 * FragmentQuestions for the same quiz. The leaderboard icon opens FragmentQuizLeaderBoard, and
 * home asks MainActivity to clear its fragments.
 */
package com.store.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.store.R;
import com.store.activities.MainActivity;
import com.store.data.questions.QuestionData;
import com.store.data.quiz.QuizData;

import java.util.ArrayList;

public class FragmentQuizCompleted extends Fragment implements View.OnClickListener
{
    /**
     * The review-answer and share-score icons get click listeners but have no action in onClick.
     */
    private ImageView mImgBackArrow,mImgPlayAgain,mImgReviewAnswer,mImgShareScore,mImgLeaderBoard,mImgHome;
    private Context mContext;
    private TextView mTxtQuizName,mTxtPoints,mTxtCompletion,mTxtTotalQuestions,mTxtWrong,mTxtCorrect;
    private ArrayList<QuestionData> questionDataArrayList;
    private QuizData quizData;
    private Button mBtnFail;

    public FragmentQuizCompleted() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_completed, container, false);
        mContext = getContext();
        mImgBackArrow = view.findViewById(R.id.img_back_arrow);
        mImgPlayAgain = view.findViewById(R.id.img_play_again);
        mImgReviewAnswer = view.findViewById(R.id.img_review_answer);
        mImgShareScore = view.findViewById(R.id.img_share_score);
        mImgLeaderBoard = view.findViewById(R.id.img_leader_board);
        mImgHome = view.findViewById(R.id.img_home);
        mImgBackArrow.setOnClickListener(this);
        mImgPlayAgain.setOnClickListener(this);
        mImgReviewAnswer.setOnClickListener(this);
        mImgShareScore.setOnClickListener(this);
        mImgLeaderBoard.setOnClickListener(this);
        mImgHome.setOnClickListener(this);
        mTxtPoints = view.findViewById(R.id.txt_points);
        mTxtCompletion = view.findViewById(R.id.txt_completion);
        mTxtTotalQuestions = view.findViewById(R.id.txt_total_questions);
        mTxtWrong = view.findViewById(R.id.txt_wrong);
        mTxtCorrect = view.findViewById(R.id.txt_correct);
        mTxtQuizName = view.findViewById(R.id.txt_quiz_name);
        mBtnFail = view.findViewById(R.id.btn_result);
        // Every read below uses the keys FragmentQuestions fills in. The list and QuizData are
        // used without null checks.
        if (getArguments() != null) {
            questionDataArrayList = (ArrayList<QuestionData>) getArguments().getSerializable(FragmentQuestions.QUIZ_LIST);
            mTxtTotalQuestions.setText(questionDataArrayList.size()+" \nTotal Questions");
            // FragmentQuestions sends the list size here, so this normally equals totalQuestion.
            int complitedQuestion = getArguments().getInt(FragmentQuestions.COMPLETED);
            int totalQuestion = questionDataArrayList.size();
            // With equal counts it always shows 100.0.
            double completation = (complitedQuestion*100.0)/totalQuestion;
             mTxtCompletion.setText(completation+" \nCompletion");

            int correctQuestion = getArguments().getInt(FragmentQuestions.CORRECT);
            mTxtCorrect.setText(correctQuestion+" \nCorrect");

            int wrongQuestion = getArguments().getInt(FragmentQuestions.WRONG);
            mTxtWrong.setText(wrongQuestion+" \nWrong");

            quizData = (QuizData) getArguments().getSerializable(FragmentQuestions.QUIZ_DATA);
            mTxtQuizName.setText(quizData.getQuizName());

            int points = getArguments().getInt(FragmentQuestions.POINTS);
            mTxtPoints.setText("You won\n"+points+"\npoints");

            // Maximum possible points for the quiz, summed over every question's
            // getQuestionPoints.
            int totalPoints = 0;
            for(QuestionData questionData: questionDataArrayList){
                totalPoints += questionData.getQuestionPoints();
            }
            // Integer percentage that truncates. For example, 45 of 100 gives 45 and the label
            // reads Fail, while 50 of 100 reads Pass. Likewise, 49 of 99 truncates to 49, which
            // also reads Fail.
            int per = points*100/totalPoints;
            if(per >= 50){
                mBtnFail.setText("Pass");
                mBtnFail.setBackground(mContext.getDrawable(R.drawable.button_style_animation_green));
            }else {
                mBtnFail.setText("Fail");
                mBtnFail.setBackground(mContext.getDrawable(R.drawable.button_style_animation_pink));
            }

        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Starts the quiz again like play-again: it pushes a fresh FragmentQuestions for the
            // same quiz instead of popping back.
            case R.id.img_back_arrow:
                Bundle bundleBack = new Bundle();
                bundleBack.putSerializable(FragmentQuestions.QUIZ_DATA,quizData);
                launchFragment(new FragmentQuestions(),getString(R.string.leader_board),bundleBack);
                break;

            case R.id.img_play_again:
                Bundle bundle = new Bundle();
                bundle.putSerializable(FragmentQuestions.QUIZ_DATA,quizData);
                launchFragment(new FragmentQuestions(),getString(R.string.leader_board),bundle);
                break;

            case R.id.img_review_answer:

                break;

            case R.id.img_share_score:
                break;

            case R.id.img_leader_board:
                // Passes no bundle, so the leaderboard gets no arguments.
                launchFragment(new FragmentQuizLeaderBoard(),getString(R.string.leader_board),null);
                break;

            case R.id.img_home:
                ((MainActivity)mContext).clearFragments();
                break;

        }

    }

    /**
     * Sets arguments only when a bundle is given. Like the version in FragmentQuestions, it hides
     * this fragment, adds the new one to R.id.fragment and records a back stack entry.
     */
    public void launchFragment(Fragment mFragment, String fraName, Bundle bundle) {
        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
        if (bundle != null)
            mFragment.setArguments(bundle);
        tx.add(R.id.fragment, mFragment, fraName);
        tx.hide(this);
        tx.addToBackStack(null);
        tx.commitAllowingStateLoss();
    }

}
