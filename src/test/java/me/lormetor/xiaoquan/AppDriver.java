package me.lormetor.xiaoquan;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part under Robolectric: starts the launcher activity, runs the main looper while the app's
 * own threads work, and starts each activity the app asks for, as the system would.
 */
public class AppDriver {

    /**
     * Every activity ever started, in order, finished ones included. The stack holds only those
     * not yet destroyed.
     */
    public final List<Activity> started = new ArrayList<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // The first match is taken, so the manifest is expected to declare one launcher.
        ComponentName launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.getComponentName();
        return start(new Intent(main).setComponent(launcher));
    }

    /** Starts an activity over the one on top, which is paused, then stopped (or destroyed if it finished). */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The current top is paused before the new activity is created and stopped only after
            // it resumes, the order Android uses.
            ActivityController<? extends Activity> below = topController();
            if (below != null) {
                below.pause();
            }
            // The system hands the new activity its own copy of the intent.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, parcelled(intent)).setup();
            stack.add(controller);
            started.add(controller.get());
            if (below != null) {
                below.stop();
            }
            // The new activity may already have finished in onCreate. Settling then destroys it
            // and brings back the one below.
            settleStack();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An intent as the system hands it on: written to a parcel and read back (extras are copies, not shared). */
    public static Intent parcelled(Intent i) {
        if (i == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // Reading must start where writing did.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // The parcel goes back to the pool; the copy no longer refers to it.
        p.recycle();
        return copy;
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    private ActivityController<? extends Activity> topController() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // An activity that is finishing no longer counts as the top.
            if (!stack.get(i).get().isFinishing()) {
                return stack.get(i);
            }
        }
        return null;
    }

    /** The user leaves the app: every activity is finished and destroyed. */
    public void closeAll() {
        for (ActivityController<? extends Activity> c : stack) {
            // Only finish is called here; settleStack does the lifecycle calls.
            c.get().finish();
        }
        settleStack();
    }

    /** Destroys finished activities; when the top one finished, the one below it comes back (restart, resume). */
    private void settleStack() {
        boolean topFinished = false;
        // Walks down from the top, so removing an entry does not shift the ones not yet visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // Only the top one is still resumed; those below were already paused and stopped.
                if (i == stack.size() - 1) {
                    topFinished = true;
                    c.pause();
                }
                c.stop().destroy();
                stack.remove(i);
            }
        }
        if (topFinished && !stack.isEmpty()) {
            // Restart then resume, as when the user comes back to an activity.
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /**
     * Runs the main looper for about the given time, letting worker threads finish their waits, and starts each
     * service the app asks for, as the system would.
     */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Runs at least once, even for 0 ms.
        do {
            // Advances the looper clock by 50 ms, so posted delays expire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            settleStack();
            Intent service;
            // Each started service is taken off the queue and started in order.
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                startService(service);
            }
            // Gives real time to the app's worker threads, which the looper clock does not move.
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Every start, in order. A start's id is its 1-based position in this list, counted over all
     * services.
     */
    public final List<Class<?>> services = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();

    /** As the system does, a start of a running service goes to that instance, until it stops itself on its latest start. */
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = running.get(cls);
            // && binds before ||. A new instance is made when none runs, or when the running one
            // stopped itself with the id of its class's latest start. For example, with starts 1
            // (A), 2 (B), 3 (A), A ends on stopSelf(3), not on stopSelf(1).
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()
                    && shadowOf(controller.get()).getStopSelfId() == services.lastIndexOf(cls) + 1) {
                // Created with this intent; each start below still delivers its own.
                controller = Robolectric.buildService(cls, intent).create();
                running.put(cls, controller);
            }
            services.add(cls);
            controller.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs until the app starts another activity (which is then started), or the time runs out; null then. */
    public Activity follow(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            // The next started intent is taken off the queue even when skipped, so one without a
            // component is dropped.
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            run(50);
        }
        return null;
    }

    /** The activity on top: the newest started one that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            // Uses started, so the order is that of starting, not that of the stack.
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file. */
    public static File savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 360dp × 640dp at xhdpi (2×), the qualifiers the runs use.
        int w = 720, h = 1280;
        // Measured and laid out here, so the window has this size whatever Robolectric gave it.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag the catch cleared, so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
