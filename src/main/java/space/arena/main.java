/*
 * Runs an arcade game on Android. The player ship orbits a ring near the edge of a square arena
 * and fires toward its center at enemy ships and asteroids circling on concentric rings, and a
 * menu panel of drifting asteroids sits in front of the game. The lifecycle methods build one
 * process-wide BA and pass Android callbacks to it as named events, which reach the static
 * underscore methods. _activity_create calls _initstaticdata, which measures the screen, sets the
 * shared constants and builds rings, sprites, rockets, gamepad and panels in a fixed order. During
 * play, timers drive everything: tmrBeginLevelSequence flies the ships in, then tmrMain moves
 * sprites, resolves hits and redraws each tick, and modal dialogs stop it to ask about the next
 * level, a new game or quitting. Game state lives in static fields and in fields of mostCurrent,
 * so the game routines need a current instance.
 */
package space.arena;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.gestures.Gestures;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.GameViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import com.rootsoft.bitmaplibrary.BitmapLibrary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * An Android activity that is also a B4A activity. Its instance part relays lifecycle, key, menu
 * and focus callbacks to processBA as events, and the static underscore methods are the handlers
 * and game routines those events reach.
 */
public class main extends Activity implements B4AActivity {
    /**
     * Cleared by onCreate and set by WaitForLayout once the new root layout has a nonzero width,
     * so afterFirstLayout runs once per instance and only after real view sizes exist.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * The instance last seen in onCreate or onResume, cleared in onPause. Every game routine
     * reaches views and game state through it, so those routines need an instance to be current
     * when they run.
     */
    public static main mostCurrent;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it so only one instance stays alive. Because the reference is weak, it does not hold a dead
     * activity in memory.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created on the first onCreate of the process and kept across instances; timers and media
     * players are initialized against it, so they outlive any single activity.
     */
    public static BA processBA;
    /**
     * True until the first afterFirstLayout finishes. It selects process setup in onCreate and is
     * passed to activity_create as the first-time flag.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the timers and media players are created once per
     * process.
     */
    private static boolean processGlobalsRun = false;
    public static Phone _phonedata = null;
    /**
     * Game timers, initialized against processBA in _initstaticdata and _initmainpanel; each tick
     * raises the matching _..._tick method. Intervals: tmrMain 100 ms, tmrBeginLevelSequence 100
     * ms, tmrMainPnlSequence 200 ms, tmrBonusRound 50 ms.
     */
    public static Timer _tmrmain = null;
    public static Timer _tmrbeginlevelsequence = null;
    public static Timer _tmrmainpnlsequence = null;
    public static Timer _tmrbonusround = null;
    /**
     * Sound effects loaded in _initsounds. Every Play call in this class checks _playsound first,
     * so toggling sound silences them without unloading anything.
     */
    public static MediaPlayerWrapper _mdplaser1 = null;
    public static MediaPlayerWrapper _mdplaser2 = null;
    public static MediaPlayerWrapper _mdpboom = null;
    public static MediaPlayerWrapper _mdpbonus = null;
    public static MediaPlayerWrapper _mdpfadein = null;
    /**
     * Both are initialized at 5 ms in _initstaticdata; tmrAnimatePanel drives the panel slide in
     * _tmranimatepanel_tick.
     */
    public static Timer _tmranimatepanel = null;
    public static Timer _tmrcustompanel = null;
    /**
     * Slide directions. They stay 0 until _initstaticdata sets left and up to -1 and right and
     * down to 1. _tmranimatepanel_tick multiplies them into the per-tick step, so -1 moves a panel
     * left or up.
     */
    public static int _swipe_left = 0;
    public static int _swipe_right = 0;
    public static int _swipe_up = 0;
    public static int _swipe_down = 0;
    /**
     * Gamepad button numbers 0 to 4, set in _initstaticdata. They index _imvgamepad and
     * _bmpgamepad and are matched in the touch handlers.
     */
    public static int _up = 0;
    public static int _right = 0;
    public static int _down = 0;
    public static int _left = 0;
    public static int _fire = 0;
    /**
     * Sprite type codes, set in _initstaticdata. _empty_type is -1, the core types are 0 to 4, and
     * the six bonus types are 10 to 15 in a row, so a bonus type minus _player_pair_type gives 0
     * to 5, the index into _bmpbonus and _bmpanmbonus.
     */
    public static int _player_type = 0;
    public static int _enemie_type = 0;
    public static int _asteroid_type = 0;
    public static int _explosion_type = 0;
    public static int _empty_type = 0;
    public static int _roaming_asteroid_type = 0;
    public static int _player_pair_type = 0;
    public static int _bonus_500_type = 0;
    public static int _bonus_1000_type = 0;
    public static int _extra_man_type = 0;
    public static int _shield_type = 0;
    public static int _health_type = 0;
    /**
     * Sound on or off, flipped by _togglesound; _initstaticdata turns it on.
     */
    public static boolean _playsound = false;
    /**
     * Tag values stored on the main and game panels (0 and 1). _tmranimatepanel_tick compares the
     * arriving panel's tag with them to decide what starts after a slide.
     */
    public static int _pnl_main = 0;
    public static int _pnl_game = 0;
    public static int _brsequenceno = 0;
    /**
     * Values of _spritedata.action during a bonus round: 0 while a ship flies in and 1 once it
     * orbits. _movebonusships switches on them.
     */
    public static int _entering = 0;
    public static int _looping = 0;
    public static int _exiting = 0;
    /**
     * Last usable index of the _anmsprite pool, 9 for both after _initanmsprites. The loops over
     * them are inclusive, so ten slots are used.
     */
    public static int _anmexplosionindex = 0;
    public static int _maxanimatedsprites = 0;
    public static boolean _playerpair = false;
    /**
     * Index of the outermost ring, 8 after _initringdata. _initenemies walks rings 1 up to this
     * value, and enemy rockets aim at points on this ring.
     */
    public static int _ringspanmax = 0;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answer to whether an activity_keypress or activity_keyup handler exists, looked up on
     * the first key event of each kind.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public AdViewWrapper _adview1 = null;
    public GameViewWrapper _gmv = null;
    public GameViewWrapper _gmvmain = null;
    public Gestures _gestures = null;
    /**
     * Two slide slots: slot 0 holds the panel leaving the screen and slot 1 the panel arriving.
     */
    public _anmpaneldata[] _anmpanel = null;
    public _anmpaneldata _anmpanelcustom = null;
    public _fpsgamedata _fpsdata = null;
    public _gamedata _game = null;
    /**
     * Three bonus round slots; _tmrbonusround_tick moves each one while it is active.
     */
    public _bonusrounddata[] _bonusround = null;
    /**
     * Slot 0 is the ship the player controls. Slot 1 is the partner added by the player pair
     * bonus, placed three ring points ahead of slot 0.
     */
    public _spritedata[] _player = null;
    /**
     * Life icons and score digits; _initplayer initializes slots 0 to _game.maxLives.
     */
    public _spritedata[] _lives = null;
    public _spritedata[] _score = null;
    /**
     * Ring sprites from _initenemies fill indices 0 to _game.maxEnemies, and the ten roaming
     * asteroids follow from _game.roamingAsteroidIndex. The array has 300 slots, well above what
     * is filled.
     */
    public _spritedata[] _enemie = null;
    /**
     * Two pools of 25 rockets, slots 0 to _game.maxRockets. A free slot is one whose active flag
     * is false.
     */
    public _spritedata[] _playerrocket = null;
    public _spritedata[] _enemierocket = null;
    /**
     * Explosion pool. _explodesprite takes the first inactive slot, and _animatesprites plays the
     * frames and then frees the slot.
     */
    public _spritedata[] _anmsprite = null;
    /**
     * Status rows: index 0 is health on the bottom row and index 1 is shield on the row above.
     * _status holds the icons and _statusbar the bars that _updatestatus sizes.
     */
    public _spritedata[] _status = null;
    public _spritedata[] _statusbar = null;
    /**
     * Menu backdrop sprites: 0 to 29 drift and bounce, and 30 is the large asteroid rotating in
     * the middle.
     */
    public _spritedata[] _anmmain = null;
    /**
     * Two slots for the growing banner shown when a bonus is collected.
     */
    public _spritedata[] _anmbonus = null;
    public CanvasWrapper.BitmapWrapper[] _bmpasteroid = null;
    public CanvasWrapper.BitmapWrapper[] _bmpship = null;
    public CanvasWrapper.BitmapWrapper[] _bmpanmsprite = null;
    public CanvasWrapper.BitmapWrapper[] _bmpbonus = null;
    public CanvasWrapper.BitmapWrapper[] _bmpanmbonus = null;
    public CanvasWrapper.BitmapWrapper[] _bmpstatus = null;
    public _screendata _screen = null;
    /**
     * For each touch pointer (0 and 1), the gamepad button it is holding, or -1 for none.
     */
    public _point[] _gamepad = null;
    /**
     * Gamepad bitmaps by button, with [0] the idle image and [1] the pressed image.
     */
    public CanvasWrapper.BitmapWrapper[][] _bmpgamepad = null;
    public CanvasWrapper.BitmapWrapper[] _bmpscore = null;
    public ImageViewWrapper[] _imvgamepad = null;
    /**
     * Rings by span index. _initringdata fills indices 1 to 8 and does not fill index 0.
     */
    public _ringdata[] _ring = null;
    public PanelWrapper _pnlgame = null;
    public LabelWrapper _lblarenabg = null;
    public ButtonWrapper _btnexitgame = null;
    public ButtonWrapper _btnexit = null;
    public PanelWrapper _pnlmain = null;
    public ButtonWrapper _btnplay = null;
    public ImageViewWrapper _imvsound = null;
    public ImageViewWrapper _imvsoundgame = null;
    public ButtonWrapper _btnwazumbi = null;
    public LabelWrapper _lblfps = null;

    /**
     * On the first creation of the process, builds processBA, loads the event handler table and
     * records the display density; later creations instead finish any paused previous instance. It
     * then sets up a full-screen window, installs an empty BALayout and defers all game setup to
     * afterFirstLayout, because view sizes are not known yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "space.arena", "space.arena.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // The feature request has to come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // activityBA is detached from processBA here and attached again in afterFirstLayout, so
        // nothing reaches the old activity's BA in between.
        mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // WaitForLayout polls every 5 ms until the layout has a width.
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    /**
     * Builds this instance's BA and ActivityWrapper, then raises globals, activity_create and
     * activity_resume in that order. The guard skips all of it when a newer instance became
     * current while this one waited for its layout.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "space.arena", "space.arena.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "space.arena.main", processBA, activityBA, _activity,
                        Common.Density);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals must exist before _globals and activity_create run, because
            // _initstaticdata initializes the timers and media players they create.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            // isFirst is cleared only after the create event, so _activity_create receives true on
            // the first creation in the process.
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Checked again after the create event, so resume is raised only for an instance that
            // is still current.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // On Honeycomb and later the options menu is rebuilt by reflection, so items added
                // during activity_create appear.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Collects menu items added by event code; onCreateOptionsMenu turns them into platform menu
     * items.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Returns false when no items were added, which shows no menu. Each item gets its icon, an
     * action bar request on Honeycomb and later if addToBar is set, and a listener that raises the
     * lowercased event name plus _click.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (item.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem,
                                MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    /**
     * Forwards focus changes only when an activity_windowfocuschanged handler exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * When activity_keypress exists, back on API 18 and later is posted and reported as handled at
     * once. Other keys run the handler synchronously and fall through to the default only if it
     * returned false for a non-back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and later, back is consumed at once and the keypress event is posted to
            // run after this callback returns.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.keyCode = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // runDirectly returns true when the handler consumed the key, returned nothing, or
            // declined back, in which case it finishes the activity.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A handler result of null or true consumes the key; false passes it on to the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only stores the new intent so getIntent returns it; no event is raised.
     */
    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Does nothing until afterFirstLayout has created _activity. Otherwise it raises
     * activity_pause with whether the activity is finishing; _activity_pause in this class exits
     * the application.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            // Clearing mostCurrent makes isAnyActivityVisible false and stops any pending
            // ResumeMessage from firing.
            mostCurrent = null;
            // An instance that is paused but not finishing is remembered, so the next onCreate can
            // finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
        }
    }

    /**
     * Drops the reference so a later onCreate has nothing to finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }

    /**
     * afterFirstLayout raises the first resume of an instance. Later resumes are posted through
     * ResumeMessage, which fires only if this instance is still current.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
    }

    /**
     * Hands activity results to processBA for dispatch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Raises the globals event, which reaches _globals and allocates the per-activity fields.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false);
    }

    /**
     * True between onCreate or onResume and the next onPause.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

    /**
     * A precomputed circle of 360 screen points for one ring. x and y hold the top-left corner a
     * sprite takes at each point, and degree holds its angle; _initringdata fills them.
     */
    public static class _ringdata {
        public boolean IsInitialized;
        public int offset;
        /**
         * Last valid point index, 359 after _initringdata. _orbitsprite wraps ringIndex by
         * xyPoints + 1.
         */
        public int xyPoints;
        public float[] x;
        public float[] y;
        public int[] degree;

        public void Initialize() {
            IsInitialized = true;
            offset = 0;
            xyPoints = 0;
            x = new float[360];
            y = new float[360];
            degree = new int[360];
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Screen measures from _initstaticdata. scale is one thirty-second of the width and is the
     * unit for every size and position in the game.
     */
    public static class _screendata {
        public boolean IsInitialized;
        public float scale;
        public float x;
        public float y;
        public float topMax;
        public float centerX;
        public float centerY;
        public float radius;
        public float diameter;
        /**
         * For each ring, the highest sprite index on it: ring n carries spanMax[n] + 1 sprites in
         * _initenemies.
         */
        public int[] spanMax;

        public void Initialize() {
            IsInitialized = true;
            scale = 0;
            x = 0;
            y = 0;
            topMax = 0;
            centerX = 0;
            centerY = 0;
            radius = 0;
            diameter = 0;
            spanMax = new int[0];
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Touch state for one pointer; gamePadBtn is the held button or -1.
     */
    public static class _point {
        public boolean IsInitialized;
        public int Id;
        public int gamePadBtn;

        public void Initialize() {
            IsInitialized = true;
            Id = 0;
            gamePadBtn = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * State for every drawable object: players, enemies, asteroids, rockets, explosions, score
     * digits, status bars and banners. bmpData is what the game views draw, with DestRect as its
     * screen rectangle and Rotate as its angle.
     */
    public static class _spritedata {
        public boolean IsInitialized;
        public int index;
        public int bonusIndex;
        public boolean active;
        public int action;
        public int spriteType;
        /**
         * Whether a rocket hit removes this sprite. Ring asteroids are created with false, so they
         * survive hits.
         */
        public boolean kill;
        /**
         * Points for destroying it; _initenemies gives a sprite on ring n ten times n.
         */
        public int value;
        public ImageViewWrapper imv;
        public int shipNo;
        public BitmapLibrary bmpExt;
        public GameViewWrapper.BitmapData bmpData;
        public float width;
        public float halfWidth;
        public float height;
        public float halfHeight;
        /**
         * Per-tick movement in pixels, used by rockets, roaming asteroids, menu asteroids and the
         * entry flight.
         */
        public float xOffset;
        public float yOffset;
        /**
         * For rockets, the number of ticks to reach the aimed point; the step is the distance
         * divided by this value.
         */
        public int offsetSpeed;
        /**
         * Start point of the entry flight. In bonus rounds it is also the position each ship hands
         * to the ship behind it.
         */
        public float beginX;
        public float beginY;
        /**
         * True while the sprite is still flying in during the level entry sequence.
         */
        public boolean beginActive;
        public boolean fireRocket;
        public boolean rotate;
        /**
         * Sign of the step along the ring, 1 or -1.
         */
        public int orbitDirection;
        /**
         * Ring points advanced per orbit step.
         */
        public int orbitSpeed;
        /**
         * Current point on ring spanIndex, 0 to 359.
         */
        public int ringIndex;
        public int spanIndex;
        /**
         * Frame animation: frames run from firstFrame up to maxFrames - 1, and frameIndex is the
         * next frame to show.
         */
        public int firstFrame;
        public int maxFrames;
        public int frameIndex;

        public void Initialize() {
            IsInitialized = true;
            index = 0;
            bonusIndex = 0;
            active = false;
            action = 0;
            spriteType = 0;
            kill = false;
            value = 0;
            imv = new ImageViewWrapper();
            shipNo = 0;
            bmpExt = new BitmapLibrary();
            bmpData = new GameViewWrapper.BitmapData();
            width = 0;
            halfWidth = 0;
            height = 0;
            halfHeight = 0;
            xOffset = 0;
            yOffset = 0;
            offsetSpeed = 0;
            beginX = 0;
            beginY = 0;
            beginActive = false;
            fireRocket = false;
            rotate = false;
            orbitDirection = 0;
            orbitSpeed = 0;
            ringIndex = 0;
            spanIndex = 0;
            firstFrame = 0;
            maxFrames = 0;
            frameIndex = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Slide state for one panel: oX and oY are the direction signs, and count is the number of
     * ticks done.
     */
    public static class _anmpaneldata {
        public boolean IsInitialized;
        public boolean active;
        public PanelWrapper pnl;
        public int activePanel;
        public int nextPanel;
        public int oX;
        public float oY;
        public int count;
        public int frames;
        public float endY;
        public float endX;
        public int direction;

        public void Initialize() {
            IsInitialized = true;
            active = false;
            pnl = new PanelWrapper();
            activePanel = 0;
            nextPanel = 0;
            oX = 0;
            oY = 0;
            count = 0;
            frames = 0;
            endY = 0;
            endX = 0;
            direction = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * State for one bonus round: ships beginIndex to endIndex of _enemie fly in a line from
     * beginX, beginY to a ring point and then orbit.
     */
    public static class _bonusrounddata {
        public boolean IsInitialized;
        public boolean active;
        public int beginIndex;
        public int endIndex;
        public int spanIndex;
        public int ringIndex;
        public int loopIndex;
        public int maxLoops;
        public float xOffset;
        public float yOffset;
        /**
         * Number of entry steps for the leading ship; offsetCountIndex counts the steps taken.
         */
        public int offsetCount;
        public int offsetCountIndex;
        public float beginX;
        public float beginY;
        public int shipNo;

        public void Initialize() {
            IsInitialized = true;
            active = false;
            beginIndex = 0;
            endIndex = 0;
            spanIndex = 0;
            ringIndex = 0;
            loopIndex = 0;
            maxLoops = 0;
            xOffset = 0;
            yOffset = 0;
            offsetCount = 0;
            offsetCountIndex = 0;
            beginX = 0;
            beginY = 0;
            shipNo = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Game state for one run: level, score, lives, health, shield, tick counters, and the index
     * limits into _enemie that _initenemies sets.
     */
    public static class _gamedata {
        public boolean IsInitialized;
        public boolean beginSequence;
        public int beginSequenceCount;
        public int tick;
        public int explosionTick;
        public int orbitTick;
        public int rocketTick;
        public int tickInterval;
        /**
         * Last ring sprite index. asteroidIndex and maxAsteroids mark the first and last asteroid
         * on the outer ring.
         */
        public int maxEnemies;
        public int asteroidIndex;
        public int maxAsteroids;
        public int roamingAsteroidIndex;
        public int maxRoamingAsteroids;
        public int totalEnemies;
        public int enemieRndFire;
        public int maxRockets;
        public float centerX;
        public float centerY;
        public int currentLives;
        public int maxLives;
        public int shield;
        public int health;
        public int bonusTick;
        public int bonusTickMax;
        /**
         * Two bonus slots, each holding the _enemie index that carries a bonus, or -1. Initialize
         * leaves it empty, and _initstaticdata gives it two entries before _initgame writes them.
         */
        public int[] bonusIndex;
        public int anmBonusTick;
        public int level;
        public int currentScore;
        public int shotsFired;
        public int shotsMissed;

        public void Initialize() {
            IsInitialized = true;
            beginSequence = false;
            beginSequenceCount = 0;
            tick = 0;
            explosionTick = 0;
            orbitTick = 0;
            rocketTick = 0;
            tickInterval = 0;
            maxEnemies = 0;
            asteroidIndex = 0;
            maxAsteroids = 0;
            roamingAsteroidIndex = 0;
            maxRoamingAsteroids = 0;
            totalEnemies = 0;
            enemieRndFire = 0;
            maxRockets = 0;
            centerX = 0;
            centerY = 0;
            currentLives = 0;
            maxLives = 0;
            shield = 0;
            health = 0;
            bonusTick = 0;
            bonusTickMax = 0;
            bonusIndex = new int[0];
            anmBonusTick = 0;
            level = 0;
            currentScore = 0;
            shotsFired = 0;
            shotsMissed = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Frames-per-second readout; _tmrmain_tick updates it only while display is true.
     */
    public static class _fpsgamedata {
        public boolean IsInitialized;
        public boolean display;
        public int frameCount;
        public long oldTime;
        public long FPS;

        public void Initialize() {
            IsInitialized = true;
            display = false;
            frameCount = 0;
            oldTime = 0L;
            FPS = 0L;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Shows the banner for a collected bonus in the first free of the two banner slots, as a
     * rectangle 8 by 4 scale units centered on the arena center; _animatebonus then grows it. If
     * both slots are busy, no banner is shown. Example: with scale 22.5 and a center of (360,
     * 410), the rectangle spans 270 to 450 across and 365 to 455 down.
     */
    public static String _activatebonus(int _type) throws Exception {
        for (int _i = 0; _i <= 1; _i++) {
            if (!mostCurrent._anmbonus[_i].active) {
                mostCurrent._anmbonus[_i].active = true;
                // _type is a bonus type from _player_pair_type to _health_type; its offset from the
                // first picks the matching banner bitmap.
                mostCurrent._anmbonus[_i].bmpData.Bitmap = mostCurrent._bmpanmbonus[_type - _player_pair_type];
                mostCurrent._anmbonus[_i].bmpData.DestRect
                        .setLeft((int) (mostCurrent._game.centerX - mostCurrent._screen.scale * 4.0F));
                mostCurrent._anmbonus[_i].bmpData.DestRect
                        .setTop((int) (mostCurrent._game.centerY - mostCurrent._screen.scale * 2.0F));
                mostCurrent._anmbonus[_i].bmpData.DestRect
                        .setRight((int) (mostCurrent._game.centerX + mostCurrent._screen.scale * 4.0F));
                mostCurrent._anmbonus[_i].bmpData.DestRect
                        .setBottom((int) (mostCurrent._game.centerY + mostCurrent._screen.scale * 2.0F));
                return "";
            }
        }
        return "";
    }

    /**
     * Starts a bonus round for _enemie[_beginindex.._endindex]. The ships line up from a random
     * start point above the top edge or at the bottom edge and head for a random point on ring
     * _span, where they switch to orbiting. It also picks how many loops to run and which ship
     * image to use, and enables tmrBonusRound.
     */
    public static String _activatebonusround(_bonusrounddata _round, int _span, int _beginindex, int _endindex)
            throws Exception {
        _round.active = true;
        _round.beginIndex = _beginindex;
        _round.endIndex = _endindex;
        _round.loopIndex = 0;
        // Common.Rnd excludes its upper bound, so maxLoops is 1 to 3 and ringIndex is 0 to 358.
        _round.maxLoops = Common.Rnd(1, 4);
        _round.spanIndex = _span;
        _round.ringIndex = Common.Rnd(0, 359);
        // Half of the rounds start just above the top edge and half at the bottom edge.
        if (Common.Rnd(0, 100) < 50) {
            _round.beginY = -(mostCurrent._screen.scale * 2.0F);
        } else {
            _round.beginY = mostCurrent._screen.y;
        }
        Common.Log("BeginY: " + BA.NumberToString(_round.beginY));
        _round.beginX = Common.Rnd(0, (int) mostCurrent._screen.x);
        Common.Log("BeginX: " + BA.NumberToString(_round.beginX));
        // Ship image 5 to 9, loaded from ship<n>.png.
        _round.shipNo = Common.Rnd(5, 10);
        _round.yOffset = mostCurrent._screen.scale * 2.0F;
        // The entry moves in steps of 2 scale units vertically, with the step count truncated.
        // Example: scale 22.5, beginY 1280 and ring y 500 give 780 / 45 = 17.3, so 17 steps, and
        // xOffset is the horizontal gap divided by 17.
        _round.offsetCount = (int) Common.Abs((double) (_round.beginY
                - mostCurrent._ring[_round.spanIndex].y[_round.ringIndex]) / _round.yOffset);
        _round.offsetCountIndex = 0;
        _round.xOffset = (_round.beginX - mostCurrent._ring[_round.spanIndex].x[_round.ringIndex])
                / _round.offsetCount;
        // The leader starts one step past the round's start point, and its rectangle is placed
        // there.
        mostCurrent._enemie[_beginindex].beginX = _round.beginX + _round.xOffset;
        mostCurrent._enemie[_beginindex].beginY = _round.beginY + _round.yOffset;
        mostCurrent._enemie[_beginindex].bmpData.DestRect.setLeft((int) mostCurrent._enemie[_beginindex].beginX);
        mostCurrent._enemie[_beginindex].bmpData.DestRect.setTop((int) mostCurrent._enemie[_beginindex].beginY);
        mostCurrent._enemie[_beginindex].bmpData.DestRect
                .setRight((int) (mostCurrent._enemie[_beginindex].bmpData.DestRect.getLeft()
                + mostCurrent._enemie[_beginindex].width));
        mostCurrent._enemie[_beginindex].bmpData.DestRect
                .setBottom((int) (mostCurrent._enemie[_beginindex].bmpData.DestRect.getTop()
                + mostCurrent._enemie[_beginindex].height));
        mostCurrent._enemie[_beginindex].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(),
                "ship" + BA.NumberToString(_round.shipNo) + ".png");
        mostCurrent._enemie[_beginindex].spriteType = _enemie_type;
        mostCurrent._enemie[_beginindex].active = true;
        mostCurrent._enemie[_beginindex].action = _entering;
        // Spreads a full circle over the ships: ships 1 to 15 give 360 / 14, truncated to 25
        // points per step.
        mostCurrent._enemie[_beginindex].orbitSpeed = (int) (360.0 / (_endindex - _beginindex));
        mostCurrent._enemie[_beginindex].spanIndex = _round.spanIndex;
        mostCurrent._enemie[_beginindex].ringIndex = _round.ringIndex;
        // The following ships trail the first one: each starts one offset step further back along
        // the entry line.
        for (int _i = _round.beginIndex + 1; _i <= _round.endIndex; _i++) {
            mostCurrent._enemie[_i].beginY = mostCurrent._enemie[_i - 1].beginY + _round.yOffset;
            mostCurrent._enemie[_i].beginX = mostCurrent._enemie[_i - 1].beginX + _round.xOffset;
            mostCurrent._enemie[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(),
                    "ship" + BA.NumberToString(_round.shipNo) + ".png");
            mostCurrent._enemie[_i].spriteType = _enemie_type;
            mostCurrent._enemie[_i].active = true;
            mostCurrent._enemie[_i].action = _entering;
            mostCurrent._enemie[_i].orbitSpeed = mostCurrent._enemie[_beginindex].orbitSpeed;
            mostCurrent._enemie[_i].spanIndex = _round.spanIndex;
        }
        // tmrBonusRound then calls _movebonusships every 50 ms.
        _tmrbonusround.setEnabled(true);
        return "";
    }

    /**
     * Launches up to _game.maxRoamingAsteroids of the ten roaming asteroids from the arena center.
     * Each gets a random step of scale to 1.5 scale pixels per axis with a random sign. Only
     * inactive slots are used, and the method returns as soon as the count is reached. Example: at
     * level 3 with roamingAsteroidIndex 100 and slots 100 and 101 already flying, slots 102 to 104
     * are launched.
     */
    public static String _activateroamingasteroid() throws Exception {
        int _count = 0;
        for (int _i = mostCurrent._game.roamingAsteroidIndex; _i <= mostCurrent._game.roamingAsteroidIndex + 9; _i++) {
            if (!mostCurrent._enemie[_i].active) {
                mostCurrent._enemie[_i].active = true;
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setLeft((int) (mostCurrent._game.centerX - mostCurrent._screen.scale * 1.5));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setTop((int) (mostCurrent._game.centerY - mostCurrent._screen.scale * 1.5));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setRight((int) (mostCurrent._game.centerX + mostCurrent._screen.scale * 1.5));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setBottom((int) (mostCurrent._game.centerY + mostCurrent._screen.scale * 1.5));
                // Rnd excludes its upper bound, so scale 22.5 gives a step of 22 to 32 pixels.
                mostCurrent._enemie[_i].xOffset = Common.Rnd((int) mostCurrent._screen.scale,
                        (int) (mostCurrent._screen.scale * 1.5));
                if (Common.Rnd(0, 50) < 25) {
                    mostCurrent._enemie[_i].xOffset = -mostCurrent._enemie[_i].xOffset;
                }
                mostCurrent._enemie[_i].yOffset = Common.Rnd((int) mostCurrent._screen.scale,
                        (int) (mostCurrent._screen.scale * 1.5));
                if (Common.Rnd(0, 50) < 25) {
                    mostCurrent._enemie[_i].yOffset = -mostCurrent._enemie[_i].yOffset;
                }
                _count++;
                if (_count == mostCurrent._game.maxRoamingAsteroids) {
                    return "";
                }
            }
        }
        // Reached only when fewer free slots than maxRoamingAsteroids were found; shotsMissed then
        // goes up by one.
        mostCurrent._game.shotsMissed = mostCurrent._game.shotsMissed + 1;
        return "";
    }

    /**
     * Loads the main layout before _initstaticdata positions the panels and buttons it holds. It
     * runs on every creation, not only the first.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
        _initstaticdata();
        return "";
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        // Back quits the application. The volume keys move the music stream one step and consume
        // the key; at the limits they return false and the system handles them.
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            Common.ExitApplication();
            return true;
        }
        if (_keycode == KeyCodes.KEYCODE_VOLUME_DOWN) {
            int _volume = Phone.GetVolume(AudioManager.STREAM_MUSIC);
            if (_volume > 0) {
                // The true flag asks the platform to show its volume indicator.
                Phone.SetVolume(AudioManager.STREAM_MUSIC, _volume - 1, true);
                return true;
            }
        }
        if (_keycode == KeyCodes.KEYCODE_VOLUME_UP) {
            int _volume = Phone.GetVolume(AudioManager.STREAM_MUSIC);
            if (_volume < Phone.GetMaxVolume(AudioManager.STREAM_MUSIC)) {
                Phone.SetVolume(AudioManager.STREAM_MUSIC, _volume + 1, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Any pause exits the application, including one where the user did not close the activity.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        Common.ExitApplication();
        return "";
    }

    /**
     * Has nothing to restore, because any pause exits the application.
     */
    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * Grows each active banner by 5 scale units on each side horizontally and by 3 vertically per
     * tick. Once it is wider than 1.5 screen widths (48 units), it is retired by moving its left
     * edge to the screen width. Starting 8 units wide, it reaches about 18, 28, 38, 48 and then
     * 58, so a banner lasts five tmrMain ticks.
     */
    public static String _animatebonus() throws Exception {
        for (int _i = 0; _i <= 1; _i++) {
            if (mostCurrent._anmbonus[_i].active) {
                mostCurrent._anmbonus[_i].bmpData.DestRect
                        .setLeft((int) (mostCurrent._anmbonus[_i].bmpData.DestRect.getLeft()
                        - mostCurrent._screen.scale * 5.0F));
                mostCurrent._anmbonus[_i].bmpData.DestRect
                        .setTop((int) (mostCurrent._anmbonus[_i].bmpData.DestRect.getTop()
                        - mostCurrent._screen.scale * 3.0F));
                mostCurrent._anmbonus[_i].bmpData.DestRect
                        .setRight((int) (mostCurrent._anmbonus[_i].bmpData.DestRect.getRight()
                        + mostCurrent._screen.scale * 5.0F));
                mostCurrent._anmbonus[_i].bmpData.DestRect
                        .setBottom((int) (mostCurrent._anmbonus[_i].bmpData.DestRect.getBottom()
                        + mostCurrent._screen.scale * 3.0F));
                if (mostCurrent._anmbonus[_i].bmpData.DestRect.getRight()
                        - mostCurrent._anmbonus[_i].bmpData.DestRect.getLeft() > mostCurrent._screen.x * 1.5) {
                    mostCurrent._anmbonus[_i].active = false;
                    mostCurrent._anmbonus[_i].bmpData.DestRect.setLeft((int) mostCurrent._screen.x);
                }
            }
        }
        return "";
    }

    /**
     * Advances a frame animation by one frame per call, showing _bmp[frameIndex] while frameIndex
     * is below maxFrames. At the end it either restarts at firstFrame (with _loop, the next call
     * shows frame 1) or, with _kill, rewinds and removes the sprite off-screen. With neither flag
     * set, the last frame stays. Explosions use frames 0 to 4, so they show five frames and vanish
     * on the sixth call.
     */
    public static String _animatecustombitmap(CanvasWrapper.BitmapWrapper[] _bmp, _spritedata _sprite, boolean _kill,
            boolean _loop) throws Exception {
        if (_sprite.frameIndex < _sprite.maxFrames) {
            _sprite.bmpData.Bitmap = _bmp[_sprite.frameIndex];
            _sprite.frameIndex++;
        } else if (_loop) {
            _sprite.bmpData.Bitmap = _bmp[_sprite.firstFrame];
            _sprite.frameIndex = 1;
        } else if (_kill) {
            _sprite.frameIndex = _sprite.firstFrame;
            _killsprite(_sprite, false);
            _sprite.active = false;
        }
        return "";
    }

    /**
     * Places a panel at the start of a slide and marks its slot active. Slot 0, the leaving panel,
     * starts on screen. Slot 1, the arriving panel, starts one screen width or height away on the
     * side opposite its motion, so with _ox -1 it starts at the right edge and moves left. A
     * direction of 0 leaves that axis alone. Only the slot 1 call starts tmrAnimatePanel, so
     * callers set up slot 0 first.
     */
    public static String _animatepanel(PanelWrapper _pnl, int _ox, int _oy, int _index) throws Exception {
        mostCurrent._anmpanel[_index].active = true;
        mostCurrent._anmpanel[_index].pnl = _pnl;
        mostCurrent._anmpanel[_index].oX = _ox;
        mostCurrent._anmpanel[_index].oY = _oy;
        mostCurrent._anmpanel[_index].count = 0;
        if (_ox == _swipe_left) {
            if (_index == 0) {
                mostCurrent._anmpanel[_index].pnl.setLeft(0);
            } else {
                mostCurrent._anmpanel[_index].pnl.setLeft((int) mostCurrent._screen.x);
            }
        } else if (_ox == _swipe_right) {
            if (_index == 0) {
                mostCurrent._anmpanel[_index].pnl.setLeft(0);
            } else {
                mostCurrent._anmpanel[_index].pnl.setLeft((int) -mostCurrent._screen.x);
            }
        }
        if (_oy == _swipe_down) {
            if (_index == 0) {
                mostCurrent._anmpanel[_index].pnl.setTop(0);
            } else {
                mostCurrent._anmpanel[_index].pnl.setTop((int) -mostCurrent._screen.y);
            }
        } else if (_oy == _swipe_up) {
            if (_index == 0) {
                mostCurrent._anmpanel[_index].pnl.setTop(0);
            } else {
                mostCurrent._anmpanel[_index].pnl.setTop((int) mostCurrent._screen.y);
            }
        }
        if (_index == 1) {
            _tmranimatepanel.setEnabled(true);
        }
        return "";
    }

    /**
     * Steps every active slot of the explosion pool by one frame; finished explosions free
     * themselves.
     */
    public static String _animatesprites() throws Exception {
        for (int _i = 0; _i <= _maxanimatedsprites; _i++) {
            if (mostCurrent._anmsprite[_i].active) {
                _animatecustombitmap(mostCurrent._bmpanmsprite, mostCurrent._anmsprite[_i], true, false);
            }
        }
        return "";
    }

    /**
     * Sets up the fly-in at the start of a level. Each ring sprite starts just off the left or
     * right edge at a random height and gets a step that covers the distance to its ring point in
     * ten ticks, plus a rotation facing that point. Every non-asteroid sprite, including one that
     * carried a bonus, is turned back into an enemy with its ship<shipNo> image.
     * tmrBeginLevelSequence then runs the flight.
     */
    public static String _beginlevelsequence() throws Exception {
        for (int _i = 0; _i <= mostCurrent._game.maxEnemies; _i++) {
            // Rnd(0, 100) > 50 picks the left edge in 49 of 100 cases.
            if (Common.Rnd(0, 100) > 50) {
                mostCurrent._enemie[_i].beginX = -mostCurrent._enemie[_i].width;
            } else {
                mostCurrent._enemie[_i].beginX = mostCurrent._screen.x;
            }
            mostCurrent._enemie[_i].beginY = Common.Rnd(0, (int) mostCurrent._screen.y);
            mostCurrent._enemie[_i].bmpData.DestRect.setLeft((int) mostCurrent._enemie[_i].beginX);
            mostCurrent._enemie[_i].bmpData.DestRect.setTop((int) mostCurrent._enemie[_i].beginY);
            mostCurrent._enemie[_i].bmpData.DestRect
                    .setRight((int) (mostCurrent._enemie[_i].bmpData.DestRect.getLeft() + mostCurrent._enemie[_i].width));
            mostCurrent._enemie[_i].bmpData.DestRect
                    .setBottom((int) (mostCurrent._enemie[_i].bmpData.DestRect.getTop() + mostCurrent._enemie[_i].height));
            // The step is one tenth of the distance, matching the ten ticks of
            // _tmrbeginlevelsequence_tick. Example: from -45 to a ring x of 300 gives 34.5 pixels
            // a tick.
            mostCurrent._enemie[_i].xOffset = (float) ((mostCurrent._ring[mostCurrent._enemie[_i].spanIndex].x[mostCurrent._enemie[_i].ringIndex]
                    - mostCurrent._enemie[_i].beginX) / 10.0);
            mostCurrent._enemie[_i].yOffset = (float) ((mostCurrent._ring[mostCurrent._enemie[_i].spanIndex].y[mostCurrent._enemie[_i].ringIndex]
                    - mostCurrent._enemie[_i].beginY) / 10.0);
            // Sets orbitSpeed to 1 for every ring sprite, including the asteroids that
            // _initenemies gave speed 2.
            mostCurrent._enemie[_i].orbitSpeed = 1;
            if (mostCurrent._enemie[_i].spriteType == _asteroid_type) {
                mostCurrent._enemie[_i].bmpData.Bitmap = mostCurrent._bmpasteroid[mostCurrent._enemie[_i].shipNo];
                mostCurrent._enemie[_i].active = true;
            } else {
                mostCurrent._enemie[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(),
                        "ship" + BA.NumberToString(mostCurrent._enemie[_i].shipNo) + ".png");
                mostCurrent._enemie[_i].spriteType = _enemie_type;
                // Ships on spans 2 and 3 always enter; span 4 joins from level 2 and span 5 from
                // level 3.
                if (mostCurrent._enemie[_i].spanIndex < 4) {
                    mostCurrent._enemie[_i].active = true;
                }
                if (mostCurrent._enemie[_i].spanIndex == 4) {
                    if (mostCurrent._game.level > 1) {
                        mostCurrent._enemie[_i].active = true;
                    } else {
                        mostCurrent._enemie[_i].active = false;
                    }
                }
                if (mostCurrent._enemie[_i].spanIndex == 5) {
                    if (mostCurrent._game.level > 2) {
                        mostCurrent._enemie[_i].active = true;
                    } else {
                        mostCurrent._enemie[_i].active = false;
                    }
                }
            }
            double _dx = mostCurrent._ring[mostCurrent._enemie[_i].spanIndex].x[mostCurrent._enemie[_i].ringIndex]
                    - mostCurrent._enemie[_i].beginX;
            double _dy = mostCurrent._ring[mostCurrent._enemie[_i].spanIndex].y[mostCurrent._enemie[_i].ringIndex]
                    - mostCurrent._enemie[_i].beginY;
            // The heading toward the ring point is ATan2D of the two distances, offset by 90
            // degrees like the ring rotation in _orbitsprite.
            mostCurrent._enemie[_i].bmpData.Rotate = (int) (Common.ATan2D(_dx, _dy) - 90.0);
            mostCurrent._enemie[_i].beginActive = true;
        }
        mostCurrent._game.beginSequenceCount = 0;
        _tmrbeginlevelsequence.setEnabled(true);
        return "";
    }

    /**
     * Exits the application from the menu panel.
     */
    public static String _btnexit_click() throws Exception {
        Common.ExitApplication();
        return "";
    }

    public static String _btnexitgame_click() throws Exception {
        // tmrMain, and the entry's timer while the ships fly in, are stopped so no game ticks run
        // while the modal dialog is open. Cancel restarts the one that was running.
        _tmrmain.setEnabled(false);
        _tmrbeginlevelsequence.setEnabled(false);
        // Msgbox2 blocks until the user answers; Yes ends the game and returns to the menu.
        int _result = Common.Msgbox2("Are you sure?", "Quit game!", "Yes", "Cancel", "", null, mostCurrent.activityBA);
        if (_result == DialogResponse.POSITIVE) {
            _exitgame();
        } else if (mostCurrent._game.beginSequenceCount < 10) {
            _tmrbeginlevelsequence.setEnabled(true);
        } else {
            _tmrmain.setEnabled(true);
        }
        return "";
    }

    /**
     * Resets level, lives and score, stops the menu animation, and slides the menu out and the
     * game panel in, both moving left. The game itself starts in _tmranimatepanel_tick when the
     * slide ends, because the arriving panel carries the game tag.
     */
    public static String _btnplay_click() throws Exception {
        _initnewgame();
        _tmrmainpnlsequence.setEnabled(false);
        _displaypanel(mostCurrent._pnlmain, false, false, true, -1, 0, 0, false);
        _displaypanel(mostCurrent._pnlgame, true, true, true, -1, 0, 1, false);
        return "";
    }

    /**
     * Opens a browser intent for a fixed search page.
     */
    public static String _btnwazumbi_click() throws Exception {
        Common.StartActivity(mostCurrent.activityBA,
                new Phone.PhoneIntents().OpenBrowser("http://play.google.com/store/search?q=examplestudio"));
        return "";
    }

    /**
     * Rectangle test on the two DestRects, with inclusive edges. It is true when the left or right
     * edge of _sprite lies within _enemie's horizontal span and its top or bottom edge lies within
     * the vertical span, that is, when a corner of _sprite is inside _enemie. On a hit it removes
     * _sprite with an explosion and _enemie without one, as the flags ask. Example: 100..120
     * across and 50..80 down against 110..160 and 70..140: the left edge misses, but the right
     * edge 120 and the bottom 80 are inside, so the result is true.
     */
    public static boolean _detectcollision(_spritedata _sprite, _spritedata _enemie, boolean _killsprite,
            boolean _killenemie) throws Exception {
        boolean _result;
        if (_sprite.bmpData.DestRect.getLeft() >= _enemie.bmpData.DestRect.getLeft()
                && _sprite.bmpData.DestRect.getLeft() <= _enemie.bmpData.DestRect.getRight()) {
            if (_sprite.bmpData.DestRect.getTop() >= _enemie.bmpData.DestRect.getTop()
                    && _sprite.bmpData.DestRect.getTop() <= _enemie.bmpData.DestRect.getBottom()) {
                _result = true;
            } else if (_sprite.bmpData.DestRect.getBottom() >= _enemie.bmpData.DestRect.getTop()
                    && _sprite.bmpData.DestRect.getBottom() <= _enemie.bmpData.DestRect.getBottom()) {
                _result = true;
            } else {
                _result = false;
            }
        } else {
            _result = false;
        }
        if (!_result && _sprite.bmpData.DestRect.getRight() >= _enemie.bmpData.DestRect.getLeft()
                && _sprite.bmpData.DestRect.getRight() <= _enemie.bmpData.DestRect.getRight()) {
            if (_sprite.bmpData.DestRect.getTop() >= _enemie.bmpData.DestRect.getTop()
                    && _sprite.bmpData.DestRect.getTop() <= _enemie.bmpData.DestRect.getBottom()) {
                _result = true;
            } else if (_sprite.bmpData.DestRect.getBottom() >= _enemie.bmpData.DestRect.getTop()
                    && _sprite.bmpData.DestRect.getBottom() <= _enemie.bmpData.DestRect.getBottom()) {
                _result = true;
            }
        }
        if (_result) {
            if (_killsprite) {
                _killsprite(_sprite, true);
            }
            if (_killenemie) {
                _killsprite(_enemie, false);
            }
        }
        return _result;
    }

    /**
     * Shows and enables the ad view and requests a new ad when _status is true; false hides and
     * disables it.
     */
    public static String _displayad(boolean _status) throws Exception {
        mostCurrent._adview1.setVisible(_status);
        mostCurrent._adview1.setEnabled(_status);
        if (_status) {
            mostCurrent._adview1.LoadAd();
            mostCurrent._adview1.BringToFront();
        }
        return "";
    }

    /**
     * Shows or hides a panel, either with a slide through _animatepanel in slot _index or, without
     * a slide, by setting its visibility and snapping it to left 0 or off-screen at the screen
     * width. The ad view is visible afterwards only if this call passes _enableads as true, so
     * when two panels are switched, the second call decides.
     */
    public static String _displaypanel(PanelWrapper _pnl, boolean _status, boolean _enableads, boolean _animate,
            int _ox, int _oy, int _index, boolean _taga) throws Exception {
        // A sliding panel keeps its visibility; it leaves the screen by position instead.
        if (!_animate) {
            _pnl.setVisible(_status);
        }
        _pnl.setEnabled(_status);
        if (_status) {
            if (_animate) {
                _animatepanel(_pnl, _ox, _oy, _index);
            } else {
                _pnl.setLeft(0);
            }
        } else if (_animate) {
            _animatepanel(_pnl, _ox, _oy, _index);
        } else {
            _pnl.setLeft((int) mostCurrent._screen.x);
        }
        _displayad(_enableads);
        return "";
    }

    /**
     * Activates the partner ship on the player's ring three points ahead in the current orbit
     * direction, copies the rotation state, and places it with one orbit step. Example: a player
     * at point 100 moving +1 puts the partner at 103, and then at 109 after the step at speed 6.
     */
    public static String _doubleplayer() throws Exception {
        mostCurrent._player[1].active = true;
        mostCurrent._player[1].rotate = mostCurrent._player[0].rotate;
        mostCurrent._player[1].spanIndex = mostCurrent._player[0].spanIndex;
        mostCurrent._player[1].orbitDirection = mostCurrent._player[0].orbitDirection;
        mostCurrent._player[1].ringIndex = mostCurrent._player[0].ringIndex + mostCurrent._player[0].orbitDirection * 3;
        _orbitsprite(mostCurrent._player[1], true);
        return "";
    }

    /**
     * Called when the lives run out. It stops tmrMain and asks whether to play again: Yes resets
     * the run and restarts at level 1 through _initgame, and No returns to the menu.
     */
    public static String _endgame() throws Exception {
        _tmrmain.setEnabled(false);
        int _result = Common.Msgbox2("Play again?", "YOU DIED!", "Yes", "No", "", null, mostCurrent.activityBA);
        if (_result == DialogResponse.POSITIVE) {
            _initnewgame();
            _initgame();
        } else {
            _exitgame();
        }
        return "";
    }

    /**
     * Removes all enemies and rockets, then slides the game panel out and the menu panel in with
     * ads on. The menu animation restarts in _tmranimatepanel_tick because the arriving panel has
     * the main tag.
     */
    public static String _exitgame() throws Exception {
        _killall();
        _displaypanel(mostCurrent._pnlgame, false, false, true, -1, 0, 0, false);
        _displaypanel(mostCurrent._pnlmain, true, true, true, -1, 0, 1, false);
        return "";
    }

    /**
     * Starts an explosion in the first free pool slot, covering the sprite's rectangle widened by
     * one scale unit at the top and left. If all ten slots are busy, no explosion is shown. It
     * reads the sprite's current rectangle, so it must run before the sprite is moved off-screen.
     */
    public static String _explodesprite(_spritedata _sprite) throws Exception {
        for (int _i = 0; _i <= _anmexplosionindex; _i++) {
            if (!mostCurrent._anmsprite[_i].active) {
                mostCurrent._anmsprite[_i].bmpData.DestRect
                        .setLeft((int) (_sprite.bmpData.DestRect.getLeft() - mostCurrent._screen.scale));
                mostCurrent._anmsprite[_i].bmpData.DestRect
                        .setTop((int) (_sprite.bmpData.DestRect.getTop() - mostCurrent._screen.scale));
                mostCurrent._anmsprite[_i].bmpData.DestRect
                        .setRight((int) (mostCurrent._anmsprite[_i].bmpData.DestRect.getLeft() + _sprite.width
                        + mostCurrent._screen.scale));
                mostCurrent._anmsprite[_i].bmpData.DestRect
                        .setBottom((int) (mostCurrent._anmsprite[_i].bmpData.DestRect.getTop() + _sprite.height
                        + mostCurrent._screen.scale));
                mostCurrent._anmsprite[_i].active = true;
                return "";
            }
        }
        return "";
    }

    /**
     * Fires from the first free slot of _rockets. The rocket starts centered on the shooter, takes
     * the shooter's rotation, and each tick moves one offsetSpeed-th of the distance from the
     * shooter's center to the target. It reaches the target after offsetSpeed ticks and keeps
     * flying until it leaves the screen. The sound plays even when no slot is free. Example:
     * center (600, 400), target (360, 410) and offsetSpeed 10 give a step of (-24, 1).
     */
    public static String _firerocket(_spritedata[] _rockets, _spritedata _shooter, float _targetx, float _targety,
            MediaPlayerWrapper _mdp) throws Exception {
        if (_playsound && _mdp != null) {
            _mdp.Play();
        }
        for (int _i = 0; _i <= mostCurrent._game.maxRockets; _i++) {
            if (!_rockets[_i].active) {
                _rockets[_i].active = true;
                _rockets[_i].bmpData.Rotate = _shooter.bmpData.Rotate;
                _rockets[_i].bmpData.DestRect
                        .setLeft((int) (_shooter.bmpData.DestRect.getCenterX() - _rockets[_i].halfWidth));
                _rockets[_i].bmpData.DestRect
                        .setTop((int) (_shooter.bmpData.DestRect.getCenterY() - _rockets[_i].halfHeight));
                _rockets[_i].bmpData.DestRect
                        .setRight((int) (_rockets[_i].bmpData.DestRect.getLeft() + _rockets[_i].width));
                _rockets[_i].bmpData.DestRect
                        .setBottom((int) (_rockets[_i].bmpData.DestRect.getTop() + _rockets[_i].height));
                _rockets[_i].xOffset = (_targetx - _shooter.bmpData.DestRect.getCenterX()) / _rockets[_i].offsetSpeed;
                _rockets[_i].yOffset = (_targety - _shooter.bmpData.DestRect.getCenterY()) / _rockets[_i].offsetSpeed;
                // Only player rockets count toward shotsFired.
                if (_rockets[_i].spriteType == _player_type) {
                    mostCurrent._game.shotsFired = mostCurrent._game.shotsFired + 1;
                }
                return "";
            }
        }
        return "";
    }

    /**
     * Touch listener for the game panel. Only the first two pointers are tracked: a down event of
     * either kind presses a gamepad button, an up event releases it, and moves are ignored.
     * Returning true consumes the event.
     */
    public static boolean _gesturestouch(Object _view, int _pointerindex, int _actionpressed, float _x, float _y)
            throws Exception {
        if (_pointerindex > 1) {
            return false;
        }
        // switchObjectToInt returns the position of the matching value, so 0 and 1 are the two
        // down actions and 2 and 3 the two up actions.
        switch (BA.switchObjectToInt(_actionpressed, Gestures.ACTION_DOWN, Gestures.ACTION_POINTER_DOWN,
                Gestures.ACTION_UP, Gestures.ACTION_POINTER_UP)) {
            case 0:
            case 1:
                _getgamepaddown(_x, _y, _pointerindex);
                break;
            case 2:
            case 3:
                _getgamepadup(_pointerindex);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Hit-tests a touch against the five gamepad images, with inclusive edges, but only when this
     * pointer holds no button yet. The right and left arrows start rotation in directions -1 and 1
     * for both ships. Fire shoots at once from the player and any partner and restarts the repeat
     * count in _getplayer. The held button is recorded for this pointer and shown with its pressed
     * image.
     */
    public static String _getgamepaddown(float _x, float _y, int _pointerindex) throws Exception {
        if (mostCurrent._gamepad[_pointerindex].gamePadBtn == -1) {
            for (int _i = 0; _i <= 4; _i++) {
                if (_x >= mostCurrent._imvgamepad[_i].getLeft()
                        && _x <= mostCurrent._imvgamepad[_i].getLeft() + mostCurrent._imvgamepad[_i].getWidth()
                        && _y >= mostCurrent._imvgamepad[_i].getTop()
                        && _y <= mostCurrent._imvgamepad[_i].getTop() + mostCurrent._imvgamepad[_i].getHeight()) {
                    // The case numbers are positions in the list _up, _right, _down, _left, _fire;
                    // up and down only change the image.
                    switch (BA.switchObjectToInt(_i, _up, _right, _down, _left, _fire)) {
                        case 1:
                            mostCurrent._player[0].rotate = true;
                            mostCurrent._player[0].orbitDirection = -1;
                            mostCurrent._player[1].orbitDirection = -1;
                            break;
                        case 3:
                            mostCurrent._player[0].rotate = true;
                            mostCurrent._player[0].orbitDirection = 1;
                            mostCurrent._player[1].orbitDirection = 1;
                            break;
                        case 4:
                            mostCurrent._player[0].fireRocket = true;
                            mostCurrent._game.rocketTick = 0;
                            _firerocket(mostCurrent._playerrocket, mostCurrent._player[0],
                                    mostCurrent._game.centerX, mostCurrent._game.centerY, _mdplaser1);
                            if (mostCurrent._player[1].active) {
                                _firerocket(mostCurrent._playerrocket, mostCurrent._player[1],
                                        mostCurrent._game.centerX, mostCurrent._game.centerY, null);
                            }
                            break;
                        default:
                            break;
                    }
                    mostCurrent._gamepad[_pointerindex].gamePadBtn = _i;
                    mostCurrent._imvgamepad[_i].setBitmap(mostCurrent._bmpgamepad[_i][1].getObject());
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Releases the button this pointer held: restores its idle image, stops rotation for either
     * arrow or stops repeat fire, and frees the pointer. Releasing one arrow stops rotation even
     * if the other pointer still holds the opposite arrow.
     */
    public static String _getgamepadup(int _pointerindex) throws Exception {
        if (mostCurrent._gamepad[_pointerindex].gamePadBtn != -1) {
            mostCurrent._imvgamepad[mostCurrent._gamepad[_pointerindex].gamePadBtn]
                    .setBitmap(mostCurrent._bmpgamepad[mostCurrent._gamepad[_pointerindex].gamePadBtn][0].getObject());
            switch (BA.switchObjectToInt(mostCurrent._gamepad[_pointerindex].gamePadBtn, _up, _right, _down, _left,
                    _fire)) {
                case 1:
                    mostCurrent._player[0].rotate = false;
                    break;
                case 3:
                    mostCurrent._player[0].rotate = false;
                    break;
                case 4:
                    mostCurrent._player[0].fireRocket = false;
                    break;
                default:
                    break;
            }
            mostCurrent._gamepad[_pointerindex].gamePadBtn = -1;
        }
        return "";
    }

    /**
     * Applies the held controls once per tick. Holding fire repeats a shot every fifth tick: the
     * press fires at once with rocketTick 0, the next four ticks count up to 4, and the fifth
     * fires and resets it, which is every half second with tmrMain. Holding an arrow moves the
     * player, and the partner if present, by one orbit step.
     */
    public static String _getplayer() throws Exception {
        if (mostCurrent._player[0].fireRocket) {
            if (mostCurrent._game.rocketTick == 4) {
                _firerocket(mostCurrent._playerrocket, mostCurrent._player[0], mostCurrent._game.centerX,
                        mostCurrent._game.centerY, _mdplaser1);
                // The partner's shot passes no media player, so it fires silently.
                if (mostCurrent._player[1].active) {
                    _firerocket(mostCurrent._playerrocket, mostCurrent._player[1], mostCurrent._game.centerX,
                            mostCurrent._game.centerY, null);
                }
                mostCurrent._game.rocketTick = 0;
            } else {
                mostCurrent._game.rocketTick = mostCurrent._game.rocketTick + 1;
            }
        }
        if (mostCurrent._player[0].rotate) {
            _orbitsprite(mostCurrent._player[0], true);
            if (mostCurrent._player[1].active) {
                _orbitsprite(mostCurrent._player[1], true);
            }
        }
        return "";
    }

    /**
     * Runs _process_globals once per process. Checked exceptions are rethrown unchecked because
     * the calling lifecycle path declares no throws.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Allocates the per-activity fields of mostCurrent: views, game state, and the fixed-size
     * sprite and bitmap arrays. The elements are constructed but not initialized, so IsInitialized
     * stays false until an init routine sets it up. The shared int constants are reset to 0 here
     * and get their values later in _initstaticdata.
     */
    public static String _globals() throws Exception {
        mostCurrent._adview1 = new AdViewWrapper();
        mostCurrent._gmv = new GameViewWrapper();
        mostCurrent._gmvmain = new GameViewWrapper();
        mostCurrent._gestures = new Gestures();
        mostCurrent._anmpanel = new _anmpaneldata[2];
        for (int i0 = 0; i0 < mostCurrent._anmpanel.length; i0++) {
            mostCurrent._anmpanel[i0] = new _anmpaneldata();
        }
        mostCurrent._anmpanelcustom = new _anmpaneldata();
        _swipe_left = 0;
        _swipe_right = 0;
        _swipe_up = 0;
        _swipe_down = 0;
        _up = 0;
        _right = 0;
        _down = 0;
        _left = 0;
        _fire = 0;
        _player_type = 0;
        _enemie_type = 0;
        _asteroid_type = 0;
        _explosion_type = 0;
        _empty_type = 0;
        _roaming_asteroid_type = 0;
        _player_pair_type = 0;
        _bonus_500_type = 0;
        _bonus_1000_type = 0;
        _extra_man_type = 0;
        _shield_type = 0;
        _health_type = 0;
        _playsound = false;
        _pnl_main = 0;
        _pnl_game = 0;
        // _game is not initialized here; _initstaticdata sets the fields it needs, including the
        // two bonusIndex slots.
        mostCurrent._fpsdata = new _fpsgamedata();
        mostCurrent._game = new _gamedata();
        mostCurrent._bonusround = new _bonusrounddata[3];
        for (int i0 = 0; i0 < mostCurrent._bonusround.length; i0++) {
            mostCurrent._bonusround[i0] = new _bonusrounddata();
        }
        _brsequenceno = 0;
        _entering = 0;
        _looping = 0;
        _exiting = 0;
        mostCurrent._player = new _spritedata[2];
        for (int i0 = 0; i0 < mostCurrent._player.length; i0++) {
            mostCurrent._player[i0] = new _spritedata();
        }
        mostCurrent._lives = new _spritedata[8];
        for (int i0 = 0; i0 < mostCurrent._lives.length; i0++) {
            mostCurrent._lives[i0] = new _spritedata();
        }
        mostCurrent._score = new _spritedata[6];
        for (int i0 = 0; i0 < mostCurrent._score.length; i0++) {
            mostCurrent._score[i0] = new _spritedata();
        }
        mostCurrent._enemie = new _spritedata[300];
        for (int i0 = 0; i0 < mostCurrent._enemie.length; i0++) {
            mostCurrent._enemie[i0] = new _spritedata();
        }
        mostCurrent._playerrocket = new _spritedata[25];
        for (int i0 = 0; i0 < mostCurrent._playerrocket.length; i0++) {
            mostCurrent._playerrocket[i0] = new _spritedata();
        }
        mostCurrent._enemierocket = new _spritedata[25];
        for (int i0 = 0; i0 < mostCurrent._enemierocket.length; i0++) {
            mostCurrent._enemierocket[i0] = new _spritedata();
        }
        mostCurrent._anmsprite = new _spritedata[10];
        for (int i0 = 0; i0 < mostCurrent._anmsprite.length; i0++) {
            mostCurrent._anmsprite[i0] = new _spritedata();
        }
        mostCurrent._status = new _spritedata[2];
        for (int i0 = 0; i0 < mostCurrent._status.length; i0++) {
            mostCurrent._status[i0] = new _spritedata();
        }
        mostCurrent._statusbar = new _spritedata[2];
        for (int i0 = 0; i0 < mostCurrent._statusbar.length; i0++) {
            mostCurrent._statusbar[i0] = new _spritedata();
        }
        mostCurrent._anmmain = new _spritedata[50];
        for (int i0 = 0; i0 < mostCurrent._anmmain.length; i0++) {
            mostCurrent._anmmain[i0] = new _spritedata();
        }
        mostCurrent._anmbonus = new _spritedata[2];
        for (int i0 = 0; i0 < mostCurrent._anmbonus.length; i0++) {
            mostCurrent._anmbonus[i0] = new _spritedata();
        }
        mostCurrent._bmpasteroid = new CanvasWrapper.BitmapWrapper[4];
        for (int i0 = 0; i0 < mostCurrent._bmpasteroid.length; i0++) {
            mostCurrent._bmpasteroid[i0] = new CanvasWrapper.BitmapWrapper();
        }
        mostCurrent._bmpship = new CanvasWrapper.BitmapWrapper[10];
        for (int i0 = 0; i0 < mostCurrent._bmpship.length; i0++) {
            mostCurrent._bmpship[i0] = new CanvasWrapper.BitmapWrapper();
        }
        mostCurrent._bmpanmsprite = new CanvasWrapper.BitmapWrapper[20];
        for (int i0 = 0; i0 < mostCurrent._bmpanmsprite.length; i0++) {
            mostCurrent._bmpanmsprite[i0] = new CanvasWrapper.BitmapWrapper();
        }
        mostCurrent._bmpbonus = new CanvasWrapper.BitmapWrapper[6];
        for (int i0 = 0; i0 < mostCurrent._bmpbonus.length; i0++) {
            mostCurrent._bmpbonus[i0] = new CanvasWrapper.BitmapWrapper();
        }
        mostCurrent._bmpanmbonus = new CanvasWrapper.BitmapWrapper[6];
        for (int i0 = 0; i0 < mostCurrent._bmpanmbonus.length; i0++) {
            mostCurrent._bmpanmbonus[i0] = new CanvasWrapper.BitmapWrapper();
        }
        mostCurrent._bmpstatus = new CanvasWrapper.BitmapWrapper[4];
        for (int i0 = 0; i0 < mostCurrent._bmpstatus.length; i0++) {
            mostCurrent._bmpstatus[i0] = new CanvasWrapper.BitmapWrapper();
        }
        _anmexplosionindex = 0;
        _maxanimatedsprites = 0;
        _playerpair = false;
        mostCurrent._screen = new _screendata();
        mostCurrent._gamepad = new _point[2];
        for (int i0 = 0; i0 < mostCurrent._gamepad.length; i0++) {
            mostCurrent._gamepad[i0] = new _point();
        }
        mostCurrent._bmpgamepad = new CanvasWrapper.BitmapWrapper[5][];
        for (int i0 = 0; i0 < mostCurrent._bmpgamepad.length; i0++) {
            mostCurrent._bmpgamepad[i0] = new CanvasWrapper.BitmapWrapper[2];
            for (int i1 = 0; i1 < 2; i1++) {
                mostCurrent._bmpgamepad[i0][i1] = new CanvasWrapper.BitmapWrapper();
            }
        }
        mostCurrent._bmpscore = new CanvasWrapper.BitmapWrapper[10];
        for (int i0 = 0; i0 < mostCurrent._bmpscore.length; i0++) {
            mostCurrent._bmpscore[i0] = new CanvasWrapper.BitmapWrapper();
        }
        mostCurrent._imvgamepad = new ImageViewWrapper[5];
        for (int i0 = 0; i0 < mostCurrent._imvgamepad.length; i0++) {
            mostCurrent._imvgamepad[i0] = new ImageViewWrapper();
        }
        _ringspanmax = 0;
        mostCurrent._ring = new _ringdata[10];
        for (int i0 = 0; i0 < mostCurrent._ring.length; i0++) {
            mostCurrent._ring[i0] = new _ringdata();
        }
        mostCurrent._pnlgame = new PanelWrapper();
        mostCurrent._lblarenabg = new LabelWrapper();
        mostCurrent._btnexitgame = new ButtonWrapper();
        mostCurrent._btnexit = new ButtonWrapper();
        mostCurrent._pnlmain = new PanelWrapper();
        mostCurrent._btnplay = new ButtonWrapper();
        mostCurrent._imvsound = new ImageViewWrapper();
        mostCurrent._imvsoundgame = new ImageViewWrapper();
        mostCurrent._btnwazumbi = new ButtonWrapper();
        mostCurrent._lblfps = new LabelWrapper();
        return "";
    }

    /**
     * Both sound icons toggle the same flag.
     */
    public static String _imvsound_click() throws Exception {
        _togglesound();
        return "";
    }

    public static String _imvsoundgame_click() throws Exception {
        _togglesound();
        return "";
    }

    /**
     * Loads five explosion frames and sets up ten explosion slots off-screen at the bottom-right,
     * 3 scale units square, adding each to the game view. It also loads the bonus and banner
     * bitmaps, whose order follows the bonus type codes 10 to 15, the status bar colors, and the
     * two status rows.
     */
    public static String _initanmsprites() throws Exception {
        _anmexplosionindex = 9;
        _maxanimatedsprites = 9;
        for (int _i = 0; _i <= 4; _i++) {
            mostCurrent._bmpanmsprite[_i].Initialize(File.getDirAssets(),
                    "explosion_" + BA.NumberToString(_i + 1) + ".gif");
        }
        for (int _i = 0; _i <= _anmexplosionindex; _i++) {
            mostCurrent._anmsprite[_i].Initialize();
            mostCurrent._anmsprite[_i].active = false;
            mostCurrent._anmsprite[_i].spriteType = _explosion_type;
            mostCurrent._anmsprite[_i].bmpData.Bitmap = mostCurrent._bmpanmsprite[0];
            mostCurrent._anmsprite[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) (mostCurrent._screen.x + 3.0F * mostCurrent._screen.scale),
                    (int) (mostCurrent._screen.y + 3.0F * mostCurrent._screen.scale));
            mostCurrent._anmsprite[_i].firstFrame = 0;
            mostCurrent._anmsprite[_i].maxFrames = 5;
            mostCurrent._anmsprite[_i].frameIndex = 0;
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._anmsprite[_i].bmpData);
        }
        mostCurrent._bmpbonus[0].Initialize(File.getDirAssets(), "player-pairs.png");
        mostCurrent._bmpbonus[1].Initialize(File.getDirAssets(), "500-points.png");
        mostCurrent._bmpbonus[2].Initialize(File.getDirAssets(), "1000-points.png");
        mostCurrent._bmpbonus[3].Initialize(File.getDirAssets(), "extra-man.png");
        mostCurrent._bmpbonus[4].Initialize(File.getDirAssets(), "shield.png");
        mostCurrent._bmpbonus[5].Initialize(File.getDirAssets(), "health.png");
        mostCurrent._bmpanmbonus[0].Initialize(File.getDirAssets(), "doubles.png");
        mostCurrent._bmpanmbonus[1].Initialize(File.getDirAssets(), "500-p.png");
        mostCurrent._bmpanmbonus[2].Initialize(File.getDirAssets(), "1000-p.png");
        mostCurrent._bmpanmbonus[3].Initialize(File.getDirAssets(), "plus-1.png");
        mostCurrent._bmpanmbonus[4].Initialize(File.getDirAssets(), "x-shield.png");
        mostCurrent._bmpanmbonus[5].Initialize(File.getDirAssets(), "x-health.png");
        // Status colors: [0] red, [1] yellow, [2] green and [3] blank, as chosen in _updatestatus.
        mostCurrent._bmpstatus[0].Initialize(File.getDirAssets(), "status-red.png");
        mostCurrent._bmpstatus[1].Initialize(File.getDirAssets(), "status-yellow.png");
        mostCurrent._bmpstatus[2].Initialize(File.getDirAssets(), "status-green.png");
        mostCurrent._bmpstatus[3].Initialize(File.getDirAssets(), "status-blank.png");
        // Row i sits i + 1 scale units above the bottom edge: row 0 is health and row 1 shield.
        // Each icon is one unit square, placed one unit from the left edge; the bars start
        // off-screen until _updatestatus sizes them.
        for (int _i = 0; _i <= 1; _i++) {
            mostCurrent._status[_i].Initialize();
            mostCurrent._status[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.scale,
                    (int) (mostCurrent._screen.y - (_i + 1) * mostCurrent._screen.scale),
                    (int) (2.0F * mostCurrent._screen.scale),
                    (int) (mostCurrent._screen.y - _i * mostCurrent._screen.scale));
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._status[_i].bmpData);
            mostCurrent._statusbar[_i].Initialize();
            mostCurrent._statusbar[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x,
                    (int) (mostCurrent._screen.y - (_i + 1) * mostCurrent._screen.scale),
                    (int) (2.0F * mostCurrent._screen.scale),
                    (int) (mostCurrent._screen.y - _i * mostCurrent._screen.scale));
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._statusbar[_i].bmpData);
            mostCurrent._statusbar[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(), "status-green.png");
            mostCurrent._anmbonus[_i].Initialize();
            mostCurrent._anmbonus[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) mostCurrent._screen.scale, (int) mostCurrent._screen.scale);
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._anmbonus[_i].bmpData);
            mostCurrent._anmbonus[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(), "blank.png");
        }
        mostCurrent._status[0].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(), "health.png");
        mostCurrent._status[1].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(), "shield.png");
        return "";
    }

    /**
     * Starts bonus round slot 0 with ships 1 to 15 on ring 3 and resets the sequence counter.
     */
    public static String _initbonusround() throws Exception {
        _brsequenceno = 0;
        _activatebonusround(mostCurrent._bonusround[0], 3, 1, 15);
        return "";
    }

    /**
     * Builds the ring formation. Ring 1 gets one large asteroid at index 0, rings 2 to 5 get
     * ships, ring 8 gets asteroids, and rings 6 and 7 carry nothing here (the players use ring 7).
     * Ring n holds spanMax[n] + 1 sprites spaced evenly at ring points (int)(120 / count) * 3
     * apart, so ring 2's 8 ships sit 45 points apart and ring 8's 40 asteroids sit 9 apart. With
     * the default spans, the ring sprites fill 0 to 99 and the roaming asteroids 100 to 109.
     */
    public static String _initenemies() throws Exception {
        for (int _n = 0; _n <= 3; _n++) {
            mostCurrent._bmpasteroid[_n].Initialize(File.getDirAssets(),
                    "asteroid" + BA.NumberToString(_n + 1) + ".png");
        }
        // _orbit flips sign for each ring, so neighboring ship rings turn in opposite directions:
        // rings 2 and 4 get 1, and rings 3 and 5 get -1.
        int _orbit = 1;
        for (int _n = 1; _n <= 9; _n++) {
            mostCurrent._bmpship[_n].Initialize(File.getDirAssets(), "ship" + BA.NumberToString(_n) + ".png");
        }
        int _i = 0;
        for (int _j = 1; _j <= _ringspanmax; _j++) {
            // Spans 6 and 7 carry no enemies
            if (_j != 6 && _j != 7) {
                // Example: spanMax 11 on ring 3 gives 12 ships and an offset of 10, so ring points
                // 0, 30, and so on up to 330.
                int _offset = (int) (120.0 / (mostCurrent._screen.spanMax[_j] + 1));
                _orbit = -_orbit;
                int _ringposition = 0;
                for (int _xypoints = 0; _xypoints <= mostCurrent._screen.spanMax[_j]; _xypoints++) {
                    mostCurrent._enemie[_i].Initialize();
                    if (_j > 1 && _j < 8) {
                        mostCurrent._enemie[_i].kill = true;
                        // Ships on ring n use ship image n.
                        mostCurrent._enemie[_i].bmpData.Bitmap = mostCurrent._bmpship[_j];
                        mostCurrent._enemie[_i].spriteType = _enemie_type;
                        mostCurrent._enemie[_i].bmpData.DestRect
                                .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                                (int) (mostCurrent._screen.x + 2.0F * mostCurrent._screen.scale),
                                (int) (mostCurrent._screen.y + 2.0F * mostCurrent._screen.scale));
                        mostCurrent._enemie[_i].width = 2.0F * mostCurrent._screen.scale;
                        mostCurrent._enemie[_i].height = 2.0F * mostCurrent._screen.scale;
                        mostCurrent._enemie[_i].orbitDirection = _orbit;
                        mostCurrent._enemie[_i].orbitSpeed = 1;
                        mostCurrent._enemie[_i].shipNo = _j;
                    } else {
                        // Rnd(0, 4) picks asteroid image 0 to 3.
                        int _astno = Common.Rnd(0, 4);
                        mostCurrent._enemie[_i].bmpData.Bitmap = mostCurrent._bmpasteroid[_astno];
                        mostCurrent._enemie[_i].shipNo = _astno;
                        mostCurrent._enemie[_i].spriteType = _asteroid_type;
                        mostCurrent._enemie[_i].kill = false;
                        mostCurrent._enemie[_i].bmpData.DestRect
                                .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                                (int) (mostCurrent._screen.x + 1.5 * mostCurrent._screen.scale),
                                (int) (mostCurrent._screen.y + 1.5 * mostCurrent._screen.scale));
                        // Ring 1's single asteroid is twice the size of the others.
                        if (_j == 1) {
                            mostCurrent._enemie[_i].width = 3.0F * mostCurrent._screen.scale;
                            mostCurrent._enemie[_i].height = 3.0F * mostCurrent._screen.scale;
                        } else {
                            mostCurrent._enemie[_i].width = (float) (1.5 * mostCurrent._screen.scale);
                            mostCurrent._enemie[_i].height = (float) (1.5 * mostCurrent._screen.scale);
                            // asteroidIndex and maxAsteroids record the first and last index of
                            // ring 8's asteroids, the only other asteroid ring.
                            if (_xypoints == 0) {
                                mostCurrent._game.asteroidIndex = _i;
                            }
                            if (_xypoints == mostCurrent._screen.spanMax[_j]) {
                                mostCurrent._game.maxAsteroids = _i;
                            }
                        }
                        // Rnd(0, 2) gives 0 or 1, and 0 becomes -1, so each asteroid turns a
                        // random way.
                        mostCurrent._enemie[_i].orbitDirection = Common.Rnd(0, 2);
                        if (mostCurrent._enemie[_i].orbitDirection == 0) {
                            mostCurrent._enemie[_i].orbitDirection = -1;
                        }
                        mostCurrent._enemie[_i].orbitSpeed = 2;
                    }
                    mostCurrent._gmv.getBitmapsData().Add(mostCurrent._enemie[_i].bmpData);
                    mostCurrent._enemie[_i].rotate = false;
                    // The stored ring point is three times the running position, which spreads the
                    // sprites over all 360 points.
                    mostCurrent._enemie[_i].ringIndex = _ringposition * 3;
                    mostCurrent._enemie[_i].spanIndex = _j;
                    mostCurrent._enemie[_i].value = _j * 10;
                    _ringposition += _offset;
                    _i++;
                }
            }
        }
        // maxEnemies is the last ring sprite; the roaming asteroids start right after it.
        mostCurrent._game.maxEnemies = _i - 1;
        mostCurrent._game.roamingAsteroidIndex = _i;
        // Ten roaming asteroids, inactive and off-screen until _activateroamingasteroid launches
        // them.
        for (_i = mostCurrent._game.roamingAsteroidIndex; _i <= mostCurrent._game.roamingAsteroidIndex + 9; _i++) {
            mostCurrent._enemie[_i].Initialize();
            mostCurrent._enemie[_i].kill = true;
            mostCurrent._enemie[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(),
                    "asteroid" + BA.NumberToString(Common.Rnd(1, 5)) + "-bw.png");
            mostCurrent._enemie[_i].spriteType = _roaming_asteroid_type;
            mostCurrent._enemie[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) (mostCurrent._screen.x + 3.0F * mostCurrent._screen.scale),
                    (int) (mostCurrent._screen.y + 3.0F * mostCurrent._screen.scale));
            mostCurrent._enemie[_i].width = 3.0F * mostCurrent._screen.scale;
            mostCurrent._enemie[_i].height = 3.0F * mostCurrent._screen.scale;
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._enemie[_i].bmpData);
        }
        // The loop leaves _i at roamingAsteroidIndex + 10, so totalEnemies, the last index
        // _locaterocket checks, is 119 with the default spans.
        mostCurrent._game.totalEnemies = _i + 9;
        return "";
    }

    /**
     * Starts a level. It resets both ships on ring 7 with the partner hidden, the tick counters
     * and both bonus slots, clears the banners, and redraws health, shield, lives and score. Last,
     * _startgame asks Ready and runs the fly-in. It runs after the slide into the game panel,
     * after a won level, and after Play again.
     */
    public static String _initgame() throws Exception {
        mostCurrent._player[0].fireRocket = false;
        mostCurrent._player[0].rotate = false;
        mostCurrent._player[0].active = true;
        mostCurrent._player[0].ringIndex = 17;
        mostCurrent._player[0].spanIndex = 7;
        mostCurrent._player[0].orbitDirection = 1;
        // The orbit step moves the player from point 17 to 23 at speed 6 and sets its rectangle.
        _orbitsprite(mostCurrent._player[0], true);
        mostCurrent._player[1].fireRocket = false;
        mostCurrent._player[1].rotate = false;
        mostCurrent._player[1].active = false;
        mostCurrent._player[1].ringIndex = mostCurrent._player[0].ringIndex + mostCurrent._player[0].orbitDirection * 3;
        mostCurrent._player[1].spanIndex = 7;
        mostCurrent._player[1].orbitDirection = 1;
        _killsprite(mostCurrent._player[1], false);
        mostCurrent._game.explosionTick = 0;
        mostCurrent._game.rocketTick = 0;
        mostCurrent._game.orbitTick = 0;
        // Each enemy fires with a 1 in 31 chance per tick; see _orbitenemies.
        mostCurrent._game.enemieRndFire = 30;
        // A new bonus is seeded every 25 tmrMain ticks, which is 2.5 seconds.
        mostCurrent._game.bonusTickMax = 25;
        mostCurrent._game.bonusTick = 0;
        mostCurrent._game.anmBonusTick = 0;
        // -1 means no active bonus
        mostCurrent._game.bonusIndex[0] = -1;
        mostCurrent._game.bonusIndex[1] = -1;
        // Roaming asteroids launched per hit on the central asteroid: equal to the level number,
        // and holding at 9 from level 10 on.
        if (mostCurrent._game.level < 10) {
            mostCurrent._game.maxRoamingAsteroids = mostCurrent._game.level;
        }
        mostCurrent._anmbonus[0].active = false;
        mostCurrent._anmbonus[1].active = false;
        mostCurrent._anmbonus[0].bmpData.DestRect.setLeft((int) mostCurrent._screen.x);
        mostCurrent._anmbonus[1].bmpData.DestRect.setLeft((int) mostCurrent._screen.x);
        _updatestatus(mostCurrent._statusbar[0], mostCurrent._game.health);
        _updatestatus(mostCurrent._statusbar[1], mostCurrent._game.shield);
        // Clears all life and score slots before _updatelives and _updatescore place the current
        // ones.
        for (int _i = 0; _i <= mostCurrent._game.maxLives; _i++) {
            _killsprite(mostCurrent._lives[_i], false);
            _killsprite(mostCurrent._score[_i], false);
        }
        // _updatelives(0) also refills health to 28.
        _updatelives(0);
        _updatescore();
        _startgame();
        return "";
    }

    /**
     * Creates the five gamepad image views on the game panel, 4 scale units square, each with idle
     * and pressed bitmaps and its button number as tag, then positions them below the arena. Up
     * and down are placed at the screen width, off-screen; left sits at 19 units, right at 27, and
     * fire at 3 with a size of 6 units. It needs _lblarenabg, which _initgamepanel positions, to
     * be placed first.
     */
    public static String _initgamepad() throws Exception {
        for (int _i = 0; _i <= 4; _i++) {
            if (_i < 4) {
                mostCurrent._bmpgamepad[_i][0].Initialize(File.getDirAssets(),
                        "arrow-green" + BA.NumberToString(_i + 1) + ".png");
                mostCurrent._bmpgamepad[_i][1].Initialize(File.getDirAssets(),
                        "arrow-red" + BA.NumberToString(_i + 1) + ".png");
            } else {
                mostCurrent._bmpgamepad[_i][0].Initialize(File.getDirAssets(), "fire.png");
                mostCurrent._bmpgamepad[_i][1].Initialize(File.getDirAssets(), "fire-yellow.png");
            }
            mostCurrent._imvgamepad[_i].Initialize(mostCurrent.activityBA, "imvGamePad");
            mostCurrent._pnlgame.AddView(mostCurrent._imvgamepad[_i].getObject(), (int) mostCurrent._screen.x,
                    (int) mostCurrent._screen.y, (int) (mostCurrent._screen.scale * 4.0F),
                    (int) (mostCurrent._screen.scale * 4.0F));
            mostCurrent._imvgamepad[_i].setGravity(Gravity.FILL);
            mostCurrent._imvgamepad[_i].setBitmap(mostCurrent._bmpgamepad[_i][0].getObject());
            mostCurrent._imvgamepad[_i].setTag(_i);
        }
        mostCurrent._imvgamepad[0].setLeft((int) mostCurrent._screen.x);
        mostCurrent._imvgamepad[0]
                .setTop((int) (mostCurrent._lblarenabg.getTop() + mostCurrent._lblarenabg.getHeight()
                + mostCurrent._screen.scale));
        mostCurrent._imvgamepad[1].setLeft((int) (27.0F * mostCurrent._screen.scale));
        mostCurrent._imvgamepad[1]
                .setTop((int) (mostCurrent._lblarenabg.getTop() + mostCurrent._lblarenabg.getHeight()
                + mostCurrent._screen.scale * 2.0F));
        mostCurrent._imvgamepad[2].setLeft((int) mostCurrent._screen.x);
        mostCurrent._imvgamepad[2]
                .setTop((int) (mostCurrent._lblarenabg.getTop() + mostCurrent._lblarenabg.getHeight()
                + 9.0F * mostCurrent._screen.scale));
        mostCurrent._imvgamepad[3].setLeft((int) (19.0F * mostCurrent._screen.scale));
        mostCurrent._imvgamepad[3]
                .setTop((int) (mostCurrent._lblarenabg.getTop() + mostCurrent._lblarenabg.getHeight()
                + mostCurrent._screen.scale * 2.0F));
        mostCurrent._imvgamepad[4].setLeft((int) (3.0F * mostCurrent._screen.scale));
        mostCurrent._imvgamepad[4]
                .setTop((int) (mostCurrent._lblarenabg.getTop() + mostCurrent._lblarenabg.getHeight()
                + mostCurrent._screen.scale));
        mostCurrent._imvgamepad[4].setWidth((int) (6.0F * mostCurrent._screen.scale));
        mostCurrent._imvgamepad[4].setHeight((int) (6.0F * mostCurrent._screen.scale));
        return "";
    }

    /**
     * Sizes the game panel to the screen and parks it one screen width to the right. It lays out
     * the quit and sound buttons under the ad strip, the square arena label and the fps label,
     * attaches the touch listener that raises GesturesTouch, and adds the game view gmv over the
     * whole panel. Both pointers start with no button held. It must run before _initplayer and the
     * other routines that add bitmaps to gmv.
     */
    public static String _initgamepanel() throws Exception {
        mostCurrent._pnlgame.setWidth((int) mostCurrent._screen.x);
        mostCurrent._pnlgame.setHeight((int) mostCurrent._screen.y);
        mostCurrent._pnlgame.setLeft((int) mostCurrent._screen.x);
        mostCurrent._pnlgame.setTop(0);
        mostCurrent._pnlgame.setTag(_pnl_game);
        mostCurrent._btnexitgame.setLeft((int) (mostCurrent._screen.scale * 0.5));
        mostCurrent._btnexitgame.setTop((int) (Common.DipToCurrent(50) + mostCurrent._screen.scale * 0.5));
        mostCurrent._btnexitgame.setWidth((int) (mostCurrent._screen.scale * 4.0F));
        mostCurrent._btnexitgame.setHeight((int) (mostCurrent._screen.scale * 4.0F));
        mostCurrent._imvsoundgame.setLeft((int) (27.5 * mostCurrent._screen.scale));
        mostCurrent._imvsoundgame.setTop((int) (Common.DipToCurrent(50) + mostCurrent._screen.scale * 0.5));
        mostCurrent._imvsoundgame.setWidth((int) (mostCurrent._screen.scale * 4.0F));
        mostCurrent._imvsoundgame.setHeight((int) (mostCurrent._screen.scale * 4.0F));
        mostCurrent._imvsoundgame.setBitmap(Common.LoadBitmap(File.getDirAssets(), "play-on.png").getObject());
        mostCurrent._gestures.SetOnTouchListener(mostCurrent.activityBA, mostCurrent._pnlgame.getObject(),
                "GesturesTouch");
        mostCurrent._lblarenabg.setLeft(0);
        mostCurrent._lblarenabg.setTop((int) mostCurrent._screen.topMax);
        mostCurrent._lblarenabg.setWidth((int) mostCurrent._screen.x);
        // The arena is square: its height is the screen width.
        mostCurrent._lblarenabg.setHeight((int) mostCurrent._screen.x);
        if (mostCurrent._fpsdata.display) {
            mostCurrent._lblfps.setLeft(0);
        } else {
            mostCurrent._lblfps.setLeft((int) mostCurrent._screen.x);
        }
        mostCurrent._lblfps.setTop(mostCurrent._lblarenabg.getTop() + mostCurrent._lblarenabg.getHeight());
        mostCurrent._lblfps.setWidth((int) (10.0F * mostCurrent._screen.scale));
        mostCurrent._lblfps.setHeight((int) (mostCurrent._screen.scale * 4.0F));
        mostCurrent._lblfps.setTextColor(Colors.White);
        mostCurrent._gmv.Initialize(mostCurrent.activityBA, "gmv");
        mostCurrent._pnlgame.AddView(mostCurrent._gmv.getObject(), 0, 0, (int) mostCurrent._screen.x,
                (int) mostCurrent._screen.y);
        mostCurrent._gamepad[0].gamePadBtn = -1;
        mostCurrent._gamepad[1].gamePadBtn = -1;
        return "";
    }

    /**
     * Lays out the menu panel at the origin: Play centered on the arena center, Exit at the bottom
     * left, the sound icon at the bottom middle and the third button at the bottom right. It then
     * adds gmvMain with its 31 backdrop sprites: 0 to 29 are small, and 30 is large and sits in
     * the middle.
     */
    public static String _initmainpanel() throws Exception {
        mostCurrent._pnlmain.setWidth((int) mostCurrent._screen.x);
        mostCurrent._pnlmain.setHeight((int) mostCurrent._screen.y);
        mostCurrent._pnlmain.setLeft(0);
        mostCurrent._pnlmain.setTop(0);
        mostCurrent._pnlmain.setTag(_pnl_main);
        mostCurrent._btnplay.setLeft((int) (mostCurrent._game.centerX - mostCurrent._screen.scale * 5.0F));
        mostCurrent._btnplay.setTop((int) (mostCurrent._game.centerY - 3.0F * mostCurrent._screen.scale));
        mostCurrent._btnplay.setWidth((int) (mostCurrent._screen.scale * 10.0F));
        mostCurrent._btnplay.setHeight((int) (mostCurrent._screen.scale * 6.0F));
        mostCurrent._btnexit.setLeft((int) mostCurrent._screen.scale);
        mostCurrent._btnexit.setTop((int) (mostCurrent._screen.y - mostCurrent._screen.scale * 6.0F));
        mostCurrent._btnexit.setWidth((int) (mostCurrent._screen.scale * 5.0F));
        mostCurrent._btnexit.setHeight((int) (mostCurrent._screen.scale * 5.0F));
        mostCurrent._imvsound.setLeft((int) (13.5 * mostCurrent._screen.scale));
        mostCurrent._imvsound.setTop((int) (mostCurrent._screen.y - mostCurrent._screen.scale * 6.0F));
        mostCurrent._imvsound.setWidth((int) (mostCurrent._screen.scale * 5.0F));
        mostCurrent._imvsound.setHeight((int) (mostCurrent._screen.scale * 5.0F));
        mostCurrent._imvsound.setBitmap(Common.LoadBitmap(File.getDirAssets(), "play-on.png").getObject());
        mostCurrent._btnwazumbi.setLeft((int) (mostCurrent._screen.x - mostCurrent._screen.scale * 6.0F));
        mostCurrent._btnwazumbi.setTop((int) (mostCurrent._screen.y - mostCurrent._screen.scale * 6.0F));
        mostCurrent._btnwazumbi.setWidth((int) (mostCurrent._screen.scale * 5.0F));
        mostCurrent._btnwazumbi.setHeight((int) (mostCurrent._screen.scale * 5.0F));
        // tmrMainPnlSequence ticks every 200 ms and drives _tmrmainpnlsequence_tick.
        _tmrmainpnlsequence.Initialize(processBA, "tmrMainPnlSequence", 200L);
        mostCurrent._gmvmain.Initialize(mostCurrent.activityBA, "gmvMain");
        mostCurrent._pnlmain.AddView(mostCurrent._gmvmain.getObject(), 0, 0, (int) mostCurrent._screen.x,
                (int) mostCurrent._screen.y);
        for (int _i = 0; _i <= 30; _i++) {
            mostCurrent._anmmain[_i].Initialize();
            // Picks the plain or -bw asteroid image at even odds, one of images 1 to 4.
            if (Common.Rnd(0, 50) < 25) {
                mostCurrent._anmmain[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(),
                        "asteroid" + BA.NumberToString(Common.Rnd(1, 5)) + ".png");
            } else {
                mostCurrent._anmmain[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(),
                        "asteroid" + BA.NumberToString(Common.Rnd(1, 5)) + "-bw.png");
            }
            mostCurrent._anmmain[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) (mostCurrent._screen.x + mostCurrent._screen.scale),
                    (int) (mostCurrent._screen.y + mostCurrent._screen.scale));
            mostCurrent._anmmain[_i].width = mostCurrent._screen.scale;
            mostCurrent._anmmain[_i].height = mostCurrent._screen.scale;
            mostCurrent._gmvmain.getBitmapsData().Add(mostCurrent._anmmain[_i].bmpData);
        }
        // Sprite 30 is the large rotating asteroid in the middle of the main panel
        mostCurrent._anmmain[30].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(),
                "asteroid" + BA.NumberToString(Common.Rnd(1, 5)) + ".png");
        mostCurrent._anmmain[30].bmpData.DestRect
                .setLeft((int) (mostCurrent._game.centerX - mostCurrent._screen.scale * 5.0F));
        mostCurrent._anmmain[30].bmpData.DestRect
                .setTop((int) (mostCurrent._game.centerY - mostCurrent._screen.scale * 5.0F));
        mostCurrent._anmmain[30].bmpData.DestRect
                .setRight((int) (mostCurrent._anmmain[30].bmpData.DestRect.getLeft() + mostCurrent._screen.scale * 10.0F));
        mostCurrent._anmmain[30].bmpData.DestRect
                .setBottom((int) (mostCurrent._anmmain[30].bmpData.DestRect.getTop() + mostCurrent._screen.scale * 10.0F));
        mostCurrent._anmmain[30].frameIndex = 0;
        return "";
    }

    /**
     * Scatters backdrop sprites 0 to 29 at random positions with random steps of scale to 1.5
     * scale pixels per axis and random signs, then starts tmrMainPnlSequence to move them. It runs
     * at start-up and each time the menu panel slides back in.
     */
    public static String _initmainpnlsequence() throws Exception {
        for (int _i = 0; _i <= 29; _i++) {
            mostCurrent._anmmain[_i].bmpData.DestRect.setLeft(Common.Rnd(0, (int) mostCurrent._screen.x));
            mostCurrent._anmmain[_i].bmpData.DestRect.setTop(Common.Rnd(0, (int) mostCurrent._screen.y));
            mostCurrent._anmmain[_i].bmpData.DestRect
                    .setRight((int) (mostCurrent._anmmain[_i].bmpData.DestRect.getLeft() + mostCurrent._anmmain[_i].width));
            mostCurrent._anmmain[_i].bmpData.DestRect
                    .setBottom((int) (mostCurrent._anmmain[_i].bmpData.DestRect.getTop() + mostCurrent._anmmain[_i].height));
            mostCurrent._anmmain[_i].xOffset = Common.Rnd((int) mostCurrent._screen.scale,
                    (int) (mostCurrent._screen.scale * 1.5));
            if (Common.Rnd(0, 50) < 25) {
                mostCurrent._anmmain[_i].xOffset = -mostCurrent._anmmain[_i].xOffset;
            }
            mostCurrent._anmmain[_i].yOffset = Common.Rnd((int) mostCurrent._screen.scale,
                    (int) (mostCurrent._screen.scale * 1.5));
            if (Common.Rnd(0, 50) < 25) {
                mostCurrent._anmmain[_i].yOffset = -mostCurrent._anmmain[_i].yOffset;
            }
        }
        _tmrmainpnlsequence.setEnabled(true);
        return "";
    }

    /**
     * Values for a fresh run: level 1, two lives, score 1, health 28 (a full bar) and shield 14
     * (half of the 28 the bar can show).
     */
    public static String _initnewgame() throws Exception {
        mostCurrent._game.level = 1;
        mostCurrent._game.currentLives = 2;
        mostCurrent._game.currentScore = 1;
        mostCurrent._game.health = 7 * 4;
        mostCurrent._game.shield = 7 * 2;
        mostCurrent._game.shotsFired = 0;
        mostCurrent._game.shotsMissed = 0;
        return "";
    }

    /**
     * Creates both ship sprites, 2 scale units square, inactive and removable by hits, with an
     * orbit speed of 6 points per step. It also creates the life icons and score digit slots 0 to
     * maxLives and adds all of them to gmv. _initgame sets their positions later.
     */
    public static String _initplayer() throws Exception {
        for (int _i = 0; _i <= 1; _i++) {
            mostCurrent._player[_i].Initialize();
            mostCurrent._player[_i].index = _i;
            mostCurrent._player[_i].active = false;
            mostCurrent._player[_i].kill = true;
            mostCurrent._player[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(), "player-test.png");
            mostCurrent._player[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) (mostCurrent._screen.y + mostCurrent._screen.scale * 2.0F),
                    (int) (mostCurrent._screen.x + mostCurrent._screen.scale * 2.0F));
            mostCurrent._player[_i].width = mostCurrent._screen.scale * 2.0F;
            mostCurrent._player[_i].height = mostCurrent._screen.scale * 2.0F;
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._player[_i].bmpData);
            mostCurrent._player[_i].rotate = false;
            mostCurrent._player[_i].fireRocket = false;
            // At 6 points per tick on a 360-point ring, a full lap takes 60 ticks, which is six
            // seconds with tmrMain.
            mostCurrent._player[_i].orbitSpeed = 6;
        }
        for (int _i = 0; _i <= mostCurrent._game.maxLives; _i++) {
            mostCurrent._lives[_i].Initialize();
            mostCurrent._lives[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(), "player-test.png");
            mostCurrent._lives[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) (mostCurrent._screen.y + mostCurrent._screen.scale * 2.0F),
                    (int) (mostCurrent._screen.x + mostCurrent._screen.scale * 2.0F));
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._lives[_i].bmpData);
            mostCurrent._lives[_i].width = mostCurrent._screen.scale * 2.0F;
            mostCurrent._lives[_i].height = mostCurrent._screen.scale * 2.0F;
            mostCurrent._score[_i].Initialize();
            mostCurrent._score[_i].bmpData.Bitmap = Common.LoadBitmap(File.getDirAssets(), "blank.png");
            mostCurrent._score[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) (mostCurrent._screen.y + mostCurrent._screen.scale * 1.5),
                    (int) (mostCurrent._screen.x + mostCurrent._screen.scale * 1.5));
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._score[_i].bmpData);
            mostCurrent._score[_i].width = (float) (mostCurrent._screen.scale * 1.5);
            mostCurrent._score[_i].height = (float) (mostCurrent._screen.scale * 1.5);
        }
        return "";
    }

    /**
     * Precomputes rings 1 to 8, each with 360 points, one per degree. Ring 1 collapses to a single
     * point near the center; ring n from 2 up has a radius of 2n - 1 scale units. The points are
     * sprite top-left corners, measured from screen.centerX and centerY plus one scale unit.
     * Example: scale 22.5 and centerX 326.25 give ring 2 at 0 degrees x = 3 * 22.5 + 326.25 + 22.5
     * = 416.25.
     */
    public static String _initringdata() throws Exception {
        _ringspanmax = 8;
        // Each ring lies two scale units further out than the previous one
        int _radius = 1;
        for (int _i = 1; _i <= _ringspanmax; _i++) {
            mostCurrent._ring[_i].Initialize();
            // One degree per point, so degree[j] equals j.
            mostCurrent._ring[_i].offset = 1;
            mostCurrent._ring[_i].xyPoints = 359;
            for (int _j = 0; _j <= mostCurrent._ring[_i].xyPoints; _j++) {
                mostCurrent._ring[_i].degree[_j] = mostCurrent._ring[_i].offset * _j;
                if (_i == 1) {
                    mostCurrent._ring[_i].x[_j] = (float) (mostCurrent._screen.centerX + mostCurrent._screen.scale * 0.5);
                    mostCurrent._ring[_i].y[_j] = (float) (mostCurrent._screen.centerY + mostCurrent._screen.scale * 0.5);
                } else {
                    mostCurrent._ring[_i].x[_j] = (float) (_radius * mostCurrent._screen.scale
                            * Common.CosD(mostCurrent._ring[_i].degree[_j]) + mostCurrent._screen.centerX
                            + mostCurrent._screen.scale);
                    mostCurrent._ring[_i].y[_j] = (float) (_radius * mostCurrent._screen.scale
                            * Common.SinD(mostCurrent._ring[_i].degree[_j]) + mostCurrent._screen.centerY
                            + mostCurrent._screen.scale);
                }
            }
            _radius += 2;
        }
        return "";
    }

    /**
     * Fills both rocket pools: 25 player rockets 0.75 by 1.5 scale units and 25 enemy rockets 0.5
     * by 1 unit, each inactive, off-screen, reaching its target in 10 ticks, and added to gmv.
     * _locaterocket uses each pool's spriteType, player or enemy, to decide whether a rocket hits
     * enemies or the player.
     */
    public static String _initrockets() throws Exception {
        mostCurrent._game.maxRockets = 24;
        CanvasWrapper.BitmapWrapper _rktbmp = new CanvasWrapper.BitmapWrapper();
        CanvasWrapper.BitmapWrapper _rktbmp2 = new CanvasWrapper.BitmapWrapper();
        _rktbmp.Initialize(File.getDirAssets(), "rocket.png");
        _rktbmp2.Initialize(File.getDirAssets(), "rocket2.png");
        for (int _i = 0; _i <= mostCurrent._game.maxRockets; _i++) {
            mostCurrent._playerrocket[_i].Initialize();
            mostCurrent._playerrocket[_i].active = false;
            mostCurrent._playerrocket[_i].spriteType = _player_type;
            mostCurrent._playerrocket[_i].kill = true;
            mostCurrent._playerrocket[_i].bmpData.Bitmap = _rktbmp;
            mostCurrent._playerrocket[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) (mostCurrent._screen.x + 0.75 * mostCurrent._screen.scale),
                    (int) (mostCurrent._screen.y + 1.5 * mostCurrent._screen.scale));
            mostCurrent._playerrocket[_i].width = (float) (0.75 * mostCurrent._screen.scale);
            mostCurrent._playerrocket[_i].halfWidth = (float) (mostCurrent._playerrocket[_i].width / 2.0);
            mostCurrent._playerrocket[_i].height = (float) (1.5 * mostCurrent._screen.scale);
            mostCurrent._playerrocket[_i].halfHeight = (float) (mostCurrent._playerrocket[_i].height / 2.0);
            mostCurrent._playerrocket[_i].offsetSpeed = 10;
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._playerrocket[_i].bmpData);
            mostCurrent._enemierocket[_i].Initialize();
            mostCurrent._enemierocket[_i].active = false;
            mostCurrent._enemierocket[_i].spriteType = _enemie_type;
            mostCurrent._enemierocket[_i].bmpData.Bitmap = _rktbmp2;
            mostCurrent._enemierocket[_i].bmpData.DestRect
                    .Initialize((int) mostCurrent._screen.x, (int) mostCurrent._screen.y,
                    (int) (mostCurrent._screen.x + 0.5 * mostCurrent._screen.scale),
                    (int) (mostCurrent._screen.y + mostCurrent._screen.scale));
            mostCurrent._enemierocket[_i].width = (float) (0.5 * mostCurrent._screen.scale);
            mostCurrent._enemierocket[_i].halfWidth = (float) (mostCurrent._enemierocket[_i].width / 2.0);
            mostCurrent._enemierocket[_i].height = mostCurrent._screen.scale;
            mostCurrent._enemierocket[_i].halfHeight = (float) (mostCurrent._enemierocket[_i].height / 2.0);
            mostCurrent._enemierocket[_i].offsetSpeed = 10;
            mostCurrent._gmv.getBitmapsData().Add(mostCurrent._enemierocket[_i].bmpData);
        }
        return "";
    }

    /**
     * Binds each media player to processBA with its event name and loads its sound file from the
     * assets.
     */
    public static String _initsounds() throws Exception {
        _mdplaser1.Initialize2(processBA, "mdpLaser1");
        _mdplaser1.Load(File.getDirAssets(), "LaserShot_3.mp3");
        _mdplaser2.Initialize2(processBA, "mdpLaser2");
        _mdplaser2.Load(File.getDirAssets(), "LaserShot_6.mp3");
        _mdpboom.Initialize2(processBA, "mdpBoom");
        _mdpboom.Load(File.getDirAssets(), "boom.mp3");
        _mdpbonus.Initialize2(processBA, "mdpBonus");
        _mdpbonus.Load(File.getDirAssets(), "success.wav");
        _mdpfadein.Initialize2(processBA, "mdpFadeIn");
        _mdpfadein.Load(File.getDirAssets(), "fade-in.mp3");
        return "";
    }

    /**
     * Start-up routine. It measures the screen, derives scale as width / 32, sets every shared
     * constant, and initializes the timers, score digits, ad view and sounds. It then builds the
     * game in a fixed order: rings before enemies, the game panel and gmv before anything added to
     * them, and the arena label before the gamepad. It ends with the menu animating and an ad
     * shown. Example: a 720-pixel-wide screen gives scale 22.5 and game.centerX 360.
     */
    public static String _initstaticdata() throws Exception {
        mostCurrent._screen.x = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width;
        mostCurrent._screen.y = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Height;
        // One scale unit is 1/32 of the width, so 32 units span the screen.
        mostCurrent._screen.scale = (float) (mostCurrent._screen.x / 32.0);
        mostCurrent._screen.topMax = Common.DipToCurrent(50);
        // screen.centerX and centerY are the arena center shifted 1.5 units up and left, the
        // corner from which _initringdata places ring points. game.centerX and centerY below are
        // the true center, which player rockets aim at.
        mostCurrent._screen.centerX = (float) (mostCurrent._screen.x / 2.0 - 1.5 * mostCurrent._screen.scale);
        // The arena is a square as wide as the screen, below the 50 dip strip at the top, so its
        // center lies at half the width plus topMax.
        mostCurrent._screen.centerY = (float) (mostCurrent._screen.x / 2.0 + mostCurrent._screen.topMax
                - 1.5 * mostCurrent._screen.scale);
        mostCurrent._screen.radius = (float) (mostCurrent._screen.x / 2.0);
        mostCurrent._screen.diameter = mostCurrent._screen.x;
        // Highest sprite index per ring, used by _initenemies: ring 1 gets one sprite, rings 6 and
        // 7 are skipped, and rings 2, 3, 4, 5 and 8 get 8, 12, 15, 24 and 40.
        mostCurrent._screen.spanMax = new int[]{0, 0, 7, 11, 14, 23, 0, 0, 39};
        _playsound = true;
        _tmranimatepanel.Initialize(processBA, "tmrAnimatePanel", 5L);
        _tmrcustompanel.Initialize(processBA, "tmrCustomPanel", 5L);
        mostCurrent._anmpanel[0].active = false;
        mostCurrent._anmpanel[1].active = false;
        _swipe_left = -1;
        _swipe_right = 1;
        _swipe_up = -1;
        _swipe_down = 1;
        _pnl_main = 0;
        _pnl_game = 1;
        _up = 0;
        _right = 1;
        _down = 2;
        _left = 3;
        _fire = 4;
        _empty_type = -1;
        _player_type = 0;
        _enemie_type = 1;
        _asteroid_type = 2;
        _explosion_type = 3;
        _roaming_asteroid_type = 4;
        // The bonus types must stay consecutive: _setgamebonus picks one with Rnd(10, 16) and
        // subtracts 10 to get the bitmap index.
        _player_pair_type = 10;
        _bonus_500_type = 11;
        _bonus_1000_type = 12;
        _extra_man_type = 13;
        _shield_type = 14;
        _health_type = 15;
        _entering = 0;
        _looping = 1;
        _exiting = 2;
        mostCurrent._game.tick = 0;
        mostCurrent._game.tickInterval = 1;
        _tmrmain.Initialize(processBA, "tmrMain", 100L);
        mostCurrent._game.maxRockets = 24;
        mostCurrent._game.centerX = (float) (mostCurrent._screen.x / 2.0);
        mostCurrent._game.centerY = (float) (mostCurrent._screen.x / 2.0 + mostCurrent._screen.topMax);
        mostCurrent._game.maxLives = 5;
        mostCurrent._game.bonusIndex = new int[]{0, 0};
        mostCurrent._bonusround[0].Initialize();
        mostCurrent._bonusround[1].Initialize();
        mostCurrent._bonusround[2].Initialize();
        _tmrbeginlevelsequence.Initialize(processBA, "tmrBeginLevelSequence", 100L);
        _tmrbonusround.Initialize(processBA, "tmrBonusRound", 50L);
        for (int _i = 0; _i <= 9; _i++) {
            mostCurrent._bmpscore[_i].Initialize(File.getDirAssets(),
                    "number-green-" + BA.NumberToString(_i) + ".gif");
        }
        // The ad strip is 320 by 50 dip, centered at the top, the same height as topMax.
        mostCurrent._adview1.Initialize(mostCurrent.activityBA, "Ad", "YOUR_AD_UNIT_ID");
        mostCurrent._activity.AddView(mostCurrent._adview1.getObject(),
                (int) (mostCurrent._screen.x / 2.0 - Common.DipToCurrent(160)), 0, Common.DipToCurrent(320),
                Common.DipToCurrent(50));
        mostCurrent._fpsdata.display = false;
        _initsounds();
        _initringdata();
        _initgamepanel();
        _initplayer();
        _initenemies();
        _initrockets();
        _initanmsprites();
        _initgamepad();
        _initmainpanel();
        _initmainpnlsequence();
        _displayad(true);
        return "";
    }

    /**
     * Removes every enemy sprite and rocket without explosions; ships, explosions and banners are
     * left as they are.
     */
    public static String _killall() throws Exception {
        // The ring sprites and the ten roaming asteroids after them.
        for (int _i = 0; _i <= mostCurrent._game.roamingAsteroidIndex + 9; _i++) {
            _killsprite(mostCurrent._enemie[_i], false);
        }
        for (int _i = 0; _i <= mostCurrent._game.maxRockets; _i++) {
            _killsprite(mostCurrent._playerrocket[_i], false);
            _killsprite(mostCurrent._enemierocket[_i], false);
        }
        return "";
    }

    /**
     * Collects a bonus. It plays the bonus sound, shows the banner for the sprite's type, turns
     * the sprite into _empty_type so it counts as neither a bonus nor an enemy, and frees the slot
     * for _seedbonus. _detectcollision has already decided, from the sprite's kill flag, whether
     * the sprite was removed.
     */
    public static String _killbonus(int _bonusindex) throws Exception {
        if (_playsound) {
            _mdpbonus.Play();
        }
        // The banner must read the type before the next line overwrites it.
        _activatebonus(mostCurrent._enemie[mostCurrent._game.bonusIndex[_bonusindex]].spriteType);
        mostCurrent._enemie[mostCurrent._game.bonusIndex[_bonusindex]].spriteType = _empty_type;
        mostCurrent._game.bonusIndex[_bonusindex] = -1;
        return "";
    }

    /**
     * Called when a roaming asteroid hits a ship. It empties the health bar, removes the partner
     * with an explosion, and takes a life, which either refills health or ends the game. It then
     * puts the player back at ring point 17, which becomes 23 after the orbit step.
     */
    public static String _killplayer() throws Exception {
        mostCurrent._game.health = 0;
        _updatestatus(mostCurrent._statusbar[0], mostCurrent._game.health);
        if (_playsound) {
            _mdpboom.Play();
        }
        if (mostCurrent._player[1].active) {
            _killsprite(mostCurrent._player[1], true);
        }
        _updatelives(-1);
        mostCurrent._player[0].ringIndex = 17;
        _orbitsprite(mostCurrent._player[0], true);
        return "";
    }

    /**
     * Deactivates a sprite and parks its rectangle at the bottom-right corner of the screen,
     * keeping its size, so it is drawn out of sight. When an explosion is requested it starts
     * first, because it copies the sprite's rectangle.
     */
    public static String _killsprite(_spritedata _sprite, boolean _explode) throws Exception {
        if (_explode) {
            _explodesprite(_sprite);
        }
        _sprite.active = false;
        _sprite.bmpData.DestRect.setLeft((int) mostCurrent._screen.x);
        _sprite.bmpData.DestRect.setTop((int) mostCurrent._screen.y);
        _sprite.bmpData.DestRect.setRight((int) (_sprite.bmpData.DestRect.getLeft() + _sprite.width));
        _sprite.bmpData.DestRect.setBottom((int) (_sprite.bmpData.DestRect.getTop() + _sprite.height));
        return "";
    }

    /**
     * Moves one rocket by its step and removes it once it is fully past a screen edge; otherwise
     * it checks for hits. A player rocket is tested against active _enemie slots 0 to totalEnemies
     * and stops at the first hit, applying score or bonus by the target's type. An enemy rocket is
     * tested against the player and then the partner, costing 5 health per hit.
     */
    public static String _locaterocket(_spritedata _rocket) throws Exception {
        _rocket.bmpData.DestRect.setLeft((int) (_rocket.bmpData.DestRect.getLeft() + _rocket.xOffset));
        _rocket.bmpData.DestRect.setTop((int) (_rocket.bmpData.DestRect.getTop() + _rocket.yOffset));
        _rocket.bmpData.DestRect.setRight((int) (_rocket.bmpData.DestRect.getLeft() + _rocket.width));
        _rocket.bmpData.DestRect.setBottom((int) (_rocket.bmpData.DestRect.getTop() + _rocket.height));
        // Fully off the left or right edge.
        if (_rocket.bmpData.DestRect.getRight() < 0 || _rocket.bmpData.DestRect.getLeft() > mostCurrent._screen.x) {
            _killsprite(_rocket, false);
        } else if (_rocket.bmpData.DestRect.getBottom() < 0
                || _rocket.bmpData.DestRect.getTop() > mostCurrent._screen.y) {
            _killsprite(_rocket, false);
        } else if (_rocket.spriteType == _player_type) {
            // A hit removes the rocket and requests an explosion. The target is removed only if
            // its kill flag is set, so ring asteroids survive.
            for (int _i = 0; _i <= mostCurrent._game.totalEnemies; _i++) {
                if (mostCurrent._enemie[_i].active && _detectcollision(_rocket, mostCurrent._enemie[_i], true,
                        mostCurrent._enemie[_i].kill)) {
                    if (_playsound) {
                        _mdpboom.Play();
                    }
                    // The case numbers follow the order of the listed types: 0 ship, 1 asteroid, 2
                    // roaming asteroid, and 3 to 8 the six bonuses.
                    switch (BA.switchObjectToInt(mostCurrent._enemie[_i].spriteType, _enemie_type, _asteroid_type,
                            _roaming_asteroid_type, _player_pair_type, _bonus_500_type, _bonus_1000_type,
                            _extra_man_type, _shield_type, _health_type)) {
                        case 0:
                            mostCurrent._game.currentScore = mostCurrent._game.currentScore + mostCurrent._enemie[_i].value;
                            _updatescore();
                            break;
                        case 1:
                            // Only the large asteroid at index 0 in the middle releases roaming
                            // asteroids when hit.
                            if (_i == 0) {
                                _activateroamingasteroid();
                            }
                            break;
                        case 2:
                            mostCurrent._game.currentScore = mostCurrent._game.currentScore + 200;
                            _updatescore();
                            break;
                        case 3:
                            // The partner is added before the bonus is collected.
                            _doubleplayer();
                            _killbonus(mostCurrent._enemie[_i].bonusIndex);
                            break;
                        case 4:
                            _killbonus(mostCurrent._enemie[_i].bonusIndex);
                            mostCurrent._game.currentScore = mostCurrent._game.currentScore + 500;
                            _updatescore();
                            break;
                        case 5:
                            _killbonus(mostCurrent._enemie[_i].bonusIndex);
                            mostCurrent._game.currentScore = mostCurrent._game.currentScore + 1000;
                            _updatescore();
                            break;
                        case 6:
                            _killbonus(mostCurrent._enemie[_i].bonusIndex);
                            // The extra man bonus adds a life only while fewer than 5 remain.
                            if (mostCurrent._game.currentLives < 5) {
                                _updatelives(1);
                            }
                            break;
                        case 7:
                            _killbonus(mostCurrent._enemie[_i].bonusIndex);
                            mostCurrent._game.shield = mostCurrent._game.shield + 10;
                            _updatestatus(mostCurrent._statusbar[1], mostCurrent._game.shield);
                            break;
                        case 8:
                            _killbonus(mostCurrent._enemie[_i].bonusIndex);
                            mostCurrent._game.health = mostCurrent._game.health + 10;
                            _updatestatus(mostCurrent._statusbar[0], mostCurrent._game.health);
                            break;
                        default:
                            break;
                    }
                    return "";
                }
            }
        } else if (_detectcollision(_rocket, mostCurrent._player[0], true, false)) {
            // Example: full health of 28 drops to 23, and the sixth hit takes it to -2, below 1.
            mostCurrent._game.health = mostCurrent._game.health - 5;
            _updatestatus(mostCurrent._statusbar[0], mostCurrent._game.health);
            if (_playsound) {
                _mdpboom.Play();
            }
            if (mostCurrent._game.health < 1) {
                if (mostCurrent._player[1].active) {
                    // The surviving player takes over the pair partner's ring position
                    mostCurrent._player[0].ringIndex = mostCurrent._player[1].ringIndex;
                    _killsprite(mostCurrent._player[1], true);
                } else {
                    // With no partner to lose, a life is taken, and _updatelives refills health.
                    _updatelives(-1);
                    mostCurrent._player[0].ringIndex = 17;
                }
                _orbitsprite(mostCurrent._player[0], true);
            }
        } else if (mostCurrent._player[1].active
                && _detectcollision(_rocket, mostCurrent._player[1], true, false)) {
            mostCurrent._game.health = mostCurrent._game.health - 5;
            if (_playsound) {
                _mdpboom.Play();
            }
            _updatestatus(mostCurrent._statusbar[0], mostCurrent._game.health);
            if (mostCurrent._game.health < 1) {
                _killsprite(mostCurrent._player[1], true);
            }
        }
        return "";
    }

    /**
     * Places a score digit at _left, 2 scale units above the bottom edge.
     */
    public static String _locatescore(_spritedata _score, float _left) throws Exception {
        _score.bmpData.DestRect.setLeft((int) _left);
        _score.bmpData.DestRect.setTop((int) (mostCurrent._screen.y - _score.height
                - 2.0F * mostCurrent._screen.scale));
        _score.bmpData.DestRect.setRight((int) (_score.bmpData.DestRect.getLeft() + _score.width));
        _score.bmpData.DestRect.setBottom((int) (_score.bmpData.DestRect.getTop() + _score.height));
        return "";
    }

    /**
     * One step of a bonus round, run every 50 ms. The leader moves along the entry line,
     * subtracting the round's step each tick until offsetCount steps are done, then switches to
     * looping and orbits. The followers replay the leader's path one position behind.
     */
    public static String _movebonusships(_bonusrounddata _round) throws Exception {
        // Each ship takes over the previous position of the ship ahead of it. The loop runs from the
        // tail forward, so each ship copies its predecessor's values before the predecessor moves
        // this tick.
        for (int _i = _round.endIndex; _i >= _round.beginIndex + 1; _i--) {
            mostCurrent._enemie[_i].beginX = mostCurrent._enemie[_i - 1].beginX;
            mostCurrent._enemie[_i].beginY = mostCurrent._enemie[_i - 1].beginY;
            mostCurrent._enemie[_i].ringIndex = mostCurrent._enemie[_i - 1].ringIndex;
            mostCurrent._enemie[_i].action = mostCurrent._enemie[_i - 1].action;
            // A follower that has reached the loop orbits from the copied ring point; _orbitsprite
            // moves its rectangle only while it is active.
            if (mostCurrent._enemie[_i].action == _looping) {
                _orbitsprite(mostCurrent._enemie[_i], mostCurrent._enemie[_i].active);
            }
            if (mostCurrent._enemie[_i].active) {
                _resetbonusenemie(_i);
            }
        }
        // Switch positions: 0 is _entering and 1 is _looping.
        switch (BA.switchObjectToInt(mostCurrent._enemie[_round.beginIndex].action, _entering, _looping)) {
            case 0:
                mostCurrent._enemie[_round.beginIndex].beginX = mostCurrent._enemie[_round.beginIndex].beginX
                        - _round.xOffset;
                mostCurrent._enemie[_round.beginIndex].beginY = mostCurrent._enemie[_round.beginIndex].beginY
                        - _round.yOffset;
                _round.offsetCountIndex++;
                if (_round.offsetCountIndex == _round.offsetCount) {
                    mostCurrent._enemie[_round.beginIndex].action = _looping;
                    _orbitsprite(mostCurrent._enemie[_round.beginIndex],
                            mostCurrent._enemie[_round.beginIndex].active);
                } else if (mostCurrent._enemie[_round.beginIndex].active) {
                    _resetbonusenemie(_round.beginIndex);
                }
                break;
            case 1:
                _orbitsprite(mostCurrent._enemie[_round.beginIndex],
                        mostCurrent._enemie[_round.beginIndex].active);
                // While looping, the leader's rectangle corner becomes its beginX and beginY, so
                // the next follower to copy it lands there.
                mostCurrent._enemie[_round.beginIndex].beginX = mostCurrent._enemie[_round.beginIndex].bmpData.DestRect
                        .getLeft();
                mostCurrent._enemie[_round.beginIndex].beginY = mostCurrent._enemie[_round.beginIndex].bmpData.DestRect
                        .getTop();
                _round.loopIndex++;
                if (_round.loopIndex > _round.maxLoops) {
                }
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Moves each active roaming asteroid by its step, with a 1 in 4 chance per tick of reversing
     * the vertical step, and removes it once it is fully off-screen. On contact with either ship,
     * the asteroid is destroyed with an explosion, the ship sprite is removed, and _killplayer
     * runs.
     */
    public static String _moveroamingasteroids() throws Exception {
        for (int _i = mostCurrent._game.roamingAsteroidIndex; _i <= mostCurrent._game.roamingAsteroidIndex + 9; _i++) {
            if (mostCurrent._enemie[_i].active) {
                if (Common.Rnd(0, 100) < 25) {
                    mostCurrent._enemie[_i].yOffset = -mostCurrent._enemie[_i].yOffset;
                }
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setLeft((int) (mostCurrent._enemie[_i].bmpData.DestRect.getLeft() + mostCurrent._enemie[_i].xOffset));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setTop((int) (mostCurrent._enemie[_i].bmpData.DestRect.getTop() + mostCurrent._enemie[_i].yOffset));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setRight((int) (mostCurrent._enemie[_i].bmpData.DestRect.getLeft() + mostCurrent._enemie[_i].width));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setBottom((int) (mostCurrent._enemie[_i].bmpData.DestRect.getTop() + mostCurrent._enemie[_i].height));
                if (mostCurrent._enemie[_i].bmpData.DestRect.getLeft() < -mostCurrent._enemie[_i].width
                        || mostCurrent._enemie[_i].bmpData.DestRect.getLeft() > mostCurrent._screen.x) {
                    _killsprite(mostCurrent._enemie[_i], false);
                } else if (mostCurrent._enemie[_i].bmpData.DestRect.getTop() < -mostCurrent._enemie[_i].height
                        || mostCurrent._enemie[_i].bmpData.DestRect.getTop() > mostCurrent._screen.y) {
                    _killsprite(mostCurrent._enemie[_i], false);
                }
                if (_detectcollision(mostCurrent._enemie[_i], mostCurrent._player[0], true, true)) {
                    _killplayer();
                }
                if (mostCurrent._player[1].active
                        && _detectcollision(mostCurrent._enemie[_i], mostCurrent._player[1], true, true)) {
                    _killplayer();
                }
            }
        }
        return "";
    }

    /**
     * Moves every active rocket in both pools once per tick.
     */
    public static String _moverockets() throws Exception {
        for (int _i = 0; _i <= mostCurrent._game.maxRockets; _i++) {
            if (mostCurrent._playerrocket[_i].active) {
                _locaterocket(mostCurrent._playerrocket[_i]);
            }
            if (mostCurrent._enemierocket[_i].active) {
                _locaterocket(mostCurrent._enemierocket[_i]);
            }
        }
        return "";
    }

    /**
     * Advances every ring sprite by one orbit step. Active sprites are drawn at their new point,
     * while inactive ones only advance ringIndex, so a slot reused for a bonus reappears in
     * formation. Each active ship fires with a 1 in enemieRndFire + 1 chance toward the point at
     * the same index on the outermost ring, outward along its own angle.
     */
    public static String _orbitenemies() throws Exception {
        boolean _activeenemiefound = false;
        for (int _i = 0; _i <= mostCurrent._game.maxEnemies; _i++) {
            if (mostCurrent._enemie[_i].active) {
                _orbitsprite(mostCurrent._enemie[_i], true);
                if (mostCurrent._enemie[_i].spriteType == _enemie_type) {
                    // With enemieRndFire 30, Rnd(0, 31) gives 0 to 30, a 1 in 31 chance; the 20
                    // ships of level 1 fire about 0.65 rockets a tick.
                    if (Common.Rnd(0, mostCurrent._game.enemieRndFire + 1) == mostCurrent._game.enemieRndFire) {
                        _firerocket(mostCurrent._enemierocket, mostCurrent._enemie[_i],
                                mostCurrent._ring[_ringspanmax].x[mostCurrent._enemie[_i].ringIndex],
                                mostCurrent._ring[_ringspanmax].y[mostCurrent._enemie[_i].ringIndex], _mdplaser2);
                    }
                    _activeenemiefound = true;
                }
            } else {
                _orbitsprite(mostCurrent._enemie[_i], false);
            }
        }
        // The level is won once no active sprite of _enemie_type remains. Asteroids and bonus
        // items do not count, and a game whose lives are gone (currentLives -1) is not won.
        if (!_activeenemiefound && mostCurrent._game.currentLives != -1) {
            _winlevel();
        }
        return "";
    }

    /**
     * Moves a sprite orbitDirection * orbitSpeed points along its ring, wrapping past either end
     * by one lap. When _uirect is set, it places the rectangle at the new point with rotation
     * degree - 90. Example on a 360-point ring: 358 + 6 = 364 wraps to 4, and 2 - 6 = -4 wraps to
     * 356.
     */
    public static String _orbitsprite(_spritedata _sprite, boolean _uirect) throws Exception {
        _sprite.ringIndex += _sprite.orbitDirection * _sprite.orbitSpeed;
        if (_sprite.ringIndex > mostCurrent._ring[_sprite.spanIndex].xyPoints) {
            _sprite.ringIndex -= mostCurrent._ring[_sprite.spanIndex].xyPoints + 1;
        }
        if (_sprite.ringIndex < 0) {
            _sprite.ringIndex = mostCurrent._ring[_sprite.spanIndex].xyPoints + 1 + _sprite.ringIndex;
        }
        if (_uirect) {
            _sprite.bmpData.Rotate = mostCurrent._ring[_sprite.spanIndex].degree[_sprite.ringIndex] - 90;
            _sprite.bmpData.DestRect.setLeft((int) mostCurrent._ring[_sprite.spanIndex].x[_sprite.ringIndex]);
            _sprite.bmpData.DestRect.setTop((int) mostCurrent._ring[_sprite.spanIndex].y[_sprite.ringIndex]);
            _sprite.bmpData.DestRect.setRight((int) (_sprite.bmpData.DestRect.getLeft() + _sprite.width));
            _sprite.bmpData.DestRect.setBottom((int) (_sprite.bmpData.DestRect.getTop() + _sprite.height));
        }
        return "";
    }

    /**
     * Creates the process-wide timers and media players; _initstaticdata, _initmainpanel and
     * _initsounds initialize them later.
     */
    public static String _process_globals() throws Exception {
        _phonedata = new Phone();
        _tmrmain = new Timer();
        _tmrbeginlevelsequence = new Timer();
        _tmrmainpnlsequence = new Timer();
        _tmrbonusround = new Timer();
        _mdplaser1 = new MediaPlayerWrapper();
        _mdplaser2 = new MediaPlayerWrapper();
        _mdpboom = new MediaPlayerWrapper();
        _mdpbonus = new MediaPlayerWrapper();
        _mdpfadein = new MediaPlayerWrapper();
        _tmranimatepanel = new Timer();
        _tmrcustompanel = new Timer();
        return "";
    }

    /**
     * Puts ship _i's rectangle at its beginX, beginY with its own size.
     */
    public static String _resetbonusenemie(int _i) throws Exception {
        mostCurrent._enemie[_i].bmpData.DestRect.setLeft((int) mostCurrent._enemie[_i].beginX);
        mostCurrent._enemie[_i].bmpData.DestRect.setTop((int) mostCurrent._enemie[_i].beginY);
        mostCurrent._enemie[_i].bmpData.DestRect
                .setRight((int) (mostCurrent._enemie[_i].bmpData.DestRect.getLeft() + mostCurrent._enemie[_i].width));
        mostCurrent._enemie[_i].bmpData.DestRect
                .setBottom((int) (mostCurrent._enemie[_i].bmpData.DestRect.getTop() + mostCurrent._enemie[_i].height));
        return "";
    }

    /**
     * Ends a slide by snapping the panel into place: the leaving panel goes to the screen width,
     * off to the right, and the arriving one to left 0. This is needed because the slide steps
     * cover only 30 of the 32 units.
     */
    public static String _resetpanel(int _index) throws Exception {
        mostCurrent._anmpanel[_index].active = false;
        if (_index == 0) {
            mostCurrent._anmpanel[_index].pnl.setLeft((int) mostCurrent._screen.x);
        }
        if (_index == 1) {
            mostCurrent._anmpanel[_index].pnl.setLeft(0);
        }
        return "";
    }

    /**
     * Turns the first inactive ring sprite at or after a random index into a bonus. Rnd never
     * returns maxEnemies as the start, but the scan goes up to it. Slot 0 is tried before slot 1,
     * and if both are taken nothing changes. bonusTick is reset whenever an inactive sprite is
     * found; otherwise it stays at the maximum and _tmrmain_tick retries every tick. Example: a
     * start of 40 with 40 to 42 active picks 43.
     */
    public static String _seedbonus() throws Exception {
        int _i = Common.Rnd(0, mostCurrent._game.maxEnemies);
        do {
            if (!mostCurrent._enemie[_i].active) {
                if (!_setgamebonus(0, _i)) {
                    _setgamebonus(1, _i);
                }
                mostCurrent._game.bonusTick = 0;
                return "";
            }
            _i++;
        } while (_i <= mostCurrent._game.maxEnemies);
        return "";
    }

    /**
     * Assigns a random bonus to _enemie[_enemieindex] if bonus slot _bonusindex is free and the
     * sprite has been initialized. The sprite is activated with the bonus image, linked both ways
     * with the slot, and placed on its ring with one orbit step. Returns whether the bonus was
     * assigned.
     */
    public static boolean _setgamebonus(int _bonusindex, int _enemieindex) throws Exception {
        boolean _success = false;
        if (mostCurrent._game.bonusIndex[_bonusindex] == -1) {
            if (mostCurrent._enemie[_enemieindex].IsInitialized) {
                mostCurrent._enemie[_enemieindex].active = true;
                mostCurrent._game.bonusIndex[_bonusindex] = _enemieindex;
                mostCurrent._enemie[_enemieindex].bonusIndex = _bonusindex;
                // One of the six bonus types from _player_pair_type to _health_type. The type's
                // offset from the first indexes _bmpbonus.
                mostCurrent._enemie[_enemieindex].spriteType = Common.Rnd(_player_pair_type, _health_type + 1);
                if (_playsound) {
                    _mdpfadein.Play();
                }
                mostCurrent._enemie[_enemieindex].bmpData.Bitmap = mostCurrent._bmpbonus[mostCurrent._enemie[_enemieindex].spriteType
                        - _player_pair_type];
                _orbitsprite(mostCurrent._enemie[_enemieindex], true);
                _success = true;
            }
        }
        return _success;
    }

    /**
     * Shows the level number and blocks until GO! is pressed, then starts the fly-in.
     */
    public static String _startgame() throws Exception {
        int _result = Common.Msgbox2("Ready", "Level " + BA.NumberToString(mostCurrent._game.level), "GO!", "", "",
                null, mostCurrent.activityBA);
        if (_result == DialogResponse.POSITIVE) {
            _beginlevelsequence();
        }
        return "";
    }

    /**
     * Steps both active slides every 5 ms. Screens taller than 800 pixels move 6 scale units a
     * tick for 5 ticks, and others 5 units for 6 ticks, 30 units either way, before _resetpanel
     * snaps the panels. Example: width 720 and height 1280 take the arriving panel through 585,
     * 450, 315, 180 and 45, then to 0. When no slide remains, the timer stops and the arriving
     * panel's tag starts a level or the menu animation.
     */
    public static String _tmranimatepanel_tick() throws Exception {
        boolean _activepanel = false;
        for (int _i = 0; _i <= 1; _i++) {
            if (mostCurrent._anmpanel[_i].active) {
                if (mostCurrent._screen.y > 800.0F) {
                    mostCurrent._anmpanel[_i].pnl.setLeft((int) (mostCurrent._anmpanel[_i].pnl.getLeft()
                            + mostCurrent._anmpanel[_i].oX * 6 * mostCurrent._screen.scale));
                    mostCurrent._anmpanel[_i].pnl.setTop((int) (mostCurrent._anmpanel[_i].pnl.getTop()
                            + mostCurrent._anmpanel[_i].oY * 6.0F * mostCurrent._screen.scale));
                    mostCurrent._anmpanel[_i].count = mostCurrent._anmpanel[_i].count + 1;
                    if (mostCurrent._anmpanel[_i].count == 5) {
                        _resetpanel(_i);
                    }
                } else {
                    mostCurrent._anmpanel[_i].pnl.setLeft((int) (mostCurrent._anmpanel[_i].pnl.getLeft()
                            + mostCurrent._anmpanel[_i].oX * 5 * mostCurrent._screen.scale));
                    mostCurrent._anmpanel[_i].pnl.setTop((int) (mostCurrent._anmpanel[_i].pnl.getTop()
                            + mostCurrent._anmpanel[_i].oY * 5.0F * mostCurrent._screen.scale));
                    mostCurrent._anmpanel[_i].count = mostCurrent._anmpanel[_i].count + 1;
                    if (mostCurrent._anmpanel[_i].count == 6) {
                        _resetpanel(_i);
                    }
                }
                _activepanel = true;
            }
        }
        if (!_activepanel) {
            _tmranimatepanel.setEnabled(false);
            if (mostCurrent._anmpanel[1].pnl.getTag().equals(_pnl_game)) {
                _initgame();
            } else if (mostCurrent._anmpanel[1].pnl.getTag().equals(_pnl_main)) {
                _initmainpnlsequence();
            }
        }
        // The ad view is brought to front on every tick, so sliding panels stay under it.
        mostCurrent._adview1.BringToFront();
        return "";
    }

    /**
     * One step of the fly-in every 100 ms, moving each entering, active ring sprite by its step.
     * On the tenth tick an orbit step snaps the sprites onto their ring points, which also
     * corrects drift from the truncated steps; then tmrMain takes over and this timer stops.
     */
    public static String _tmrbeginlevelsequence_tick() throws Exception {
        for (int _i = 0; _i <= mostCurrent._game.maxEnemies; _i++) {
            if (mostCurrent._enemie[_i].beginActive && mostCurrent._enemie[_i].active) {
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setLeft((int) (mostCurrent._enemie[_i].bmpData.DestRect.getLeft() + mostCurrent._enemie[_i].xOffset));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setTop((int) (mostCurrent._enemie[_i].bmpData.DestRect.getTop() + mostCurrent._enemie[_i].yOffset));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setRight((int) (mostCurrent._enemie[_i].bmpData.DestRect.getLeft() + mostCurrent._enemie[_i].width));
                mostCurrent._enemie[_i].bmpData.DestRect
                        .setBottom((int) (mostCurrent._enemie[_i].bmpData.DestRect.getTop() + mostCurrent._enemie[_i].height));
                if (mostCurrent._game.beginSequenceCount == 9) {
                    mostCurrent._enemie[_i].beginActive = false;
                    _orbitsprite(mostCurrent._enemie[_i], true);
                }
            }
        }
        mostCurrent._game.beginSequenceCount = mostCurrent._game.beginSequenceCount + 1;
        if (mostCurrent._game.beginSequenceCount == 10) {
            mostCurrent._game.beginSequence = false;
            _tmrmain.setEnabled(true);
            _tmrbeginlevelsequence.setEnabled(false);
        }
        mostCurrent._gmv.Invalidate();
        return "";
    }

    /**
     * Every 50 ms, moves the active bonus rounds and also applies the controls and moves the
     * rockets, so while this timer and tmrMain both run, those steps happen on both.
     */
    public static String _tmrbonusround_tick() throws Exception {
        for (int _i = 0; _i <= 2; _i++) {
            if (mostCurrent._bonusround[_i].active) {
                _movebonusships(mostCurrent._bonusround[_i]);
            }
        }
        _getplayer();
        _moverockets();
        mostCurrent._gmv.Invalidate();
        return "";
    }

    /**
     * The main game step, every 100 ms, in this order: controls, rockets and their hits,
     * explosions, enemy orbits and fire (which may end the level), roaming asteroids, banners,
     * bonus seeding, the fps readout, and then one redraw of gmv.
     */
    public static String _tmrmain_tick() throws Exception {
        _getplayer();
        _moverockets();
        _animatesprites();
        _orbitenemies();
        _moveroamingasteroids();
        _animatebonus();
        // bonusTick counts up to bonusTickMax and stays there until _seedbonus finds a sprite and
        // resets it.
        if (mostCurrent._game.bonusTick == mostCurrent._game.bonusTickMax) {
            _seedbonus();
        } else {
            mostCurrent._game.bonusTick = mostCurrent._game.bonusTick + 1;
        }
        if (mostCurrent._fpsdata.display) {
            // FPS is the number of ticks counted between the one-second resets.
            if (DateTime.getNow() > mostCurrent._fpsdata.oldTime) {
                mostCurrent._fpsdata.oldTime = DateTime.getNow() + 1000L;
                mostCurrent._fpsdata.FPS = mostCurrent._fpsdata.frameCount;
                mostCurrent._fpsdata.frameCount = 0;
            } else {
                mostCurrent._fpsdata.frameCount = mostCurrent._fpsdata.frameCount + 1;
            }
            mostCurrent._lblfps.setText("FPS:" + BA.NumberToString(mostCurrent._fpsdata.FPS));
        }
        mostCurrent._gmv.Invalidate();
        return "";
    }

    /**
     * Menu animation every 200 ms. Backdrop sprites 0 to 29 move by their steps and reverse on an
     * axis when their corner reaches or passes an edge. Sprite 30 turns 15 degrees a tick through
     * frames 0 to 15, which is 0 to 225 degrees, and is re-centered each tick. Play is kept in
     * front of the backdrop view.
     */
    public static String _tmrmainpnlsequence_tick() throws Exception {
        for (int _i = 0; _i <= 29; _i++) {
            mostCurrent._anmmain[_i].bmpData.DestRect
                    .setLeft((int) (mostCurrent._anmmain[_i].bmpData.DestRect.getLeft() + mostCurrent._anmmain[_i].xOffset));
            mostCurrent._anmmain[_i].bmpData.DestRect
                    .setTop((int) (mostCurrent._anmmain[_i].bmpData.DestRect.getTop() + mostCurrent._anmmain[_i].yOffset));
            mostCurrent._anmmain[_i].bmpData.DestRect
                    .setRight((int) (mostCurrent._anmmain[_i].bmpData.DestRect.getLeft() + mostCurrent._anmmain[_i].width));
            mostCurrent._anmmain[_i].bmpData.DestRect
                    .setBottom((int) (mostCurrent._anmmain[_i].bmpData.DestRect.getTop() + mostCurrent._anmmain[_i].height));
            if (mostCurrent._anmmain[_i].bmpData.DestRect.getLeft() <= 0
                    || mostCurrent._anmmain[_i].bmpData.DestRect.getLeft() >= mostCurrent._screen.x) {
                mostCurrent._anmmain[_i].xOffset = mostCurrent._anmmain[_i].xOffset * -1.0F;
            }
            if (mostCurrent._anmmain[_i].bmpData.DestRect.getTop() <= 0
                    || mostCurrent._anmmain[_i].bmpData.DestRect.getTop() >= mostCurrent._screen.y) {
                mostCurrent._anmmain[_i].yOffset = mostCurrent._anmmain[_i].yOffset * -1.0F;
            }
        }
        mostCurrent._gmvmain.Invalidate();
        mostCurrent._anmmain[30].frameIndex = mostCurrent._anmmain[30].frameIndex + 1;
        if (mostCurrent._anmmain[30].frameIndex == 16) {
            mostCurrent._anmmain[30].frameIndex = 0;
        }
        mostCurrent._anmmain[30].bmpData.Rotate = mostCurrent._anmmain[30].frameIndex * 15;
        mostCurrent._anmmain[30].bmpData.DestRect
                .setLeft((int) (mostCurrent._game.centerX - mostCurrent._screen.scale * 5.0F));
        mostCurrent._anmmain[30].bmpData.DestRect
                .setTop((int) (mostCurrent._game.centerY - mostCurrent._screen.scale * 5.0F));
        mostCurrent._anmmain[30].bmpData.DestRect
                .setRight((int) (mostCurrent._anmmain[30].bmpData.DestRect.getLeft() + mostCurrent._screen.scale * 10.0F));
        mostCurrent._anmmain[30].bmpData.DestRect
                .setBottom((int) (mostCurrent._anmmain[30].bmpData.DestRect.getTop() + mostCurrent._screen.scale * 10.0F));
        mostCurrent._btnplay.BringToFront();
        return "";
    }

    /**
     * Flips the sound flag and shows the matching icon on both the menu and game panels.
     */
    public static String _togglesound() throws Exception {
        if (_playsound) {
            _playsound = false;
            mostCurrent._imvsound.setBitmap(Common.LoadBitmap(File.getDirAssets(), "play-off.png").getObject());
            mostCurrent._imvsoundgame.setBitmap(Common.LoadBitmap(File.getDirAssets(), "play-off.png").getObject());
        } else {
            _playsound = true;
            mostCurrent._imvsound.setBitmap(Common.LoadBitmap(File.getDirAssets(), "play-on.png").getObject());
            mostCurrent._imvsoundgame.setBitmap(Common.LoadBitmap(File.getDirAssets(), "play-on.png").getObject());
        }
        return "";
    }

    /**
     * Adds _value to the lives and redraws the icons centered above the bottom edge; if the count
     * reaches -1, _endgame runs instead. Any other result also refills health to 28. Icons beyond
     * the current count, up to maxLives, are parked off-screen. Example: width 720, icon width 45
     * and 2 lives before the call give a first icon at (720 - 90) / 2 = 315.
     */
    public static String _updatelives(int _value) throws Exception {
        float _left = (float) ((mostCurrent._screen.x - mostCurrent._game.currentLives * mostCurrent._lives[0].width) / 2.0);
        mostCurrent._game.currentLives = mostCurrent._game.currentLives + _value;
        if (mostCurrent._game.currentLives != -1) {
            mostCurrent._game.health = 7 * 4;
            _updatestatus(mostCurrent._statusbar[0], mostCurrent._game.health);
            for (int _i = 0; _i <= mostCurrent._game.currentLives - 1; _i++) {
                mostCurrent._lives[_i].bmpData.DestRect.setLeft((int) _left);
                mostCurrent._lives[_i].bmpData.DestRect
                        .setTop((int) (mostCurrent._screen.y - mostCurrent._lives[_i].height
                        - 2.0F * mostCurrent._screen.scale));
                mostCurrent._lives[_i].bmpData.DestRect
                        .setRight((int) (mostCurrent._lives[_i].bmpData.DestRect.getLeft() + mostCurrent._lives[_i].width));
                mostCurrent._lives[_i].bmpData.DestRect
                        .setBottom((int) (mostCurrent._lives[_i].bmpData.DestRect.getTop() + mostCurrent._lives[_i].height));
                _left += mostCurrent._lives[_i].width;
            }
            for (int _i = mostCurrent._game.currentLives; _i <= mostCurrent._game.maxLives; _i++) {
                _killsprite(mostCurrent._lives[_i], false);
            }
            return "";
        }
        _endgame();
        return "";
    }

    /**
     * Draws the score as digit bitmaps starting 2 scale units from the left, 1.5 units per digit.
     * NumberFormat2 without grouping gives plain digits. The loop places all but the last, and the
     * last goes into slot _i, which the loop leaves at digits - 1. Example: 1250 puts 1, 2 and 5
     * in slots 0 to 2 and 0 in slot 3; a single digit skips the loop and lands in slot 0.
     */
    public static String _updatescore() throws Exception {
        String _scorestring = Common.NumberFormat2(mostCurrent._game.currentScore, 1, 0, 0, false);
        int _digits = _scorestring.length();
        float _left = 2.0F * mostCurrent._screen.scale;
        int _i;
        for (_i = 0; _i <= _digits - 2; _i++) {
            mostCurrent._score[_i].bmpData.Bitmap = mostCurrent._bmpscore[Integer.parseInt(_scorestring.substring(_i,
                    _i + 1))];
            _locatescore(mostCurrent._score[_i], _left);
            _left += mostCurrent._score[_i].width;
        }
        // The last digit goes into the slot right after the ones placed above
        mostCurrent._score[_i].bmpData.Bitmap = mostCurrent._bmpscore[Integer.parseInt(_scorestring
                .substring(_digits - 1))];
        _locatescore(mostCurrent._score[_i], _left);
        return "";
    }

    /**
     * Sizes and colors a status bar from a value, capping the drawn length at 28 scale units from
     * a left edge of 3 units. Above 18 the bar is green, above 9 yellow, above 0 red, and
     * otherwise blank. Example: health 13 after three hits draws a yellow bar 13 units long, and
     * shield 24 draws a green bar 24 units long.
     */
    public static String _updatestatus(_spritedata _statusbar, int _value) throws Exception {
        int _remainder = 7 * 4;
        if (_value <= _remainder) {
            _remainder = _value;
        }
        if (_remainder > 3 * 6) {
            _statusbar.bmpData.Bitmap = mostCurrent._bmpstatus[2];
        } else if (_remainder > 3 * 3) {
            _statusbar.bmpData.Bitmap = mostCurrent._bmpstatus[1];
        } else if (_remainder > 0) {
            _statusbar.bmpData.Bitmap = mostCurrent._bmpstatus[0];
        } else {
            _statusbar.bmpData.Bitmap = mostCurrent._bmpstatus[3];
        }
        _statusbar.bmpData.DestRect.setLeft((int) (3.0F * mostCurrent._screen.scale));
        _statusbar.bmpData.DestRect.setRight((int) (_remainder * mostCurrent._screen.scale
                + _statusbar.bmpData.DestRect.getLeft()));
        return "";
    }

    /**
     * Called by _orbitenemies when no ships remain. It stops tmrMain and asks whether to continue:
     * Yes raises the level and restarts through _initgame, keeping score and lives, and No returns
     * to the menu.
     */
    public static String _winlevel() throws Exception {
        _tmrmain.setEnabled(false);
        int _result = Common.Msgbox2("Continue to level " + BA.NumberToString(mostCurrent._game.level + 1) + "?",
                "YOU WON!", "Yes", "No", "", null, mostCurrent.activityBA);
        if (_result == DialogResponse.POSITIVE) {
            mostCurrent._game.level = mostCurrent._game.level + 1;
            _initgame();
        } else {
            _exitgame();
        }
        return "";
    }

    /**
     * Posted by onResume. It raises activity_resume only if the instance it was made for is still
     * current when it runs; the weak reference lets a finished activity be collected in the
     * meantime.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (mostCurrent != null && mostCurrent == activity.get()) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(mostCurrent._activity, "activity_resume");
            }
        }
    }

    /**
     * Raises activity_keypress either posted or inline. runDirectly returns true when the handler
     * consumed the key or returned nothing. A false result finishes the activity for back; for
     * other keys runDirectly returns false, so the default handling runs.
     */
    private class HandleKeyDelayed implements Runnable {
        int keyCode;

        @Override
        public void run() {
            runDirectly(keyCode);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Menu item listener that raises <eventName>_click with the item title as the sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the current instance's layout has a width, then fixes the layout
     * params to the measured size and runs afterFirstLayout once. It stops if no instance is
     * current or the flag is already set.
     */
    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!afterFirstLayout && mostCurrent != null) {
                if (mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
                    mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                    afterFirstLayout = true;
                    mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
