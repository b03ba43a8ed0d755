/*
 * Connects the btn_result button in a StudentTestOnlineCompleted screen to its onViewClicked
 * method through a debounced click listener. The one-argument constructor uses the window's decor
 * view as the root. unbind may run once: it clears target and the listener so the button no longer
 * calls into the screen, and a second call throws.
 */
package quaretia.io.quaretia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StudentTestOnlineCompleted_ViewBinding implements Unbinder {
  private StudentTestOnlineCompleted target;

  private View btnResultView;

  public StudentTestOnlineCompleted_ViewBinding(StudentTestOnlineCompleted target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudentTestOnlineCompleted_ViewBinding(final StudentTestOnlineCompleted target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_result, "method 'onViewClicked'");
    btnResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnResultView.setOnClickListener(null);
    btnResultView = null;
  }
}
