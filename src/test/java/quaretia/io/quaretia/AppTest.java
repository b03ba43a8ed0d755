package quaretia.io.quaretia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host that a device would be: the stand-in server up with a fresh copy of its data, the
 * Firebase provider that a device creates from the manifest, and Retrofit's callbacks on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() throws Exception {
        // on a device Retrofit sees the Dalvik VM and hands its callbacks to the main thread; here
        // the VM is the JDK's, so the device's choice is made for it before its Platform class loads
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading with initialisation runs the class's static setup now, while the property
            // still reads Dalvik.
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            // Restored in finally, so the real VM name returns even if loading throws.
            System.setProperty("java.vm.name", vm);
        }
        StandInServer.start();
        // Clearing earlier instances lets the provider create the default app again without a
        // duplicate-app error.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /**
     * Runs the main looper until the condition holds: background tasks and the server take real time,
     * and the looper's clock moves on with it, so that delayed posts and timers come due.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 20-second limit is wall time, not looper time.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Each round moves the looper clock 20 ms and sleeps 20 ms, so looper time keeps pace
            // with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the final step posted; this is why waitFor(() -> true) serves
        // as a single looper pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next Activity that the app starts, and returns its intent. */
    public static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeking leaves the intent queued while waiting, and getting it then removes it, so each
        // start is returned only once.
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Creates, starts and resumes the Activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The class is found by name from the intent's component; an intent without a
            // component throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the Activity through create, start, post-create, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view of the screen that shows the text (in part, in any case), or null. */
    public static TextView shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is returned, and it must be a TextView or the cast fails.
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** A list's row as its adapter binds it, whether or not it is laid out on screen. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Each call creates and binds a new holder, so changes to the returned view never reach
        // the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The view of a pager's page, found by the position that its fragment's "someInt" argument holds. */
    public static View page(FragmentActivity activity, int position) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // A fragment without arguments throws here, and one without "someInt" reads as 0, so
            // it matches position 0.
            if (page.getArguments().getInt("someInt") == position) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Waits for the alert dialog showing a message that holds the text. */
    public static AlertDialog dialogSaying(String text) {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog may already be dismissed, so whether it is showing is checked too;
            // a null message reads as "null".
            return dialog != null && dialog.isShowing()
                    && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
