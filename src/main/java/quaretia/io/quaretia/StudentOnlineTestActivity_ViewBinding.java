/*
 * Connects StudentOnlineTestActivity to its layout. The constructor looks up twenty-two views by
 * id into the activity's fields and gives six views click listeners that forward to the activity's
 * onViewClicked. unbind clears those fields, then removes the six listeners and drops the views it
 * kept for them. The constructor has to run after the activity's content view is set, and unbind
 * can run once per binding.
 */
package quaretia.io.quaretia;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quaretia.io.quaretia.Utils.MyCustomProgressBar;

public class StudentOnlineTestActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how unbind refuses a second call.
   */
  private StudentOnlineTestActivity target;
  /**
   * The six click views are kept in fields of their own so unbind can still reach them after it
   * has cleared the activity's fields.
   */
  private View viewImgTestQlist;
  private View viewBtnClear;
  private View viewBtnReviewNext;
  private View viewBtnSaveNext;
  private View viewImgClose;
  private View viewBtnTestFinish;

  public StudentOnlineTestActivity_ViewBinding(StudentOnlineTestActivity target) {
    // The search starts from the window's decor view, which contains the whole content view, so
    // every id below must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public StudentOnlineTestActivity_ViewBinding(final StudentOnlineTestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id and casts it to the given class. A missing view, or one of
    // another class, throws IllegalStateException, and the quoted description names the field in
    // the message.
    target.hiddenPanel = Utils.findRequiredViewAsType(source, R.id.hidden_panel, "field 'hiddenPanel'", RelativeLayout.class);
    target.progressBarCircle = Utils.findRequiredViewAsType(source, R.id.progressBarCircle, "field 'progressBarCircle'", MyCustomProgressBar.class);
    target.tvQueNo = Utils.findRequiredViewAsType(source, R.id.tv_que_no, "field 'tvQueNo'", TextView.class);
    target.tvTestCount = Utils.findRequiredViewAsType(source, R.id.tv_test_count, "field 'tvTestCount'", TextView.class);
    target.tvTestTimer = Utils.findRequiredViewAsType(source, R.id.tv_test_timer, "field 'tvTestTimer'", TextView.class);
    target.testTitle = Utils.findRequiredViewAsType(source, R.id.test_title, "field 'testTitle'", TextView.class);
    target.quelist = Utils.findRequiredViewAsType(source, R.id.quelist, "field 'quelist'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // img_close is bound here as a field and looked up again below for its click listener;
    // btn_test_finish is handled the same way.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.llMcq = Utils.findRequiredViewAsType(source, R.id.ll_Mcq, "field 'llMcq'", LinearLayout.class);
    target.etItq = Utils.findRequiredViewAsType(source, R.id.et_itq, "field 'etItq'", EditText.class);
    target.rvQuelist = Utils.findRequiredViewAsType(source, R.id.rv_quelist, "field 'rvQuelist'", RecyclerView.class);
    target.layoutFibans = Utils.findRequiredViewAsType(source, R.id.ll_Fibans, "field 'layoutFibans'", LinearLayout.class);
    target.btnTestFinish = Utils.findRequiredViewAsType(source, R.id.btn_test_finish, "field 'btnTestFinish'", Button.class);
    target.llMfq = Utils.findRequiredViewAsType(source, R.id.ll_MFQ, "field 'llMfq'", ScrollView.class);
    // The field and id names differ here (tlAnswer is ll_q_ans, and layoutFibans is ll_Fibans), so
    // search by id when changing the layout.
    target.tlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_q_ans, "field 'tlAnswer'", TableLayout.class);
    target.llQue = Utils.findRequiredViewAsType(source, R.id.ll_q, "field 'llQue'", LinearLayout.class);
    target.llTf = Utils.findRequiredViewAsType(source, R.id.ll_TF, "field 'llTf'", LinearLayout.class);
    target.llFib = Utils.findRequiredViewAsType(source, R.id.ll_fib, "field 'llFib'", LinearLayout.class);
    target.llITQ = Utils.findRequiredViewAsType(source, R.id.ll_ITQ, "field 'llITQ'", LinearLayout.class);
    target.wvTest = Utils.findRequiredViewAsType(source, R.id.wv_test, "field 'wvTest'", WebView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    // Click views are fetched as plain View objects, and the description names onViewClicked so a
    // missing view's error points at its handler.
    view = Utils.findRequiredView(source, R.id.img_test_qlist, "method 'onViewClicked'");
    viewImgTestQlist = view;
    // The debouncing listener ignores a click that arrives before the main thread has run the
    // re-enable it posts after the previous click, so a quick double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method with the clicked view, so the activity tells them
        // apart by that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_review_next, "method 'onViewClicked'");
    viewBtnReviewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_next, "method 'onViewClicked'");
    viewBtnSaveNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test_finish, "method 'onViewClicked'");
    viewBtnTestFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StudentOnlineTestActivity target = this.target;
    // A second call finds target already null and throws with this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy still lets the fields below be cleared after the binding has dropped its own
    // reference.
    this.target = null;

    // Clearing the fields drops the activity's references to the views, so the old view tree is
    // not kept alive through them.
    target.hiddenPanel = null;
    target.progressBarCircle = null;
    target.tvQueNo = null;
    target.tvTestCount = null;
    target.tvTestTimer = null;
    target.testTitle = null;
    target.quelist = null;
    target.spinner = null;
    target.imgClose = null;
    target.llMcq = null;
    target.etItq = null;
    target.rvQuelist = null;
    target.layoutFibans = null;
    target.btnTestFinish = null;
    target.llMfq = null;
    target.tlAnswer = null;
    target.llQue = null;
    target.llTf = null;
    target.llFib = null;
    target.llITQ = null;
    target.wvTest = null;
    target.llOption = null;

    // Each listener holds target, so removing it from its view ends that view's hold on the
    // activity; the view reference is cleared after.
    viewImgTestQlist.setOnClickListener(null);
    viewImgTestQlist = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewBtnReviewNext.setOnClickListener(null);
    viewBtnReviewNext = null;
    viewBtnSaveNext.setOnClickListener(null);
    viewBtnSaveNext = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewBtnTestFinish.setOnClickListener(null);
    viewBtnTestFinish = null;
  }
}
