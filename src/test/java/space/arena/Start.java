/*
 * Launches the app, runs the looper clock for three seconds so that the menu animation moves, and
 * draws the window's decor view into an ARGB bitmap. The bitmap is saved as a PNG under target and
 * its absolute path is printed. Native graphics mode is what makes the drawing produce real
 * pixels.
 */
package space.arena;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app as Android would, runs its clock three seconds so the menu animates,
 * and writes a screenshot of the window to target/screenshot.png. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        App.launch();
        App.idle(3000);
        View window = main.mostCurrent.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so the capture covers the whole
        // window.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
