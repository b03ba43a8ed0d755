/*
 * Looks up CourseChapTopicListing's views by id, assigns them to its fields, and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view; the other accepts
 * any root view.
 */
package quaretia.io.quaretia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/** Binds CourseChapTopicListing's six views; unbind clears them. */
public class CourseChapTopicListing_ViewBinding implements Unbinder {
  private CourseChapTopicListing target;

  public CourseChapTopicListing_ViewBinding(CourseChapTopicListing target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseChapTopicListing_ViewBinding(CourseChapTopicListing target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is of another
    // class. The quoted text names the field in that error.
    target.rvTopiclist = Utils.findRequiredViewAsType(source, R.id.rv_topiclist, "field 'rvTopiclist'", RecyclerView.class);
    target.tvTopicCount = Utils.findRequiredViewAsType(source, R.id.tv_topicCount, "field 'tvTopicCount'", TextView.class);
    target.imgSub = Utils.findRequiredViewAsType(source, R.id.img_Sub, "field 'imgSub'", CircleImageView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rellToolbar = Utils.findRequiredViewAsType(source, R.id.rell_toolbar, "field 'rellToolbar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseChapTopicListing target = this.target;
    // unbind works once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTopiclist = null;
    target.tvTopicCount = null;
    target.imgSub = null;
    target.tvSubTitle = null;
    target.toolbar = null;
    target.rellToolbar = null;
  }
}
