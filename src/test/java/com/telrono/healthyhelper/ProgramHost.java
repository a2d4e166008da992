package com.telrono.healthyhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Server;

// The host's part: the backend stand-in beside the program, the launcher started as Android would, and the
// activities it starts followed one by one.
public class ProgramHost {

    public static Server startServer() throws Exception {
        // Port 18080 is the one the tests' addresses use.
        return Server.start(18080, 80, "stubs/server/data.json", null);
    }

    // prosody for the chat with doctors, started by stubs/xmpp/start unless it runs already
    public static void startXmpp() throws Exception {
        // Blocks until the start script exits. Its exit code is not checked.
        new ProcessBuilder("stubs/xmpp/start").inheritIO().start().waitFor();
    }

    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    public static Activity open(Intent intent) {
        try {
            // The intent must name its component, or there is nothing to build.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create through resume. idle then runs what those steps posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // the screen that the program started last, opened; null when it started none
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Each call takes one started intent from the queue, so one screen is returned per call.
        return intent == null ? null : open(intent);
    }

    // the intent that hands an apk to the installer, once the program starts it; waits for it
    public static Intent installer() {
        Intent[] install = new Intent[1];
        // Started activities that are not the installer are taken from the queue and dropped while
        // waiting.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "application/vnd.android.package-archive".equals(install[0].getType()));
        return install[0];
    }

    // pages the guide to its last page and taps the button that shows there, as a person does; the screen it opens
    public static Activity enterFromGuide(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide_slider);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        View enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.enter);
            // Fails if more than one page shows the enter button. If none does, the click below
            // throws.
            if (button.getVisibility() == View.VISIBLE) {
                if (enter != null) {
                    throw new AssertionError("the enter button shows on the last page only");
                }
                enter = button;
            }
        }
        enter.performClick();
        return next();
    }

    // logs in through the program's login screen
    public static void logIn(String name, String password) {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(),
                com.telrono.healthyhelper.module.usercenter.LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_login_account)).setText(name);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_submit).performClick();
        // Waits on the application's login state, not on a change of screen.
        waitFor(((com.telrono.healthyhelper.app.HHApplication) RuntimeEnvironment.getApplication())::isLoggedIn);
    }

    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper, its clock going on as time passes, until the condition holds (background requests post
    // their results to it); if it never does, the failure lists the texts that the windows show
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 15 seconds of real time. Each round advances the looper clock 20 ms and
        // sleeps 20 ms, so background threads also move on.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                StringBuilder shown = new StringBuilder("timed out; the windows show:");
                for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                    texts(root, shown);
                }
                // Puts the shown texts on one line, separated by " | ".
                throw new AssertionError(shown.toString().replace("\n  ", " | "));
            }
            advance(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // taps the shown view (in any window: activity, dialog, popup) whose text is the given one, newest window first
    public static void tap(String text) {
        touch(shown(text));
    }

    // touches the view as a person does: scrolled into view, then pressed and let go at the centre of its rectangle on
    // the screen, the touch sent to its window's root view, so that it reaches whatever lies on top there
    public static void touch(View view) {
        // Asks the parents to scroll the view on screen. The advance lets that scroll take effect.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        advance(20);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        android.graphics.Rect seen = new android.graphics.Rect();
        // The centre must lie in the part of the view that its parents do not clip.
        if (!view.getGlobalVisibleRect(seen) || !seen.contains((int) x, (int) y)) {
            throw new AssertionError("not on the screen to be touched: " + view + " at " + at[0] + "," + at[1] + ", seen " + seen);
        }
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 20 ms after the press, so it reads as a tap, not a long press.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, x, y, 0));
        frames(600);
    }

    // runs the clock on in frames, in each of which every view of every window computes its scroll, as drawing it
    // does on a phone: what scrolls on the screen (a pager turning to the page tapped) gets where it goes
    public static void frames(long millis) {
        // Steps of 16 ms. For example, 600 ms gives 38 frames.
        for (long time = 0; time < millis; time += 16) {
            advance(16);
            for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                scroll(root);
            }
        }
    }

    private static void scroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    // scrolls the lists down, as a person does, till the text shows (a list lays out only the rows that fit on the
    // screen): those of the newest window first, then those of each window under it
    public static void scrollTo(String text) {
        java.util.ArrayList<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        windows:
        for (int i = windows.size() - 1; i >= 0; i--) {
            // Scrolls half a list height at a time until the text shows or no list can go further
            // down, then tries the window below. If the text is never found, it returns without
            // error.
            while (find(windows.get(i), text) == null) {
                android.widget.AbsListView list = scrollable(windows.get(i));
                if (list == null) {
                    continue windows;
                }
                list.scrollListBy(list.getHeight() / 2);
                frames(100);
            }
            return;
        }
    }

    private static android.widget.AbsListView scrollable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a list that can still scroll down is returned.
        if (view instanceof android.widget.AbsListView && view.canScrollVertically(1)) {
            return (android.widget.AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.AbsListView list = scrollable(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    // the shown view whose text (or, for an empty field, hint) is the given one, newest window first; waits for it
    public static View shown(String text) {
        View[] found = new View[1];
        waitFor(() -> {
            java.util.ArrayList<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
            // The newest window is last in the list, so the search runs from the end.
            for (int i = windows.size() - 1; i >= 0 && found[0] == null; i--) {
                found[0] = find(windows.get(i), text);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The hint only counts for an empty field.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || ((TextView) view).length() == 0 && text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // a frame's children lie on one another, the last on top, which is the one a person sees and touches
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View found = find(((ViewGroup) view).getChildAt(view instanceof android.widget.FrameLayout ? count - 1 - i : i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // the texts a view shows
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    // the activity and the texts it shows
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views and all their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
