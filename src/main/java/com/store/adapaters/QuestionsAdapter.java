/*
 * Shows one multiple-choice question per row and grades the reader's pick when the row's Next
 * button is pressed. onBindViewHolder fills in the question and its four options, clears any marks
 * a previous bind left, and works out which option's text matches the answer. The Next handler
 * reads the checked option and colours it green or pink, also marking the right option green on a
 * miss. It then bumps the shared static tallies in FragmentQuestions and hands the question, its
 * position, the chosen text and the points earned to the QuestionMoveListeners callback. The
 * holder keeps each option's layout drawables so every bind can undo those colours.
 */
package com.store.adapaters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.store.R;
import com.store.data.questions.Options;
import com.store.data.questions.QuestionData;
import com.store.fragments.FragmentQuestions;
import com.store.listenrs.QuestionMoveListeners;

import java.util.ArrayList;

public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "QuizLeaderBoardAdapter";
    /**
     * Gets one questionMove call per Next press that has a selection; it is never null-checked
     * here, so it must be supplied.
     */
    private QuestionMoveListeners questionMoveListeners;
    private Context mContext;

    /**
     * Overwritten by every onBindViewHolder call, so it tracks the last row bound rather than a
     * row the reader chose.
     */
    private int currentPosition;
/**
 * Holds only the most recently inflated row, not the row being bound.
 */
View itemView;
    /**
     * Stored as the caller's reference; a null list gives zero rows and makes binding a no-op.
     */
    private ArrayList<QuestionData> questionDataList;

    public QuestionsAdapter(Context mContext, ArrayList<QuestionData> questionDataList,QuestionMoveListeners questionMoveListeners) {
        this.mContext = mContext;
        this.questionDataList = questionDataList;
        this.questionMoveListeners = questionMoveListeners;
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.questions_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // With a null list getItemCount reports 0, so RecyclerView never asks to bind; the check
        // only guards the lookup below.
        if (questionDataList != null) {
            currentPosition = position;
            final QuestionData questionData = questionDataList.get(position);
            itemViewHolder.mTxtQuestionName.setText(questionData.getName());
            Options option = questionData.getOptions();
            itemViewHolder.mRdOne.setText(option.getOption1());
            itemViewHolder.mRdTwo.setText(option.getOption2());
            itemViewHolder.mRdThree.setText(option.getOption3());
            itemViewHolder.mRdFour.setText(option.getOption4());
            // a recycled card comes back with the last question's choice and marks: start it unanswered
            itemViewHolder.radioGroup.clearCheck();
            // options, backgrounds and buttons share one index per option, so slot i gets back
            // exactly the drawables captured from that same button.
            for (int i = 0; i < itemViewHolder.options.length; i++) {
                itemViewHolder.options[i].setBackground(itemViewHolder.backgrounds[i]);
                itemViewHolder.options[i].setButtonDrawable(itemViewHolder.buttons[i]);
            }
            final String answer = questionData.getAnswer();

            // Holds the view id of the option whose text equals the answer, ignoring case; 0
            // stands for no match here and later skips showing the right answer. The checks run in
            // order from one to four, so if two options match, the later one wins: options "Paris"
            // and "paris" with answer "PARIS" leave mRdTwo's id.
            int correctAnswer = 0;
            if (itemViewHolder.mRdOne.getText().toString().equalsIgnoreCase(answer)) {
                correctAnswer = itemViewHolder.mRdOne.getId();
            }
            if (itemViewHolder.mRdTwo.getText().toString().equalsIgnoreCase(answer)) {
                correctAnswer = itemViewHolder.mRdTwo.getId();
            }
            if (itemViewHolder.mRdThree.getText().toString().equalsIgnoreCase(answer)) {
                correctAnswer = itemViewHolder.mRdThree.getId();
            }
            if (itemViewHolder.mRdFour.getText().toString().equalsIgnoreCase(answer)) {
                correctAnswer = itemViewHolder.mRdFour.getId();
            }

            final int finalCorrectAnswer = correctAnswer;
            // Replaced on every bind, so the handler grades the question currently in this holder,
            // using position and answer as captured at bind time.
            itemViewHolder.mBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedId = itemViewHolder.radioGroup.getCheckedRadioButtonId();
                    String selectAnswer = null;
                    int points = 0;
                    // getCheckedRadioButtonId() returns NO_ID when nothing is selected
                    if (selectedId != View.NO_ID) {
                        // Looked up in this holder's own card; a null result leaves selectAnswer
                        // null and skips grading, but the move is still reported.
                        RadioButton rdSelectedAnswer = itemViewHolder.itemView.findViewById(selectedId);
                        if (rdSelectedAnswer != null) {
                            // Trimmed and then compared ignoring case, so a label " Paris "
                            // matches the answer "paris".
                            selectAnswer = rdSelectedAnswer.getText().toString().trim();
                        }
                        if (selectAnswer != null) {
                            if (selectAnswer.equalsIgnoreCase(answer)) {
                                rdSelectedAnswer.setBackground(mContext.getDrawable(R.drawable.edittext_style_green));
                                rdSelectedAnswer.setButtonDrawable(mContext.getDrawable(R.drawable.correct_radio));
                                // Static counters on FragmentQuestions are shared across all
                                // holders and adapter instances; each graded press adds one to
                                // exactly one of them.
                                FragmentQuestions.correctAnswerCount++;
                                points = questionData.getQuestionPoints();
                            } else {
                                FragmentQuestions.wrongAnswerCount++;
                                if (rdSelectedAnswer != null) {
                                    rdSelectedAnswer.setBackground(mContext.getDrawable(R.drawable.edittext_style_pink));
                                    rdSelectedAnswer.setButtonDrawable(mContext.getDrawable(R.drawable.worng_radio));
                                }
                                // On a miss the right option is also marked green, found by the id
                                // worked out at bind time; this is skipped when no option text
                                // matched.
                                if (finalCorrectAnswer != 0) {
                                    RadioButton answerButton = itemViewHolder.itemView.findViewById(finalCorrectAnswer);
                                    if (answerButton != null) {
                                        answerButton.setBackground(mContext.getDrawable(R.drawable.edittext_style_green));
                                        answerButton.setButtonDrawable(mContext.getDrawable(R.drawable.correct_radio));
                                    }
                                }
                            }
                        }


                        // Reported whether the pick was right, wrong or ungradable; points is the
                        // question's points only for a correct pick, else 0.
                        questionMoveListeners.questionMove(questionData, position, selectAnswer, points);
                    } else {
                        Toast.makeText(mContext, "Please select answer ", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            itemViewHolder.bind(questionData);

        }
    }

    @Override
    public int getItemCount() {
        if (questionDataList != null) {
            return questionDataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the card's views once and records each option's original background and button
     * drawable, which onBindViewHolder puts back before each new question.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtQuestionName;
        private RadioGroup radioGroup;
        private RadioButton mRdOne;
        private RadioButton mRdTwo;
        private RadioButton mRdThree;
        private RadioButton mRdFour;
        private Button mBtnNext;
        private RadioButton[] options;
        /**
         * Sized 4 to match the four entries of options; adding an option means growing these
         * arrays too.
         */
        private Drawable[] backgrounds = new Drawable[4];
        private Drawable[] buttons = new Drawable[4];

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTxtQuestionName = itemView.findViewById(R.id.txt_question);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            mRdOne = itemView.findViewById(R.id.option_a);
            mRdTwo = itemView.findViewById(R.id.option_b);
            mRdThree = itemView.findViewById(R.id.option_c);
            mRdFour = itemView.findViewById(R.id.option_d);
            mBtnNext = itemView.findViewById(R.id.btn_next);
            // each option's look as questions_item_layout gives it
            options = new RadioButton[]{mRdOne, mRdTwo, mRdThree, mRdFour};
            for (int i = 0; i < options.length; i++) {
                backgrounds[i] = options[i].getBackground();
                buttons[i] = options[i].getButtonDrawable();
            }
        }

        public void bind(final QuestionData questionData) {

        }
    }

}
