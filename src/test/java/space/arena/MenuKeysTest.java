/*
 * Checks the menu's buttons, the hardware keys, the options menu and how the app ends, each test
 * on a fresh launch from App. Native graphics mode draws real bitmaps, so that showsOn can read
 * pixels from the sound icons. ended requires both finish() and a recorded killProcess of the
 * app's own pid. Sound-off is proven by every created media player staying PREPARED.
 */
package space.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ImageView;

import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

/** The menu's buttons, the keys, the options menu and leaving the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuKeysTest {

    /** Whether the icon shows play-on.png, which is green, rather than play-off.png, which is grey. */
    private static boolean showsOn(ViewWrapper view) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.getObject()).getDrawable()).getBitmap();
        // Samples the middle column a quarter of the way down. A grey pixel has near-equal
        // channels, so only the green icon clears a green-minus-red margin of 100.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 4);
        return Color.green(pixel) - Color.red(pixel) > 100;
    }

    private static boolean ended(main app) {
        return app.isFinishing() && ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void eachSoundIconFlipsSoundAndNothingPlaysWhileOff() throws Exception {
        App.launch();
        main app = main.mostCurrent;
        // Either icon flips one shared setting, so both icons always change together. The third
        // click leaves sound off before play starts.
        App.click(app._imvsound.getObject());
        assertFalse(showsOn(app._imvsound));
        assertFalse(showsOn(app._imvsoundgame));
        App.click(app._imvsoundgame.getObject());
        assertTrue(showsOn(app._imvsound));
        assertTrue(showsOn(app._imvsoundgame));
        App.click(app._imvsound.getObject());
        App.play(app);
        App.press(app, main._fire);
        // The rocket proves that fire was handled while no player was started.
        assertTrue(app._playerrocket[0].active);
        for (ShadowMediaPlayer player : App.players) {
            assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
        }
    }

    @Test
    public void exitEndsTheApp() throws Exception {
        App.launch();
        main app = main.mostCurrent;
        App.click(app._btnexit.getObject());
        assertTrue(ended(app));
    }

    @Test
    public void moreOpensTheStoreSearchInABrowser() throws Exception {
        App.launch();
        main app = main.mostCurrent;
        App.click(app._btnwazumbi.getObject());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/search?q=examplestudio"), intent.getData());
    }

    @Test
    public void volumeKeysStepTheMusicStreamWithinItsRangeAndBackEndsTheApp() throws Exception {
        App.launch();
        main app = main.mostCurrent;
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // At volume 0, volume-down is not consumed. Up and down are consumed and step by 1. At the
        // maximum, up is not consumed and the volume stays put.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertFalse(key(app, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(key(app, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(key(app, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        assertFalse(key(app, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(key(app, KeyEvent.KEYCODE_BACK));
        // Back is consumed at once, but the app only finishes and kills its process after idle(0)
        // runs the work the key posted.
        assertFalse(app.isFinishing());
        App.idle(0);
        assertTrue(ended(app));
    }

    /** Presses a key on the activity; true if the app consumed it. */
    private static boolean key(main app, int keyCode) {
        // Only ACTION_DOWN is sent; no matching ACTION_UP follows.
        return app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void aPauseClosesTheOpenDialogAndEndsTheApp() throws Exception {
        ActivityController<main> controller = App.launch();
        main app = main.mostCurrent;
        // The answer pauses the activity while the ready dialog is open, as leaving the app would.
        App.answers.add((Runnable) controller::pause);
        App.click(app._btnplay.getObject());
        try {
            App.idle(200);
        } catch (NullPointerException runOnAfterKill) {
            // A device ends the process in killProcess; Robolectric only records the kill, so the
            // rest of the panel tick runs on without a current activity.
        }
        assertEquals("Level 1: Ready", App.dialogs.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ended(app));
    }

    @Test
    public void anOptionsMenuItemRaisesItsClickSub() throws Exception {
        App.launch();
        main app = main.mostCurrent;
        // The item is bound to the imvSound click sub. Clicking it on the main thread turns sound
        // off, just as the icon does, since sound is on after launch.
        app.addMenuItem(new B4AMenuItem("Sound", null, "imvSound", false));
        RoboMenu menu = new RoboMenu(app);
        assertTrue(app.onCreateOptionsMenu(menu));
        assertEquals("Sound", menu.getItem(0).getTitle().toString());
        App.act(((RoboMenuItem) menu.getItem(0))::click);
        assertFalse(main._playsound);
    }
}
