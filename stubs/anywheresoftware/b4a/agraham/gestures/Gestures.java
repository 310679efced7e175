// Stand-in for the Gestures library: hands each touch on a view to a sub of the program.
package anywheresoftware.b4a.agraham.gestures;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

public class Gestures {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN;
    public static final int ACTION_POINTER_UP = MotionEvent.ACTION_POINTER_UP;

    /**
     * Each touch on the view raises sub(view, pointerId, action, x, y) for the pointer that acts, with
     * its coordinates in the view; the sub's Boolean is the listener's result.
     */
    public void SetOnTouchListener(BA ba, Object view, String sub) {
        ((View) view).setOnTouchListener((touched, event) -> {
            int index = event.getActionIndex();
            Object handled = ba.raiseEvent(touched, sub, touched, event.getPointerId(index), event.getActionMasked(),
                    event.getX(index), event.getY(index));
            return Boolean.TRUE.equals(handled);
        });
    }
}
