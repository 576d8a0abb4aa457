package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;


/**
 * Runs the app's screens in Robolectric as a user reaches them. Frames only advance when a test
 * lets time pass, since some screens animate forever.
 */
public final class Host {

    /**
     * Call this before the first screen is built, as Journey.menu and each test's set-up do, so no
     * frame runs while screens start.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Opens a screen as the device shows it: created, resumed, visible and focused. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Screens started before this one are no longer waited for.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // setup() takes the screen through create, start and resume; the next two calls add window
        // visibility and focus for views that wait on either before they start work.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        activity.onWindowFocusChanged(true);
        return activity;
    }

    /** The next screen a screen started, waiting for the ones started from a background thread. */
    public static Intent next(Activity from) {
        // At most 200 rounds of 10 ms, about two seconds of wall time, for a start posted from a
        // background thread to reach the main thread.
        for (int i = 0; i < 200; i++) {
            // Idling each round runs the work a background thread posted back to the main thread,
            // which is where the start happens.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric removes the intent it returns, so the next call sees the start after
            // this one.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            sleep(10);
        }
        // Nothing started within the wait; Journey.game reads this null as the lesson staying on
        // screen.
        return null;
    }

    /** How many times from started the given screen, counting what it started so far. */
    public static int started(Activity from, Class<?> screen) {
        int times = 0;
        Intent started;
        // This drains every start so far, matching or not, so a later next or started on the same
        // screen won't see them.
        while ((started = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents without a component, such as one that opens a URI, never count.
            if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                times++;
            }
        }
        return times;
    }

    /** Lets the screen's timers and delayed work run for this long. */
    public static void pass(long millis) {
        // Wall time, not the looper clock, bounds the loop, because background threads run in real
        // time. Each round moves the looper clock 20 ms and sleeps 20 ms so both clocks keep pace;
        // pass(100) takes about five rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        }
        // Runs what became due in the last round without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the animations under root for this long, a frame at a time, as the device's frames
     * would; Robolectric stops an endless animation after its first round.
     */
    public static void animate(View root, long millis) {
        java.util.List<android.view.animation.Animation> running = new java.util.ArrayList<>();
        // Only animations set when this is called are played; one started during the frames is
        // left out.
        collect(root, running);
        long start = android.os.SystemClock.uptimeMillis();
        // 16 ms steps, about sixty frames a second, with both ends included: millis 100 plays t =
        // 0, 16 … 96, seven frames.
        for (long t = 0; t <= millis; t += 16) {
            for (android.view.animation.Animation animation : running) {
                animation.getTransformation(start + t, new android.view.animation.Transformation());
            }
        }
        // Runs what the frames posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, java.util.List<android.view.animation.Animation> running) {
        if (view.getAnimation() != null) {
            running.add(view.getAnimation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), running);
            }
        }
    }

    /** A field of a screen that its class keeps to itself. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // getDeclaredField sees only the fields of that exact class, so the search walks up the
        // superclasses. The first match wins, so a subclass field hides one of the same name
        // further up.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                // Needed to read private fields.
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // No class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }

    /** Drops a dragged view on a target, as the end of a drag on the device does. */
    public static void drop(View dragged, View target) {
        android.view.DragEvent event = android.view.DragEvent.obtain(android.view.DragEvent.ACTION_DROP, 0, 0, 0, 0, 0,
                dragged, null, null, null, null, true);
        // View offers no getter for its drag listener, so these two framework fields are read. The
        // target must have a drag listener set, and it is called directly, without a real drag.
        Object listeners = field(target, "mListenerInfo");
        View.OnDragListener listener = field(listeners, "mOnDragListener");
        listener.onDrag(target, event);
    }

    /**
     * Interruption becomes unchecked, so callers need no throws clause.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first view under root whose background comes from the given drawable, or null. */
    public static View withBackground(View root, int drawable) {
        // Robolectric records which resource a drawable was loaded from. The root is checked
        // before its children, depth first.
        if (root.getBackground() != null && shadowOf(root.getBackground()).getCreatedFromResId() == drawable) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withBackground(((ViewGroup) root).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether cover is shown and lies over some part of view on the screen. */
    public static boolean covers(View cover, View view) {
        // A null or hidden cover never covers. Rect.intersects needs real overlap, so views that
        // only share an edge do not count.
        return cover != null && cover.isShown() && android.graphics.Rect.intersects(onScreen(cover), onScreen(view));
    }

    private static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates: a 30 × 40 view at (10, 20) gives Rect(10, 20, 40, 60). Both views
        // must be in the same window for the comparison to hold.
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The first view under root whose class is the given one, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        // The root counts and subclasses match. The first hit is in depth-first order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
