/*
 * Connects a TeacherHWDetails instance to its layout. The constructor looks up each required view
 * by id, stores it in the matching field, and sends taps on rl_staffmenu to target.onViewClicked.
 * unbind clears those fields and the listener, and may be called only once per binding.
 */
package quaretia.io.quaretia;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the homework's views of TeacherHWDetails and routes taps on rl_staffmenu to
 * onViewClicked; unbind() reverses both.
 */
public class TeacherHWDetails_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private TeacherHWDetails target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View viewStaffmenu;

    public TeacherHWDetails_ViewBinding(final TeacherHWDetails target, View source) {
        this.target = target;

        View view;
        // Each lookup raises an error naming the quoted field if the view is absent or of another
        // type.
        target.tvSubName = Utils.findRequiredViewAsType(source, R.id.tvSubName, "field 'tvSubName'", TextView.class);
        target.tvDescp = Utils.findRequiredViewAsType(source, R.id.tvDescp, "field 'tvDescp'", TextView.class);
        target.tvSubmDate = Utils.findRequiredViewAsType(source, R.id.tvSubmDate, "field 'tvSubmDate'", TextView.class);
        target.tvHwType = Utils.findRequiredViewAsType(source, R.id.tvHwType, "field 'tvHwType'", TextView.class);
        // Field names differ from ids here: tvPending binds tvNotSum and tvComp binds tvSum.
        target.tvPending = Utils.findRequiredViewAsType(source, R.id.tvNotSum, "field 'tvPending'", TextView.class);
        target.tvComp = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvComp'", TextView.class);
        target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_staffmenu, "field 'rlStaffmenu' and method 'onViewClicked'");
        target.rlStaffmenu = Utils.castView(view, R.id.rl_staffmenu, "field 'rlStaffmenu'", RelativeLayout.class);
        viewStaffmenu = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap gives one call to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TeacherHWDetails target = this.target;
        // A second call throws here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubName = null;
        target.tvDescp = null;
        target.tvSubmDate = null;
        target.tvHwType = null;
        target.tvPending = null;
        target.tvComp = null;
        target.rvFile = null;
        target.rlStaffmenu = null;

        viewStaffmenu.setOnClickListener(null);
        viewStaffmenu = null;
    }
}
