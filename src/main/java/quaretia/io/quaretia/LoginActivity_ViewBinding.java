/*
 * Wires the login button and the three tab views to LoginActivity.onViewClicked through debouncing
 * click listeners. Each view is kept in a field so unbind can detach its listener and drop every
 * reference.
 */
package quaretia.io.quaretia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0a022a;

  private View view7f0a0f02;

  private View view7f0a0f03;

  private View view7f0a0f04;

  /**
   * Uses the window's decor view as the root in which the four views are looked up.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup is required: a layout without this id fails at bind time instead of leaving the
    // click unhandled.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view7f0a022a = view;
    // The debouncing listener ignores a second click that arrives while one is still being
    // handled, so fast double taps do not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seg1, "method 'onViewClicked'");
    view7f0a0f02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seg2, "method 'onViewClicked'");
    view7f0a0f03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seg3, "method 'onViewClicked'");
    view7f0a0f04 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
    view7f0a0f02.setOnClickListener(null);
    view7f0a0f02 = null;
    view7f0a0f03.setOnClickListener(null);
    view7f0a0f03 = null;
    view7f0a0f04.setOnClickListener(null);
    view7f0a0f04 = null;
  }
}
