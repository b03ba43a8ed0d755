/*
 * main chooses the launcher from its first argument, runs this class through JUnitCore, prints the
 * trace of each failure and exits with 0 on success and 1 otherwise. The single test builds the
 * chosen Activity with Robolectric, lets a second pass so the screen can settle, and then walks
 * the window's views to print every visible text. It then draws the whole window into a bitmap at
 * the configured 360x640 dp, xhdpi size. Native graphics mode makes that drawing produce real
 * pixels for the PNG.
 */
package quaretia.io.quaretia.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import quaretia.io.quaretia.AppTest;

/**
 * The start command's host (this app's device here is Robolectric): runs a launcher Activity with the
 * stand-in server up, prints the texts shown on its first screen and writes a PNG of it under target/.
 * Run by `mvn -q test-compile exec:exec -Dstart=school` (or store); see README.md.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen extends AppTest {

    public static void main(String[] args) {
        // Passed through a system property because JUnitCore creates the test instance itself and
        // gives it no arguments.
        System.setProperty("start.launcher", args.length > 0 ? args[0] : "school");
        Result result = new JUnitCore().run(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code lets a shell caller see a failure; System.exit also stops any threads
        // still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String launcher = System.getProperty("start.launcher", "school");
        // Any value other than "store" opens the school login.
        String name = launcher.equals("store") ? "com.store.activities.SplashScreen" : "quaretia.io.quaretia.LoginActivity";
        // setup() takes the activity through create, start, resume and making it visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // A fixed deadline one second after launch; the wait condition only turns true once it has
        // passed.
        long shown = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > shown);

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        printTexts(screen);
        // Sized to the laid-out window: 360x640 dp at xhdpi, twice the density, gives 720x1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, for example target/start-store.png.
        File png = new File("target/start-" + launcher + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getPath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets instead, so an empty field hinted
            // "Password" shows as [Password].
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        // Children are visited depth-first in their order, so the printed lines follow the
        // layout's order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
