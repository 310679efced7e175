package space.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void launchShowsTheAnimatedMainMenu() throws Exception {
        App.launch();
        main app = main.mostCurrent;
        assertEquals(View.VISIBLE, app._pnlmain.getObject().getVisibility());
        assertEquals(0, app._pnlmain.getLeft());
        assertEquals("Play", ((android.widget.Button) app._btnplay.getObject()).getText().toString());
        assertEquals(31, app._gmvmain.getBitmapsData().size());
        int left = app._anmmain[0].bmpData.DestRect.getLeft();
        App.idle(1000);
        assertNotEquals(left, app._anmmain[0].bmpData.DestRect.getLeft());
        assertTrue(app._anmmain[30].bmpData.Rotate > 0);
    }
}
