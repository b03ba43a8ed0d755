/*
 * Connects the img_add view in the fragment's layout to StudentCourseResources.onViewClicked
 * through a debouncing click listener. findRequiredView fails if the layout lacks that view.
 * unbind removes the listener and clears both references, and a second call throws
 * IllegalStateException.
 */
package quaretia.io.quaretia.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quaretia.io.quaretia.R;

public class StudentCourseResources_ViewBinding implements Unbinder {
  private StudentCourseResources target;

  private View imgAddView;

  public StudentCourseResources_ViewBinding(final StudentCourseResources target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_add, "method 'onViewClicked'");
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgAddView.setOnClickListener(null);
    imgAddView = null;
  }
}
