/*
 * Binds StudentBottomFragTests to its views: it finds the required tablayout view as a TabLayout
 * and routes clicks on tv_reports, through a debouncing listener, to onViewClicked. unbind undoes
 * both.
 */
package quaretia.io.quaretia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class StudentBottomFragTests_ViewBinding implements Unbinder {
    private StudentBottomFragTests target;

    private View view7f0a0eed;

    public StudentBottomFragTests_ViewBinding(final StudentBottomFragTests target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reports, "method 'onViewClicked'");
        view7f0a0eed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        StudentBottomFragTests target = this.target;
        // Clearing target to null makes unbind a one-time call; a second call throws instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;

        view7f0a0eed.setOnClickListener(null);
        view7f0a0eed = null;
    }
}
