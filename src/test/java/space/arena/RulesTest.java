/*
 * Checks the game's rules by calling main's static routines on a freshly launched app's state,
 * without playing. A sprite helper builds an active sprite with a given DestRect to probe
 * collision detection. Ring positions, score digits, status bands and bonus handling are then read
 * back from the same main fields that GameTest drives through play.
 */
package space.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that play rests on, checked on the launched app's own state. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private main app;

    @Before
    public void launch() throws Exception {
        App.launch();
        app = main.mostCurrent;
    }

    private main._spritedata sprite(int left, int top, int right, int bottom) {
        // Initialize is called before DestRect is used.
        main._spritedata sprite = new main._spritedata();
        sprite.Initialize();
        sprite.active = true;
        sprite.bmpData.DestRect.Initialize(left, top, right, bottom);
        return sprite;
    }

    @Test
    public void aCollisionIsACornerOfTheMovingSpriteOnOrInsideTheOther() throws Exception {
        main._spritedata target = sprite(20, 20, 40, 40);
        // A corner touching the target's edge counts: (20, 20) meets the target's top-left, and
        // (40, 40) its bottom-right. A sprite that encloses the target has no corner inside it, so
        // it misses.
        assertTrue(main._detectcollision(sprite(10, 10, 20, 20), target, false, false));
        assertTrue(main._detectcollision(sprite(40, 40, 50, 50), target, false, false));
        assertFalse(main._detectcollision(sprite(41, 10, 51, 19), target, false, false));
        assertFalse(main._detectcollision(sprite(0, 0, 100, 100), target, false, false));
        main._spritedata rocket = sprite(30, 30, 35, 35);
        // With the third argument true, a hit consumes the moving sprite and starts the explosion
        // in anmsprite[0]. With the fourth argument false, the target stays active.
        assertTrue(main._detectcollision(rocket, target, true, false));
        assertFalse(rocket.active);
        assertTrue(app._anmsprite[0].active);
        assertTrue(target.active);
    }

    @Test
    public void anOrbitWrapsRoundTheRingEitherWay() throws Exception {
        main._spritedata sprite = app._player[0];
        sprite.spanIndex = 7;
        sprite.ringIndex = 358;
        sprite.orbitDirection = 1;
        main._orbitsprite(sprite, true);
        // One orbit moves 6 steps and wraps at 360: 358 + 6 = 364 gives 4. Rotate becomes the ring
        // index minus 90.
        assertEquals(4, sprite.ringIndex);
        assertEquals((int) app._ring[7].x[4], sprite.bmpData.DestRect.getLeft());
        assertEquals(4 - 90, sprite.bmpData.Rotate);
        sprite.ringIndex = 1;
        sprite.orbitDirection = -1;
        main._orbitsprite(sprite, false);
        // 1 - 6 = -5 wraps to 355. With false, DestRect keeps the left from ring step 4.
        assertEquals(355, sprite.ringIndex);
        assertEquals((int) app._ring[7].x[4], sprite.bmpData.DestRect.getLeft());
    }

    @Test
    public void theScoreShowsOneDigitASlotFromTheLeft() throws Exception {
        app._game.currentScore = 1234;
        main._updatescore();
        for (int i = 0; i < 4; i++) {
            assertSame(app._bmpscore[i + 1], app._score[i].bmpData.Bitmap);
        }
        // Slot i's left appears to be 2 × scale + i × the digit width; only slot 3 is checked.
        assertEquals((int) (2 * app._screen.scale + 3 * app._score[0].width), app._score[3].bmpData.DestRect.getLeft());
        app._game.currentScore = 7;
        main._updatescore();
        assertSame(app._bmpscore[7], app._score[0].bmpData.Bitmap);
    }

    @Test
    public void theStatusBarTakesItsColourFromItsBandAndStopsAt28() throws Exception {
        main._spritedata bar = app._statusbar[0];
        // Pairs of value and status bitmap: 19 shows 2, 18 down to 10 show 1, 9 down to 1 show 0,
        // and 0 shows 3.
        int[][] bands = {{19, 2}, {18, 1}, {10, 1}, {9, 0}, {1, 0}, {0, 3}};
        for (int[] band : bands) {
            main._updatestatus(bar, band[0]);
            assertSame("value " + band[0], app._bmpstatus[band[1]], bar.bmpData.Bitmap);
        }
        main._updatestatus(bar, 40);
        // A value of 40 gives a bar whose right edge is 31 × scale.
        assertEquals((int) (31 * app._screen.scale), bar.bmpData.DestRect.getRight());
    }

    @Test
    public void anExtraManAtFiveLivesShowsItsBannerButAddsNoLife() throws Exception {
        main._spritedata bonus = app._enemie[50];
        bonus.active = true;
        bonus.spriteType = main._extra_man_type;
        bonus.bonusIndex = 0;
        app._game.bonusIndex[0] = 50;
        bonus.bmpData.DestRect.Initialize(0, 0, (int) app._screen.x, (int) app._screen.y);
        app._game.currentLives = 5;
        main._spritedata rocket = app._playerrocket[0];
        rocket.active = true;
        rocket.bmpData.DestRect.Initialize(100, 100, 105, 110);
        // The rocket at (100, 100) lies inside the bonus that covers the screen. At 5 lives the
        // extra man adds nothing, yet its banner (bitmap 3) is still shown.
        main._locaterocket(rocket);
        assertEquals(5, app._game.currentLives);
        assertTrue(app._anmbonus[0].active);
        assertSame(app._bmpanmbonus[3], app._anmbonus[0].bmpData.Bitmap);
    }
}
