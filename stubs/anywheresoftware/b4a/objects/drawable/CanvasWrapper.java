// Stand-in for the B4A runtime's CanvasWrapper: only its bitmap and rectangle types are used.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {

    public static class BitmapWrapper {
        private Bitmap bitmap;

        /** Decodes an image from the assets (see File.getDirAssets). */
        public void Initialize(String dir, String fileName) {
            // dir is ignored here, so every bitmap comes from the assets, while B4A reads it from
            // the folder dir names.
            try (InputStream in = BA.applicationContext.getAssets().open(fileName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public Bitmap getObject() {
            return bitmap;
        }
    }

    public static class RectWrapper {
        private final Rect rect = new Rect();

        public Rect getObject() {
            return rect;
        }

        public void Initialize(int left, int top, int right, int bottom) {
            rect.set(left, top, right, bottom);
        }

        public int getLeft() {
            return rect.left;
        }

        public void setLeft(int left) {
            rect.left = left;
        }

        public int getTop() {
            return rect.top;
        }

        public void setTop(int top) {
            rect.top = top;
        }

        public int getRight() {
            return rect.right;
        }

        public void setRight(int right) {
            rect.right = right;
        }

        public int getBottom() {
            return rect.bottom;
        }

        public void setBottom(int bottom) {
            rect.bottom = bottom;
        }

        public int getCenterX() {
            return rect.centerX();
        }

        public int getCenterY() {
            return rect.centerY();
        }
    }
}
