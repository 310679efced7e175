/*
 * Plays level 1 from a fresh launch in each test and checks the outcome on main's own fields after
 * the looper has run. The tests press Play and GO!, then steer with touches on pnlgame and answer
 * dialogs through App.answers. They force hits by moving a sprite's DestRect over its target
 * before the next 100 ms tick. holdFire keeps the ships' own rockets out of the way. played(n)
 * reads the n-th created media player and counts it as sounded once it has left PREPARED.
 */
package space.arena;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

/** A game, from pressing Play to coming back to the menu. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Set from main.mostCurrent right after App.launch, in play or flyIn.
     */
    private main app;

    /** Launches the app and plays level 1 (see App.play). */
    private void play() throws Exception {
        App.launch();
        app = main.mostCurrent;
        App.play(app);
    }

    /** Keeps the ships from firing, so that a test decides what hits the player. */
    private void holdFire() {
        app._game.enemieRndFire = 1000000;
    }

    private void release() throws Exception {
        // Lifts pointer 0, the pointer that App.press puts down, so that a held button stops
        // acting on later ticks.
        App.touch(app._pnlgame.getObject(), MotionEvent.ACTION_UP, 0, 0, 0);
    }

    /** Puts the target over the whole screen and fires one rocket, which hits it on the next tick. */
    private void shoot(main._spritedata target) throws Exception {
        // A DestRect covering the whole screen guarantees the rocket overlaps the target wherever
        // it flies. The release keeps fire from being held into the next shoot.
        target.bmpData.DestRect.Initialize(0, 0, (int) app._screen.x, (int) app._screen.y);
        App.press(app, main._fire);
        App.idle(100);
        release();
    }

    private boolean played(int player) {
        // A player still in PREPARED has never been started. Indices follow App.players' creation
        // order.
        return App.players.get(player).getState() != ShadowMediaPlayer.State.PREPARED;
    }

    @Test
    public void goStartsTheLevelAndTheShipsFlyInThenOrbitAndFire() throws Exception {
        play();
        // The ready prompt is the only dialog shown so far.
        assertEquals(List.of("Level 1: Ready"), App.dialogs);
        // Starting the level slides pnlgame to x 0 and pushes pnlmain one screen width to the
        // right.
        assertEquals(0, app._pnlgame.getLeft());
        assertEquals((int) app._screen.x, app._pnlmain.getLeft());
        // The loop runs to maxEnemies inclusive. On level 1 only enemy ships with spanIndex below
        // 4 are active, and each of them sits on its ring at the x of its ringIndex.
        for (int i = 0; i <= app._game.maxEnemies; i++) {
            main._spritedata ship = app._enemie[i];
            if (ship.spriteType == main._enemie_type) {
                assertEquals("ship " + i, ship.spanIndex < 4, ship.active);
                if (ship.active) {
                    assertEquals((int) app._ring[ship.spanIndex].x[ship.ringIndex], ship.bmpData.DestRect.getLeft());
                }
            }
        }
        // Ship 1's ring index is sampled before 20 ticks of 100 ms each, during which at least one
        // enemy rocket must become active.
        int ringIndex = app._enemie[1].ringIndex;
        boolean fired = false;
        for (int tick = 0; tick < 20; tick++) {
            App.idle(100);
            for (main._spritedata rocket : app._enemierocket) {
                fired |= rocket.active;
            }
        }
        assertTrue(fired);
        assertTrue(played(1));
        // The ship moves one ring step per tick in its orbitDirection, and adding 360 keeps the
        // result in 0..359. Starting at 5 with direction -1, for example, gives (5 - 20 + 360) %
        // 360 = 345.
        assertEquals((ringIndex + 20 * app._enemie[1].orbitDirection + 360) % 360, app._enemie[1].ringIndex);
    }

    @Test
    public void holdingAnArrowTurnsThePlayerUntilReleased() throws Exception {
        play();
        holdFire();
        ImageView right = (ImageView) app._imvgamepad[main._right].getObject();
        int start = app._player[0].ringIndex;
        App.press(app, main._right);
        // While held, the arrow shows its second bitmap (index 1), and after release its first
        // (index 0).
        assertSame(app._bmpgamepad[main._right][1].getObject(), ((BitmapDrawable) right.getDrawable()).getBitmap());
        App.idle(200);
        // Holding right lowers ringIndex by 6 on each 100 ms tick, so two ticks give start - 12.
        // After the release, two more ticks leave it there. One tick of left then adds 6, giving
        // start - 6.
        assertEquals(start - 2 * 6, app._player[0].ringIndex);
        release();
        assertSame(app._bmpgamepad[main._right][0].getObject(), ((BitmapDrawable) right.getDrawable()).getBitmap());
        App.idle(200);
        assertEquals(start - 2 * 6, app._player[0].ringIndex);
        App.press(app, main._left);
        App.idle(100);
        release();
        assertEquals(start - 6, app._player[0].ringIndex);
    }

    @Test
    public void aRocketDestroysAShipAndScoresTenTimesItsSpan() throws Exception {
        play();
        holdFire();
        main._spritedata ship = app._enemie[1];
        shoot(ship);
        assertTrue(played(0));
        assertTrue(played(2));
        assertFalse(ship.active);
        // The score starts at 1, as the restart check in the damage test shows, and a kill adds 10
        // times the ship's span.
        assertEquals(1 + 10 * ship.spanIndex, app._game.currentScore);
        // Slot 0 holds the leftmost digit. Showing bitmaps 2 and 1 means a score of 21, so ship 1
        // is on span 2.
        assertSame(app._bmpscore[2], app._score[0].bmpData.Bitmap);
        assertSame(app._bmpscore[1], app._score[1].bmpData.Bitmap);
        assertTrue(app._anmsprite[0].active);
        // The explosion in anmsprite[0] has run out within 600 ms.
        App.idle(600);
        assertFalse(app._anmsprite[0].active);
    }

    @Test
    public void theCentreAsteroidReleasesRoamingAsteroidsWorth200() throws Exception {
        play();
        holdFire();
        shoot(app._enemie[0]);
        // Hitting the centre asteroid leaves it active and activates the sprite at
        // roamingAsteroidIndex. Shooting that one adds 200 to the starting 1, giving 201.
        assertTrue(app._enemie[0].active);
        main._spritedata roaming = app._enemie[app._game.roamingAsteroidIndex];
        assertTrue(roaming.active);
        shoot(roaming);
        assertEquals(201, app._game.currentScore);
    }

    @Test
    public void shootingABonusAppliesItAndShowsItsBanner() throws Exception {
        play();
        holdFire();
        // The pair bonus comes last, so that no partner's rockets fly on between the pickups.
        int[] types = {main._bonus_500_type, main._bonus_1000_type, main._extra_man_type, main._shield_type,
                main._health_type, main._player_pair_type};
        // Each pass waits until a bonus occupies slot 0, which also starts the fourth player. The
        // pass then overwrites the bonus's spriteType, forcing each kind in turn regardless of
        // what appeared.
        for (int type : types) {
            App.idleUntil(() -> app._game.bonusIndex[0] != -1, 4000);
            main._spritedata bonus = app._enemie[app._game.bonusIndex[0]];
            assertTrue(played(4));
            bonus.spriteType = type;
            int score = app._game.currentScore;
            int lives = app._game.currentLives;
            int shield = app._game.shield;
            int health = app._game.health;
            shoot(bonus);
            assertTrue(played(3));
            // Shooting the bonus empties slot 0 again. The banner bitmap is chosen by the type's
            // offset from _player_pair_type.
            assertEquals(-1, app._game.bonusIndex[0]);
            assertSame(app._bmpanmbonus[type - main._player_pair_type], app._anmbonus[0].bmpData.Bitmap);
            assertTrue(type != main._player_pair_type || app._player[1].active);
            // Expected effects: 500 or 1000 points, one life, 10 shield or 10 health. The pair
            // bonus only activates player[1].
            assertEquals(score + (type == main._bonus_500_type ? 500 : type == main._bonus_1000_type ? 1000 : 0),
                    app._game.currentScore);
            assertEquals(lives + (type == main._extra_man_type ? 1 : 0), app._game.currentLives);
            assertEquals(shield + (type == main._shield_type ? 10 : 0), app._game.shield);
            assertEquals(health + (type == main._health_type ? 10 : 0), app._game.health);
        }
    }

    /** Puts the sprite still on the player, where it hits on the next tick, and runs that tick. */
    private void hitPlayerWith(main._spritedata sprite) throws Exception {
        // Zero offsets keep the sprite from moving before the tick. The DestRect is initialised
        // with right and bottom 0, so its top-left corner lies exactly on the player's top-left
        // corner, which counts as a collision (see RulesTest).
        sprite.active = true;
        sprite.xOffset = 0;
        sprite.yOffset = 0;
        sprite.bmpData.DestRect.Initialize(app._player[0].bmpData.DestRect.getLeft(),
                app._player[0].bmpData.DestRect.getTop(), 0, 0);
        App.idle(100);
    }

    private void hitPlayer() throws Exception {
        hitPlayerWith(app._enemierocket[0]);
    }

    @Test
    public void damageCostsHealthThenThePairThenLivesUntilTheGameIsOver() throws Exception {
        play();
        holdFire();
        hitPlayer();
        // Health starts at 28 and a rocket costs 5, giving 23. The status bitmap for 23 is bitmap
        // 2. After the second hit, 18 falls in the band that shows bitmap 1.
        assertEquals(28 - 5, app._game.health);
        assertSame(app._bmpstatus[2], app._statusbar[0].bmpData.Bitmap);
        hitPlayer();
        assertSame(app._bmpstatus[1], app._statusbar[0].bmpData.Bitmap);
        // With the pair active and only 5 health, the next hit takes player[1] instead of a life.
        main._doubleplayer();
        app._game.health = 5;
        hitPlayer();
        assertFalse(app._player[1].active);
        assertEquals(2, app._game.currentLives);
        // Without the pair, the same hit costs a life and refills health to 28.
        app._game.health = 5;
        hitPlayer();
        assertEquals(1, app._game.currentLives);
        assertEquals(28, app._game.health);
        // The roaming asteroid takes a life even at full health, leaving none.
        hitPlayerWith(app._enemie[app._game.roamingAsteroidIndex]);
        assertEquals(0, app._game.currentLives);
        app._game.health = 5;
        // Both dialogs after the fatal hit are answered with Yes: Play again, then the new ready
        // prompt. The game restarts on level 1 with 2 lives and a score of 1.
        App.answers.add(BUTTON_POSITIVE);
        App.answers.add(BUTTON_POSITIVE);
        hitPlayer();
        assertEquals(List.of("Level 1: Ready", "YOU DIED!: Play again?", "Level 1: Ready"), App.dialogs);
        assertEquals(2, app._game.currentLives);
        assertEquals(1, app._game.level);
        assertEquals(1, app._game.currentScore);
    }

    @Test
    public void noOnPlayAgainAfterAShipsRocketGoesBackToTheMenuAndIsNoWin() throws Exception {
        play();
        holdFire();
        // No lives and 5 health make the next rocket fatal. Answering No then slides the menu back
        // to x 0.
        app._game.currentLives = 0;
        app._game.health = 5;
        App.answers.add(BUTTON_NEGATIVE);
        hitPlayer();
        App.idleUntil(() -> app._pnlmain.getLeft() == 0, 1000);
        // Comparing a menu sprite's position across 400 ms shows that the menu animation is
        // running again. The dialog list proves that no win prompt appeared.
        int left = app._anmmain[0].bmpData.DestRect.getLeft();
        App.idle(400);
        assertNotEquals(left, app._anmmain[0].bmpData.DestRect.getLeft());
        assertEquals(List.of("Level 1: Ready", "YOU DIED!: Play again?"), App.dialogs);
        assertEquals(1, app._game.level);
    }

    @Test
    public void clearingTheShipsWinsTheLevelAndYesStartsTheNext() throws Exception {
        play();
        // Deactivating every enemy ship lets the next tick find the level cleared. The two Yes
        // answers accept the next level and its ready prompt.
        for (main._spritedata sprite : app._enemie) {
            if (sprite.spriteType == main._enemie_type) {
                sprite.active = false;
            }
        }
        App.answers.add(BUTTON_POSITIVE);
        App.answers.add(BUTTON_POSITIVE);
        App.idle(100);
        assertEquals(List.of("Level 1: Ready", "YOU WON!: Continue to level 2?", "Level 2: Ready"), App.dialogs);
        assertEquals(2, app._game.level);
        App.idleUntil(() -> app._game.beginSequenceCount == 10, 2000);
        // On level 2, ships on spans 2 to 4 are active and those on span 5 or more are not. Spans
        // 0 and 1 are not checked.
        for (main._spritedata ship : app._enemie) {
            if (ship.spriteType == main._enemie_type && ship.spanIndex > 1) {
                assertEquals(ship.spanIndex < 5, ship.active);
            }
        }
    }

    @Test
    public void quitAsksFirstThenCancelPlaysOnAndYesGoesBackToTheMenu() throws Exception {
        play();
        // BUTTON_NEUTRAL is the quit dialog's Cancel. After Cancel, ship 1 keeps orbiting and the
        // asteroids can still be shot.
        App.answers.add(BUTTON_NEUTRAL);
        App.click(app._btnexitgame.getObject());
        assertEquals("Quit game!: Are you sure?", App.dialogs.get(1));
        int ringIndex = app._enemie[1].ringIndex;
        App.idle(100);
        assertNotEquals(ringIndex, app._enemie[1].ringIndex);
        holdFire();
        shoot(app._enemie[0]);
        main._spritedata roaming = app._enemie[app._game.roamingAsteroidIndex];
        assertTrue(roaming.active);
        // Yes on a second quit returns pnlgame to one screen width, and it also deactivates the
        // ships and the roaming asteroid released just before.
        App.answers.add(BUTTON_POSITIVE);
        App.click(app._btnexitgame.getObject());
        App.idleUntil(() -> app._pnlmain.getLeft() == 0, 1000);
        assertEquals((int) app._screen.x, app._pnlgame.getLeft());
        assertFalse(app._enemie[1].active);
        assertFalse(roaming.active);
        int left = app._anmmain[0].bmpData.DestRect.getLeft();
        App.idle(400);
        assertNotEquals(left, app._anmmain[0].bmpData.DestRect.getLeft());
    }

    /** Launches the app and presses Play and GO!, until the ships have taken their first step in. */
    private void flyIn() throws Exception {
        App.launch();
        app = main.mostCurrent;
        App.answers.add(BUTTON_POSITIVE);
        App.click(app._btnplay.getObject());
        // beginSequenceCount above 0 means the fly-in has taken its first step but has not reached
        // 10.
        App.idleUntil(() -> app._game.beginSequenceCount > 0, 3000);
    }

    @Test
    public void yesOnQuitWhileTheShipsFlyInGoesBackToTheMenuAndIsNoWin() throws Exception {
        flyIn();
        App.answers.add(BUTTON_POSITIVE);
        App.click(app._btnexitgame.getObject());
        App.idleUntil(() -> app._pnlmain.getLeft() == 0, 1000);
        // Two more seconds on the menu bring no further dialog, so the interrupted fly-in does not
        // resume into a level.
        App.idle(2000);
        assertEquals(List.of("Level 1: Ready", "Quit game!: Are you sure?"), App.dialogs);
    }

    @Test
    public void quitWhileTheShipsFlyInHoldsThemUntilCancelled() throws Exception {
        flyIn();
        int count = app._game.beginSequenceCount;
        // A one-element array lets the answer's lambda record the count for the test thread.
        int[] countAtCancel = {-1};
        // The user reads the question for two seconds, then presses Cancel.
        App.answers.add((Runnable) () -> {
            // The answer runs on the main thread while the quit dialog is open, and it runs the
            // looper for two seconds from there. An unchanged count proves the fly-in was held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            countAtCancel[0] = app._game.beginSequenceCount;
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEUTRAL).performClick();
        });
        App.click(app._btnexitgame.getObject());
        assertEquals(count, countAtCancel[0]);
        // After Cancel, the fly-in continues to 10 and ship 1 starts orbiting.
        App.idleUntil(() -> app._game.beginSequenceCount == 10, 2000);
        int ringIndex = app._enemie[1].ringIndex;
        App.idle(100);
        assertNotEquals(ringIndex, app._enemie[1].ringIndex);
    }
}
