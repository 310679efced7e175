// Stand-in for the B4A runtime's Msgbox: runs the modal wait of Common.Msgbox2, and lets a pause
// close the open dialog, which ends that wait.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static Dialog visible;

    /**
     * Shows the dialog and goes on handling the main thread's messages (input, timers) until a button
     * sets answered[0] or the dialog closes.
     */
    public static void showAndWait(Dialog dialog, boolean[] answered) {
        visible = dialog;
        dialog.show();
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            MessageQueue queue = Looper.myQueue();
            while (!answered[0] && dialog.isShowing()) {
                Message message = (Message) next.invoke(queue);
                message.getTarget().dispatchMessage(message);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            if (visible == dialog) {
                visible = null;
            }
        }
    }

    /** Closes the open modal dialog, which ends its wait. */
    public static void dismiss(boolean closing) {
        if (visible != null) {
            isDismissing = true;
            visible.dismiss();
        }
    }
}
