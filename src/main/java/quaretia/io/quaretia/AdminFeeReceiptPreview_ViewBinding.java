/*
 * Connects the print button to AdminFeeReceiptPreview.onViewClicked. The constructor finds the
 * required view, attaches a click listener that ignores rapid repeat clicks, and keeps the view so
 * unbind can detach it.
 */
package quaretia.io.quaretia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdminFeeReceiptPreview_ViewBinding implements Unbinder {
  private AdminFeeReceiptPreview target;

  private View printReceiptView;

  public AdminFeeReceiptPreview_ViewBinding(AdminFeeReceiptPreview target) {
    // Uses the activity's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public AdminFeeReceiptPreview_ViewBinding(final AdminFeeReceiptPreview target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.print_receipt, "method 'onViewClicked'");
    printReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first call clears the bindings; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    printReceiptView.setOnClickListener(null);
    printReceiptView = null;
  }
}
