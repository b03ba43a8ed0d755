/*
 * Runs a drag-and-drop fill-in-the-blanks exercise: onCreateView binds a tray, a free area and
 * eight answer fields to one drag listener, and setLayout fills the tray with one chip per phrase
 * in arr. A long press on a chip starts a drag that carries the chip itself as local state. onDrag
 * then either writes the chip's text into the field it lands on, when getCorrectAnswer accepts it,
 * or sends the chip back to the front of the tray through addBack. The root and hsv fields are
 * shared by every step, so onCreateView must assign them before setLayout or addBack run.
 */
package quaretia.io.quaretia.NewTestModel.fillintheblanks;

import android.content.ClipData;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;

import quaretia.io.quaretia.R;

public class FillInTheBlanksFragment extends Fragment implements View.OnDragListener ,View.OnLongClickListener {

    private FillinThelanksViewModel fillinThelanksViewModel;
    View root;
    FlexboxLayout whitespace;
    LinearLayout hsv;
    EditText et1,et2,et3,et4,et5,et6,et7,et8;
    /**
     * Tray chips appear in this order; which phrase fits which field is decided only in
     * getCorrectAnswer, not by position here.
     */
    String[] arr = {"a dog","stronger than anyone else","the strongest of all","a wolf","the bear","afraid of man","his own master","a lion"};
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_fillintheblanks, container, false);
        whitespace = root.findViewById(R.id.whitespace);
        hsv = root.findViewById(R.id.weird_flex_but_okay_second);
        et1 = root.findViewById(R.id.et1);
        et2 = root.findViewById(R.id.et2);
        et3 = root.findViewById(R.id.et3);
        et4 = root.findViewById(R.id.et4);
        et5 = root.findViewById(R.id.et5);
        et6 = root.findViewById(R.id.et6);
        et7 = root.findViewById(R.id.et7);
        et8 = root.findViewById(R.id.et8);

        // Each view that should react to a drag needs the listener, and onDrag returns true for
        // ACTION_DRAG_STARTED so every one of them keeps getting the later events of that drag.
        whitespace.setOnDragListener(this);
        hsv.setOnDragListener(this);
        et1.setOnDragListener(this);
        et2.setOnDragListener(this);
        et3.setOnDragListener(this);
        et4.setOnDragListener(this);
        et5.setOnDragListener(this);
        et6.setOnDragListener(this);
        et7.setOnDragListener(this);
        et8.setOnDragListener(this);

        setLayout();

        return root;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                final float x = event.getX();
                final float y = event.getY();
                break;
            case DragEvent.ACTION_DRAG_EXITED :
                final float x1 = event.getX();
                final float y1 = event.getY();
                break;
            case DragEvent.ACTION_DROP:
                // Dropped, reassign View to Viewgroup
                View view = (View) event.getLocalState();
                // A view can have only one parent, so the chip leaves the tray here before it is
                // either discarded into a filled field or re-added by addBack.
                ViewGroup owner = (ViewGroup) view.getParent();
                owner.removeView(view);
                if(v instanceof EditText){
                    if(((EditText) v).getText().toString().equalsIgnoreCase("") && ((EditText) v).getText().toString()==null){
                        addBack(view,v);
                    }else {
                        // On a wrong phrase getCorrectAnswer has already called addBack, so this
                        // branch only adds a second, shorter toast on top of the "Wrong Match!"
                        // one.
                        boolean isCorrect = getCorrectAnswer(v.getId(),view,v,((TextView)view).getText().toString());
                        if (isCorrect){
                            ((EditText) v).setText(((TextView)view).getText().toString());
                        }else {
                            Toast.makeText(getActivity(),"Incorrect",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    // Drops on the free area, the tray or another chip all land here, so the chip
                    // goes back to the tray with "Not Permitted".
                    addBack(view,v);
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // A chip released where no view takes the drop is still in the tray, which shows it
                // again once the views inside the tray have had this event.
                if (v == hsv && !event.getResult()) {
                    ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // The clip carries no data because the dragged chip itself travels as local state.
        String clipText = "";
        ClipData data = ClipData.newPlainText("", clipText);
        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
        v.startDrag(data, dragShadowBuilder, v, 0);
        // The chip stays hidden in the tray during the drag; ACTION_DRAG_ENDED or the delayed task
        // in addBack makes it visible again.
        v.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Builds one chip per phrase with a 15 dp top and left margin, makes it long-pressable to
     * start a drag, and makes it a drop target whose drops are refused through addBack.
     */
    public void setLayout() {
        hsv = root.findViewById(R.id.weird_flex_but_okay_second);
        hsv.setOnDragListener(this);

        for(String str:arr){
            final TextView textView = new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.flexbox_item_background);
            textView.setText(str);
            textView.setTextSize(15);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            params.setMargins((int)dpToPixels(15f), (int)dpToPixels(15f), 0, 0);
            hsv.addView(textView,params);
            textView.setOnLongClickListener(this);
            // This call on hsv repeats on every pass but only needs to happen once; putting it
            // outside the loop would not change behaviour.
            hsv.setOnDragListener(this);
            textView.setOnDragListener(this);
        }
    }

    /**
     * Converts density-independent pixels to screen pixels with the display metrics, e.g. on a
     * density of 2.0, 15 dp becomes 30.0 px, which callers truncate to int.
     */
    public float dpToPixels(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,  getResources().getDisplayMetrics());
    }

    /**
     * Returns a dragged chip to the tray after a refused drop; the caller must have removed it
     * from its old parent first, as onDrag does.
     */
    public void addBack(View view,final View v){
        if(v instanceof EditText){
            showMessage("Wrong Match!");
        }else {
            showMessage("Not Permitted");
        }
        final TextView textView = ((TextView)view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        params.setMargins((int)dpToPixels(15f), (int)dpToPixels(15f), 0, 0);
        // Index 0 puts the returned chip at the front of the tray rather than back in its first
        // place.
        hsv.addView(textView,0,params);
        // The chip stays invisible in the tray for 2000 ms before it reappears.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
                if(v instanceof EditText){
                    EditText e = ((EditText)v);
                    if(e.getText().toString().equalsIgnoreCase("") || e.getText().toString()==null){
                        e.setText("");
                    }
                }
            }
        },2000);
    }

    /**
     * Compares the chip text, ignoring case, with the one phrase that fits the field with this id;
     * on a mismatch it returns the chip to the tray itself, so callers must not call addBack
     * again.
     */
    public boolean getCorrectAnswer(int id, View drag, View drop,String value){
        switch (id) {
            case R.id.et1:
                if(value.equalsIgnoreCase("a dog")){
                    return true;
                }else {
                    addBack(drag,drop);
                    return false;
                }
            case R.id.et2:
                if(value.equalsIgnoreCase("his own master")){
                    return true;
                }else {
                    addBack(drag,drop);
                    return false;
                }
            case R.id.et3:
                if(value.equalsIgnoreCase("stronger than anyone else")){
                    return true;
                }else {
                    addBack(drag,drop);
                    return false;
                }
            case R.id.et4:
                if(value.equalsIgnoreCase("a wolf")){
                    return true;
                }else {
                    addBack(drag,drop);
                    return false;
                }
            case R.id.et5:
                if(value.equalsIgnoreCase("the bear")){
                    return true;
                }else {
                    addBack(drag,drop);
                    return false;
                }
            case R.id.et6:
                if(value.equalsIgnoreCase("the strongest of all")){
                    return true;
                }else {
                    addBack(drag,drop);
                    return false;
                }
            case R.id.et7:
                if(value.equalsIgnoreCase("a lion")){
                    return true;
                }else {
                    addBack(drag,drop);
                    return false;
                }
            case R.id.et8:
                if(value.equalsIgnoreCase("afraid of man")){
                    return true;
                }else {
                    addBack(drag,drop);
                    return false;
                }
            // An id outside et1 to et8 returns false without returning the chip.
            default:
                return false;
        }
    }

    public void showMessage(String message){
        Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
    }
}
