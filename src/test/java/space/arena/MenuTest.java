/*
 * Checks the state after launch: the views come from the main layout, the menu panel is shown at x
 * 0 with its buttons and sound icon placed relative to the screen scale, the ad sits at the top,
 * and the menu animation moves. Positions use app._screen, so the expected numbers follow the
 * device size Robolectric reports.
 */
package space.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void launchShowsTheMainMenuFromLayoutMainWithTheAdOnTopAndAnimatesIt() throws Exception {
        App.launch();
        main app = main.mostCurrent;
        assertEquals(R.drawable.icon, app.getResources().getIdentifier("icon", "drawable", app.getPackageName()));
        assertSame(app.findViewById(app.getResources().getIdentifier("pnlMain", "id", app.getPackageName())),
                app._pnlmain.getObject());
        assertEquals(View.VISIBLE, app._pnlmain.getObject().getVisibility());
        assertEquals(0, app._pnlmain.getLeft());
        assertEquals("Play", text(app._btnplay.getObject()));
        assertEquals("Exit", text(app._btnexit.getObject()));
        assertEquals("More", text(app._btnwazumbi.getObject()));
        int scale = (int) app._screen.scale;
        // The scale is truncated to an int before multiplying. The sound icon's offset, by
        // contrast, truncates 13.5 times the full scale.
        assertEquals((int) app._screen.x - 6 * scale, app._btnwazumbi.getLeft());
        assertEquals((int) (13.5 * app._screen.scale), app._imvsound.getLeft());
        assertEquals("Ad", text(app._adview1.getObject()));
        assertEquals(View.VISIBLE, app._adview1.getObject().getVisibility());
        assertEquals(0, app._adview1.getTop());
        // 31 bitmaps are drawn, and the last anmmain sprite (index 30) rotates.
        assertEquals(31, app._gmvmain.getBitmapsData().size());
        int left = app._anmmain[0].bmpData.DestRect.getLeft();
        int turn = app._anmmain[30].bmpData.Rotate;
        App.idle(200);
        assertNotEquals(left, app._anmmain[0].bmpData.DestRect.getLeft());
        // Within 200 ms the rotation advances by 15, wrapping at 240, so 235 becomes 10.
        assertEquals((turn + 15) % 240, app._anmmain[30].bmpData.Rotate);
    }
}
