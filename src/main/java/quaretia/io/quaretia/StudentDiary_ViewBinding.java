/*
 * Connects the month and year label in StudentDiary to its onViewClicked method through a
 * debouncing click listener; unbind detaches that listener and drops both references.
 */
package quaretia.io.quaretia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StudentDiary_ViewBinding implements Unbinder {
  private StudentDiary target;

  private View view7f0a0e93;

  public StudentDiary_ViewBinding(StudentDiary target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudentDiary_ViewBinding(final StudentDiary target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_monyear, "method 'onViewClicked'");
    view7f0a0e93 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0e93.setOnClickListener(null);
    view7f0a0e93 = null;
  }
}
