/*
 * Runs a hangman game: init shuffles a fixed word list, takes the first word, builds one empty
 * slot per letter and wires every key of an inflated on-screen keyboard to onClick. Each key press
 * greys out and disables that key, then either fills the slots holding that letter or counts a
 * miss and advances the ImageSwitcher through the seven hangman images. On the sixth miss the
 * whole word is revealed and the keyboard is hidden. onClick finds slots by child index, so the
 * slot order built in setResultLayout must match the letter order of selWord.
 */
package quaretia.io.quaretia.NewTestModel.hangman;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;

import quaretia.io.quaretia.R;

import java.util.ArrayList;
import java.util.Collections;

public class HangmanFragment extends Fragment implements View.OnClickListener{

    private HangmanViewModel hangmanViewModel;
    View root;
    FlexboxLayout flexboxLayout;
    ImageSwitcher imageSwitcher;
    /**
     * Number of misses so far, also the index into imageSwitcherImages of the picture on show.
     */
    int counter=0;
    int[] imageSwitcherImages = {R.mipmap.hangman_1,R.mipmap.hangman_2,R.mipmap.hangman_3,R.mipmap.hangman_4,R.mipmap.hangman_5,R.mipmap.hangman_6,R.mipmap.hangman_7};
    String selWord="";
    LinearLayout llKeyBoard;
    /**
     * Set once when the field is initialised, giving 7 for the seven images above.
     */
    int switcherImageLength = imageSwitcherImages.length;
    ArrayList<String> wordsArray = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_hangman, container, false);
        init();
        imageSwitcher = root.findViewById(R.id.imageSwitcher);
        // The factory builds the two image views the switcher alternates between; each starts on
        // the first image, which matches counter 0.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView myView = new ImageView(getActivity());
                myView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setImageResource(R.mipmap.hangman_1);
                return myView;
            }
        });
        return root;
    }

    private void init(){
        flexboxLayout = root.findViewById(R.id.flexing);

        wordsArray.add("india");
        wordsArray.add("nepal");
        wordsArray.add("orissa");
        wordsArray.add("andhrapradesh");
        // Shuffling and then taking element 0 picks a random word each time the view is created.
        Collections.shuffle(wordsArray);
        selWord = wordsArray.get(0);
        counter=0;
        setResultLayout();

        llKeyBoard = root.findViewById(R.id.ll_keyboard);
        // The keyboard is inflated without a parent and attached just below, so its rows can be
        // searched through keyboardView.
        View keyboardView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_keyboard,null,false);
        llKeyBoard.addView(keyboardView);

        LinearLayout linearLayout1 = keyboardView.findViewById(R.id.ll_row_1);
        // Every direct child of each row becomes a key, and onClick casts it to TextView, so each
        // row child must be a TextView.
        for(int i=0;i<linearLayout1.getChildCount();i++){
            View v1 = linearLayout1.getChildAt(i);
            v1.setOnClickListener(this);
        }

        LinearLayout linearLayout2 = keyboardView.findViewById(R.id.ll_row_2);
        for(int i=0;i<linearLayout2.getChildCount();i++){
            View v2 = linearLayout2.getChildAt(i);
            v2.setOnClickListener(this);
        }

        LinearLayout linearLayout3 = keyboardView.findViewById(R.id.ll_row_3);
        for(int i=0;i<linearLayout3.getChildCount();i++){
            View v3 = linearLayout3.getChildAt(i);
            v3.setOnClickListener(this);
        }

    }

    private void setResultLayout(){
        for(int i=0;i<selWord.length();i++){
            TextView textView = new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.bg_drop);
            textView.setTextSize(15f);
            textView.setText(" ");
            textView.setGravity(Gravity.CENTER);
            // Slot ids are 0 to length minus 1, but onClick looks slots up by child index, not by
            // id.
            textView.setId(i);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            // Adding at index i with order i keeps child i as the slot for letter i, e.g. for
            // "nepal" child 1 holds the 'e'.
            params.setOrder(i);
            params.setMargins((int)dpToPixels(10f), (int)dpToPixels(10f), 0, 0);
            flexboxLayout.addView(textView,i,params);
        }
    }

    public float dpToPixels(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,  getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
        TextView view1 = (TextView) view;
        view1.setTextColor(Color.GRAY);
        view1.setClickable(false);
        // Only the first character of the key's text is used when filling slots.
        char c = view1.getText().toString().charAt(0);
        // A hit fills every matching slot, e.g. 'a' in "andhrapradesh" fills positions 0, 5, 8 and
        // 10.
        if(selWord.contains(view1.getText().toString())){
            for (int i=0;i<selWord.length();i++){
                if(selWord.charAt(i) == c){
                    TextView textView = ((TextView) flexboxLayout.getChildAt(i));
                    textView.setText(c+"");
                }
            }
        }else {
            counter++;
            // With seven images this triggers on the sixth miss: misses one to five show images at
            // index 1 to 5, and the sixth shows index 6, reveals every letter and hides the
            // keyboard.
            if(counter == switcherImageLength-1){
                for (int i=0;i<selWord.length();i++){
                    TextView textView = ((TextView) flexboxLayout.getChildAt(i));
                    textView.setText(selWord.charAt(i)+"");
                }
                imageSwitcher.setImageResource(imageSwitcherImages[counter]);
                llKeyBoard.setVisibility(View.GONE);
            }else {
                imageSwitcher.setImageResource(imageSwitcherImages[counter]);
            }

        }
    }
}
