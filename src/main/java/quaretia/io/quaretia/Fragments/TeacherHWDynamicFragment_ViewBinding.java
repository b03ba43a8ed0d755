/*
 * Assigns a TeacherHWDynamicFragment's homework list and totals row from a given root view, and
 * clears them on unbind. There is only the two-argument constructor, so the caller must pass the
 * fragment's root view.
 */
package quaretia.io.quaretia.Fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quaretia.io.quaretia.R;

/**
 * Binds the homework list and the totals row of TeacherHWDynamicFragment; unbind() clears both.
 */
public class TeacherHWDynamicFragment_ViewBinding implements Unbinder {
    private TeacherHWDynamicFragment target;

    public TeacherHWDynamicFragment_ViewBinding(TeacherHWDynamicFragment target, View source) {
        this.target = target;

        target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.rv_viewPager, "field 'viewRecycler'", RecyclerView.class);
        target.llTotals = Utils.findRequiredViewAsType(source, R.id.ll_totals, "field 'llTotals'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TeacherHWDynamicFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRecycler = null;
        target.llTotals = null;
    }
}
