package space.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The rules of the B4A runtime in stubs/ that every job of the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
    private BA ba;

    public static class Subs {
        static Timer timer;
        static int ticks;

        public static String _t_tick() {
            ticks++;
            if (ticks == 2) {
                timer.setEnabled(false);
            }
            return "";
        }

        public static int _twice(int value) {
            return 2 * value;
        }

        public static String _fails() throws Exception {
            throw new IllegalStateException("inside the sub");
        }
    }

    @Before
    public void process() {
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "space.arena", "space.arena.main");
        ba.loadHtSubs(Subs.class);
        ba.setActivityPaused(false);
    }

    @Test
    public void eventsReachSubsByNameInAnyCaseUnlessPausedOrMissing() {
        assertEquals(42, ba.raiseEvent(null, "TWICE", 21));
        assertNull(ba.raiseEvent(null, "missing"));
        assertThrows(RuntimeException.class, () -> ba.raiseEvent2(null, false, "missing", true));
        assertThrows(IllegalStateException.class, () -> ba.raiseEvent(null, "fails"));
        ba.setActivityPaused(true);
        assertNull(ba.raiseEvent(null, "twice", 21));
        assertEquals(42, ba.raiseEvent2(null, true, "twice", false, 21));
    }

    @Test
    public void aTimerKeepsOneScheduleAndStopsWhenItsTickDisablesIt() {
        Subs.ticks = 0;
        Subs.timer = new Timer();
        Subs.timer.Initialize(ba, "T", 100);
        Subs.timer.setEnabled(true);
        Subs.timer.setEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(1, Subs.ticks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, Subs.ticks);
    }

    @Test
    public void numbersBecomeTheTextThatFileNamesAndTheScoreUse() {
        assertEquals("ship5.png", "ship" + BA.NumberToString(5) + ".png");
        assertEquals("-20", BA.NumberToString(-20f));
        assertEquals("2.5", BA.NumberToString(2.5));
        assertEquals("1234", Common.NumberFormat2(1234, 1, 0, 0, false));
        assertEquals("1,234", Common.NumberFormat2(1234, 1, 0, 0, true));
        assertEquals(2, BA.switchObjectToInt(3, 1, 2, 3));
        assertEquals(-1, BA.switchObjectToInt(4, 1, 2, 3));
    }
}
