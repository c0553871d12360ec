/*
 * Exercises small parts of the core layer on a LoginActivity host: the network check,
 * HorizontalProgressBar sizing, the CommonEditInput character filter, SingleThreadPool ordering,
 * UIThreadTask posting and BaseFragment permission requests. Each test calls the widget or helper
 * directly and reads the effects through Robolectric shadows, not through any screen flow.
 */
package com.jalnefen.boxuninspect.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.executor.SingleThreadPool;
import com.jalnefen.boxuninspect.core.executor.UIThreadTask;
import com.jalnefen.boxuninspect.model.entity.Permission;
import com.jalnefen.boxuninspect.view.HorizontalProgressBar;
import com.jalnefen.boxuninspect.view.activity.LoginActivity;
import com.jalnefen.boxuninspect.view.custom.CommonEditInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WidgetsAndHelpersTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    /**
     * Records every code passed to onPermission, so a test can see which requests counted as
     * granted. It is public and static so it has the public no-argument constructor that fragments
     * need.
     */
    public static class Probe extends BaseFragment {
        final List<Integer> granted = new ArrayList<>();

        @Override
        protected void onPermission(int code) {
            granted.add(code);
        }
    }

    @Test
    public void hasNetWorkFollowsTheActiveNetwork() {
        assertTrue(activity.hasNetWork());
        // Robolectric starts with a connected network; removing the active network info is what
        // makes hasNetWork turn false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(activity.hasNetWork());
    }

    @Test
    public void progressBarReadsItsAttributesAndDrawsItsShare() {
        // Max 200 with progress 50 is a quarter. The width 420 minus 10 + 10 padding leaves 400,
        // and a quarter of that is 100. The drawable therefore spans x 10 to 110 and y 2 to 18,
        // inside the padding.
        HorizontalProgressBar bar = new HorizontalProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.max, "200").addAttribute(android.R.attr.progress, "50")
                .addAttribute(android.R.attr.drawable, "@color/red").build());
        bar.setPadding(10, 2, 10, 2);
        bar.layout(0, 0, 420, 20);
        bar.draw(new Canvas(Bitmap.createBitmap(420, 20, Bitmap.Config.ARGB_8888)));
        assertEquals(activity.getColor(R.color.red), ((ColorDrawable) bar.getProcressDrawable()).getColor());
        assertEquals(new Rect(10, 2, 110, 18), bar.getProcressDrawable().getBounds());

        // With no attributes the bar uses its default colour, and 40 progress over 300 px yields
        // the expected 120 px width, which 300 × 40 / 100 gives.
        HorizontalProgressBar plain = new HorizontalProgressBar(activity);
        plain.setProgress(40);
        plain.layout(0, 0, 300, 10);
        plain.draw(new Canvas(Bitmap.createBitmap(300, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0xFF6699FF, ((ColorDrawable) plain.getProcressDrawable()).getColor());
        assertEquals(120, plain.getProcressDrawable().getBounds().width());
    }

    @Test
    public void editInputDropsForbiddenCharactersAndEmoji() {
        // Every appended piece that holds a forbidden character or emoji is dropped whole,
        // including "a\\b" and "x:y". Only the final lone ":" survives.
        CommonEditInput input = new CommonEditInput(activity);
        input.setText("站点a1");
        for (String typed : Arrays.asList("/", "a\\b", "x:y", "*", "?", "\"", "<", ">", "|", "\t", "😀", "☎"))
            input.append(typed);
        input.append(":");
        assertEquals("站点a1:", input.getText().toString());

        // maxLength 4 cuts "abcdef" to "abcd". The following "<" is refused as well, so the text
        // stays at four characters.
        CommonEditInput limited = new CommonEditInput(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLength, "4").build());
        limited.setText("abcdef");
        limited.append("<");
        assertEquals("abcd", limited.getText().toString());
    }

    @Test
    public void singleThreadPoolRunsTasksOneAtATimeInOrder() throws Exception {
        SingleThreadPool pool = new SingleThreadPool();
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        // Holds the highest number of tasks seen running at once; a final value of 1 proves that
        // no two tasks overlapped.
        AtomicInteger most = new AtomicInteger();
        for (int i = 0; i < 5; i++) {
            int n = i;
            pool.execute(() -> {
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    // The pause widens the window in which a second worker could overlap, so a
                    // pool that ran tasks concurrently would show up in most.
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                order.add(n);
                running.decrementAndGet();
            });
        }
        // Submitted after the five, this task can only see order.size() == 5 if every earlier task
        // finished first on the same thread, which is named "SingleThreadPool".
        Future<String> last = pool.submit(() -> Thread.currentThread().getName() + " after " + order.size());
        assertEquals("SingleThreadPool after 5", last.get());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
        assertEquals(1, most.get());
    }

    @Test
    public void uiThreadTaskRunsOnTheMainThreadWhenIdle() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        UIThreadTask task = new UIThreadTask() {
            @Override
            protected void runOnUIThread() {
                ranOn.add(Thread.currentThread());
            }
        };
        // One execute from a worker thread and one from the test thread; neither runs inline, as
        // the empty list after both calls shows.
        Thread worker = new Thread(task::execute);
        worker.start();
        worker.join();
        task.execute();
        assertTrue(ranOn.isEmpty());
        // Running the queued main-looper work is what fires both posted runs, each on the main
        // looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), ranOn);
    }

    @Test
    public void requestMyPermissionsCallsBackWhenGrantedAndToastsOnRefusal() {
        Probe probe = new Probe();
        // commitNow attaches the fragment at once, so requestMyPermissions has an activity to
        // check against.
        activity.getFragmentManager().beginTransaction().add(probe, "probe").commitNow();
        // Only the COMMON set is granted. Requests 1001 and 1003 call back at once, while 1002
        // asks the system for CAMERA.
        shadowOf(activity.getApplication()).grantPermissions(Permission.COMMON);
        probe.requestMyPermissions(1001);
        probe.requestMyPermissions(1003);
        probe.requestMyPermissions(1002);
        probe.requestMyPermissions(1004);
        assertEquals(Arrays.asList(1001, 1003), probe.granted);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));

        // A denial leaves granted unchanged and shows the permission_title toast.
        probe.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(1001, 1003), probe.granted);
        assertEquals(activity.getString(R.string.permission_title), ShadowToast.getTextOfLatestToast());
        // a dismissed dialog answers with empty arrays: nothing was granted
        probe.onRequestPermissionsResult(1002, new String[0], new int[0]);
        assertEquals(Arrays.asList(1001, 1003), probe.granted);

        // Only a result that grants the permission adds 1002 to the callbacks.
        probe.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(1001, 1003, 1002), probe.granted);
    }
}
