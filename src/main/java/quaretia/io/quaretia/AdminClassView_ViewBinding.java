/*
 * Connects AdminClassView's annotated fields and click handler to the views of its layout. The
 * constructor finds the toolbar and the two text views and assigns them to the activity, then
 * looks up each of the 13 clickable views and gives it a listener that forwards the click to
 * onViewClicked. It keeps each clickable view so that unbind can later detach its listener and
 * clear every reference it set on the activity.
 */
package quaretia.io.quaretia;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdminClassView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also lets a second unbind call be detected.
   */
  private AdminClassView target;

  /**
   * Kept only so unbind can remove this view's listener later.
   */
  private View viewAttendance;

  private View viewOnline;

  private View viewLiveclasses;

  private View viewAddhw;

  private View viewHwSubmits;

  private View viewPresentClass;

  private View viewAttendReg;

  private View viewClsTimeetable;

  private View viewHomeworks;

  private View viewExamsReports;

  private View viewClassStudents;

  private View viewMessage;

  private View viewFeeReports;

  /**
   * Uses the window's decor view as the root, so lookups search the activity's whole content;
   * setContentView must already have run.
   */
  @UiThread
  public AdminClassView_ViewBinding(AdminClassView target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is absent from the layout or the
   * view has a different type, so a layout missing any of these ids fails here rather than at
   * click time.
   */
  @UiThread
  public AdminClassView_ViewBinding(final AdminClassView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'tvClassName'", TextView.class);
    target.tvSecName = Utils.findRequiredViewAsType(source, R.id.tv_secName, "field 'tvSecName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_attendance, "method 'onViewClicked'");
    viewAttendance = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online, "method 'onViewClicked'");
    viewOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_liveclasses, "method 'onViewClicked'");
    viewLiveclasses = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addhw, "method 'onViewClicked'");
    viewAddhw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound like the others, although onViewClicked has no case for this id.
    view = Utils.findRequiredView(source, R.id.tv_hwSubmits, "method 'onViewClicked'");
    viewHwSubmits = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_presentClass, "method 'onViewClicked'");
    viewPresentClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_homeworks, "method 'onViewClicked'");
    viewHomeworks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_attendReg, "method 'onViewClicked'");
    viewAttendReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_clsTimeetable, "method 'onViewClicked'");
    viewClsTimeetable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_examsReports, "method 'onViewClicked'");
    viewExamsReports = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_classStudents, "method 'onViewClicked'");
    viewClassStudents = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_message, "method 'onViewClicked'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feeReports, "method 'onViewClicked'");
    viewFeeReports = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Throws IllegalStateException if called twice; target is cleared first, so a second call hits
   * that check.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdminClassView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views.
    target.toolbar = null;
    target.tvClassName = null;
    target.tvSecName = null;

    // Each listener captures target, so removing the listeners stops the views from keeping the
    // activity reachable.
    viewAttendance.setOnClickListener(null);
    viewAttendance = null;
    viewOnline.setOnClickListener(null);
    viewOnline = null;
    viewLiveclasses.setOnClickListener(null);
    viewLiveclasses = null;
    viewAddhw.setOnClickListener(null);
    viewAddhw = null;
    viewHwSubmits.setOnClickListener(null);
    viewHwSubmits = null;
    viewPresentClass.setOnClickListener(null);
    viewPresentClass = null;
    viewHomeworks.setOnClickListener(null);
    viewHomeworks = null;
    viewAttendReg.setOnClickListener(null);
    viewAttendReg = null;
    viewClsTimeetable.setOnClickListener(null);
    viewClsTimeetable = null;
    viewExamsReports.setOnClickListener(null);
    viewExamsReports = null;
    viewClassStudents.setOnClickListener(null);
    viewClassStudents = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewFeeReports.setOnClickListener(null);
    viewFeeReports = null;
  }
}
