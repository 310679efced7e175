/*
 * Launches the game under Robolectric and drives it from the test thread. launch resets main's
 * static state and the shared lists, builds the activity from the launcher intent and runs the
 * main looper. Every other helper posts a user action to the main looper and then calls idle. idle
 * runs a daemon thread alongside the looper. That thread records each newly shown dialog in
 * dialogs and posts the next entry of answers to the main looper, so that the answer runs while
 * idleFor is still going. Answers must therefore be queued before the action that opens their
 * dialog.
 */
package space.arena;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.Msgbox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would under Robolectric: a new process, the launcher intent, the main
 * looper's clock, and a user who answers each dialog the game waits on.
 */
final class App {
    /**
     * What meets the dialogs to come, in order: a button to press, or an action to run on the main
     * thread while the dialog is open. A dialog with nothing left is closed.
     */
    static final ArrayDeque<Object> answers = new ArrayDeque<>();
    /** "title: message" of every dialog shown, in order. */
    static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
    /** The last dialog met, so that each is met once. */
    private static volatile Dialog met;
    /** The shadows of the media players the app creates, in order. */
    static final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());

    private App() {
    }

    /** Starts the app in a fresh process and lets it lay out and show its menu. */
    static ActivityController<main> launch() throws Exception {
        // main keeps its process-wide flags in statics, which outlive the previous test in the
        // same JVM. Clearing processGlobalsRun through reflection, and resetting isFirst,
        // mostCurrent and previousOne, makes this launch look like the first one in a new process.
        Field globalsRun = main.class.getDeclaredField("processGlobalsRun");
        globalsRun.setAccessible(true);
        globalsRun.setBoolean(null, false);
        main.isFirst = true;
        main.mostCurrent = null;
        main.previousOne = null;
        // met and the three lists are static too. Emptying them keeps answers, recorded titles and
        // media players from one test out of the next.
        met = null;
        answers.clear();
        dialogs.clear();
        players.clear();
        // The host's part for sound: Robolectric's MediaPlayer needs to know each asset's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // The shadows are collected in creation order, so GameTest's played(n) means the n-th
        // player the app created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the activity through create, start, postCreate, resume and visible. The
        // following idle(100) then runs the layout and timer work posted during those steps.
        ActivityController<main> controller = Robolectric.buildActivity(main.class, launcher).setup();
        idle(100);
        return controller;
    }

    /** Runs the main looper for ms of its clock, answering the dialogs that show meanwhile. */
    static void idle(long ms) throws InterruptedException {
        // The answering thread is a daemon, and it is interrupted and joined in finally even when
        // idleFor throws. So exactly one answerer exists while the looper runs, and none is left
        // once idle returns.
        Thread user = new Thread(App::answerDialogs);
        user.setDaemon(true);
        user.start();
        try {
            // idleFor advances the paused looper clock by ms and runs every task that falls due.
            // idle(0) therefore runs only the tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        } finally {
            user.interrupt();
            user.join();
        }
    }

    /** Runs the main looper in steps of 5 ms until done holds, failing after maxMs. */
    static void idleUntil(BooleanSupplier done, long maxMs) throws InterruptedException {
        // done is checked before each step, so an already true condition costs no idling. With
        // maxMs 3000 the loop allows 600 steps of 5 ms before the assertion fails.
        for (long ms = 0; !done.getAsBoolean(); ms += 5) {
            assertTrue("waited " + maxMs + " ms", ms < maxMs);
            idle(5);
        }
    }

    /**
     * Presses Play and GO!, and waits until the ships are on their rings; tmrMain's ticks then fall
     * once in each 100 ms that a test idles.
     */
    static void play(main app) throws InterruptedException {
        // The answer is queued before the click because the ready dialog opens while click's idle
        // is running. BUTTON_POSITIVE is the button that starts the level.
        answers.add(DialogInterface.BUTTON_POSITIVE);
        click(app._btnplay.getObject());
        idleUntil(() -> app._game.beginSequenceCount == 10, 3000);
    }

    /** Puts a finger down on the gamepad's button. */
    static void press(main app, int button) throws InterruptedException {
        // The point is given in pnlgame's coordinates, 5 pixels right of and below the button's
        // top-left, so that it falls inside the button rather than on its edge.
        touch(app._pnlgame.getObject(), MotionEvent.ACTION_DOWN, 0, app._imvgamepad[button].getLeft() + 5,
                app._imvgamepad[button].getTop() + 5);
    }

    /** Does what a user does on the main thread, then lets the app handle it. */
    static void act(Runnable action) throws InterruptedException {
        // Posting puts the action on the main thread, as real input would be. idle(0) then runs it
        // together with anything it posts that is already due, with dialogs answered.
        new Handler(Looper.getMainLooper()).post(action);
        idle(0);
    }

    static void click(View view) throws InterruptedException {
        act(view::performClick);
    }

    /** A touch of one pointer on the view, at x, y within it. */
    static void touch(View view, int action, int pointerId, float x, float y) throws InterruptedException {
        // The event has a single pointer. Both its down time and its event time are the looper
        // clock's current uptime. The remaining arguments are metaState 0, buttonState 0, x and y
        // precision 1, and deviceId, edgeFlags, source and flags all 0.
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = pointerId;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, 0, 0);
        act(() -> view.dispatchTouchEvent(event));
    }

    /**
     * Polls every 2 ms until idle interrupts it. A dialog is met once: getLatestDialog keeps
     * returning the last dialog even after it is dismissed, so both the comparison with met and
     * isShowing are needed. With an empty queue the dialog is closed through Msgbox.dismiss(true).
     * A Runnable runs as it is. An Integer clicks the button of that id. Each answer is posted
     * rather than run here, because views belong to the main thread.
     */
    private static void answerDialogs() {
        try {
            while (true) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != met && dialog != null && dialog.isShowing()) {
                    met = dialog;
                    AlertDialog alert = (AlertDialog) dialog;
                    dialogs.add(shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
                    Object answer = answers.poll();
                    new Handler(Looper.getMainLooper()).post(answer == null ? () -> Msgbox.dismiss(true)
                            : answer instanceof Runnable ? (Runnable) answer
                            : () -> alert.getButton((Integer) answer).performClick());
                }
                Thread.sleep(2);
            }
        } catch (InterruptedException ended) {
            // The looper has run for its time.
        }
    }
}
