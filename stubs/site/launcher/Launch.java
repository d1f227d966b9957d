package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbemex.militarynews.activity.MainActivity;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.activity.WelcomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import newssite.NewsSite;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as Android would, on Robolectric as the host: the stand-in site, then
 * WelcomeActivity, whose frames are drawn until it hands over to MainActivity; then it prints
 * what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A device's part: the clock runs, frames are drawn and the main thread's messages handled. */
    public static void run(Activity activity, Callable<Boolean> until) throws Exception {
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        long end = System.currentTimeMillis() + 20000;
        while (!until.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            Thread.sleep(10);
        }
    }

    /** Starts WelcomeActivity and follows it to the main screen. */
    public static MainActivity start() throws Exception {
        NewsSite.start(80);
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        run(welcome, () -> welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launch() throws Exception {
        final MainActivity main = start();
        run(main, () -> {
            View list = main.findViewById(R.id.news_content_list);
            return list != null && ((PullToRefreshListView) list).getRefreshableView().getAdapter() != null;
        });
        print(main.findViewById(android.R.id.content), "", System.out);
    }

    private static void print(View view, String indent, PrintStream out) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
