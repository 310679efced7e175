// Stand-in for the B4A runtime's BA class: written for this project from the calls in main.java,
// it finds the program's subs and raises events on them.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    /** The application's context, for calls that get no BA (Phone, assets). */
    public static Context applicationContext;
    /** The process's shared state, for calls that get no BA (ExitApplication). */
    public static SharedProcessBA processShared;

    public final Context context;
    public final BALayout vg;
    public final Activity activity;
    public final SharedProcessBA sharedProcessBA;

    /** What the process BA and the activity BAs share: the subs, the pause flag and the current activity. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<String, Method> subs = new HashMap<>();
        boolean isActivityPaused = true;
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.vg = vg;
        this.activity = context instanceof Activity ? (Activity) context : null;
        applicationContext = context.getApplicationContext();
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
            processShared = sharedProcessBA;
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
        }
    }

    /** Subs are the class's methods named "_" + the sub's name, found by the name in lower case. */
    public void loadHtSubs(Class<?> subsClass) {
        for (Method method : subsClass.getDeclaredMethods()) {
            if (method.getName().startsWith("_")) {
                sharedProcessBA.subs.put(method.getName().substring(1).toLowerCase(cul), method);
            }
        }
    }

    public boolean subExists(String sub) {
        return sharedProcessBA.subs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Calls the sub and returns its result. A missing sub gives null, or an error when throwIfMissing
     * is set. While the activity is paused, only events allowed during pause are raised.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwIfMissing,
            Object... params) {
        if (sharedProcessBA.isActivityPaused && !allowDuringPause) {
            return null;
        }
        Method sub = sharedProcessBA.subs.get(event.toLowerCase(cul));
        if (sub == null) {
            if (throwIfMissing) {
                throw new RuntimeException("Sub " + event + " was not found.");
            }
            return null;
        }
        try {
            return sub.invoke(null, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
    }

    /**
     * Does nothing here, while in B4A this passes the result on to the object that started the
     * activity for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No part of the program starts an activity for a result, so no one waits for one.
    }

    /** No debugging shell runs this program. */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub, while in B4A this is true when the program runs in the rapid
        // debugger.
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String NumberToString(float value) {
        return value == (long) value ? Long.toString((long) value) : Float.toString(value);
    }

    public static String NumberToString(double value) {
        return value == (long) value ? Long.toString((long) value) : Double.toString(value);
    }

    /** The record's public fields, e.g. "[IsInitialized=true, offset=0]". */
    public static String TypeToString(Object record, boolean isB4XObject) {
        StringBuilder text = new StringBuilder("[");
        for (Field field : record.getClass().getFields()) {
            if (text.length() > 1) {
                text.append(", ");
            }
            try {
                text.append(field.getName()).append('=').append(field.get(record));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return text.append(']').toString();
    }

    /** The index of the first value equal to the tested one, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(test)) {
                return i;
            }
        }
        return -1;
    }
}
