// Stand-in for the B4A runtime's Common keywords: written for this project from the calls in
// main.java.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Random;

public class Common {
    public static float Density = 1.0F;
    private static final Random random = new Random();

    /** The display's size in pixels. */
    public static class LayoutValues {
        /**
         * Holds only the pixel size; B4A's LayoutValues also carries Scale.
         */
        public int Width;
        public int Height;
    }

    /** Finishes the current activity and ends the process. */
    public static void ExitApplication() {
        WeakReference<BA> current = BA.processShared.activityBA;
        if (current != null && current.get() != null) {
            current.get().activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Shows a dialog with a button for each non-empty caption and returns the pressed button's
     * DialogResponse only once one is pressed, or CANCEL if the dialog is closed.
     */
    public static int Msgbox2(Object message, Object title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        final int[] result = {DialogResponse.CANCEL};
        final boolean[] answered = {false};
        DialogInterface.OnClickListener pressed = (dialog, which) -> {
            result[0] = which;
            answered[0] = true;
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setTitle(String.valueOf(title))
                .setMessage(String.valueOf(message));
        if (positive.length() > 0) {
            builder.setPositiveButton(positive, pressed);
        }
        if (cancel.length() > 0) {
            builder.setNeutralButton(cancel, pressed);
        }
        if (negative.length() > 0) {
            builder.setNegativeButton(negative, pressed);
        }
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        }
        Msgbox.showAndWait(builder.create(), answered);
        return result[0];
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(dir, fileName);
        return bitmap;
    }

    /** A random integer from min up to, but not including, max. */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static double Abs(double value) {
        return Math.abs(value);
    }

    public static double ATan2D(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    public static double CosD(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    public static double SinD(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics metrics = ba.context.getResources().getDisplayMetrics();
        LayoutValues values = new LayoutValues();
        values.Width = metrics.widthPixels;
        values.Height = metrics.heightPixels;
        return values;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
            int minimumFractions, boolean groupingUsed) {
        NumberFormat format = NumberFormat.getInstance(BA.cul);
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        format.setMinimumFractionDigits(minimumFractions);
        format.setGroupingUsed(groupingUsed);
        return format.format(number);
    }

    public static void StartActivity(BA ba, Object intent) {
        ba.context.startActivity((Intent) intent);
    }
}
