// Stand-in for the B4A runtime's Timer: raises <eventName>_tick on the main thread every interval
// while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String tickSub;
    private long interval;
    private Runnable pending;

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.tickSub = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    /** Enabling a running timer keeps its one schedule; a tick that disables its timer stops it. */
    public void setEnabled(boolean enabled) {
        if (enabled == (pending != null)) {
            return;
        }
        if (enabled) {
            pending = new Runnable() {
                @Override
                public void run() {
                    ba.raiseEvent2(Timer.this, false, tickSub, false);
                    if (pending == this) {
                        BA.handler.postDelayed(this, interval);
                    }
                }
            };
            BA.handler.postDelayed(pending, interval);
        } else {
            BA.handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
