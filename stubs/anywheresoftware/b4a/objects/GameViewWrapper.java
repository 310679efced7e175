// Stand-in for the GameView library's GameViewWrapper: a view that draws a list of bitmaps, each
// into its rectangle and turned about the rectangle's centre.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.ArrayList;

public class GameViewWrapper extends ViewWrapper {
    private final BitmapDataList bitmapsData = new BitmapDataList();

    /** One bitmap to draw: into DestRect, turned Rotate degrees. */
    public static class BitmapData {
        public CanvasWrapper.BitmapWrapper Bitmap;
        public CanvasWrapper.RectWrapper DestRect = new CanvasWrapper.RectWrapper();
        public int Rotate;
    }

    /** The bitmaps in drawing order. */
    public static class BitmapDataList extends ArrayList<BitmapData> {
        public void Add(BitmapData data) {
            add(data);
        }
    }

    @Override
    View newView(Context context) {
        return new GameView(context, bitmapsData);
    }

    public BitmapDataList getBitmapsData() {
        return bitmapsData;
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    private static class GameView extends View {
        private final BitmapDataList bitmapsData;

        GameView(Context context, BitmapDataList bitmapsData) {
            super(context);
            this.bitmapsData = bitmapsData;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (BitmapData data : bitmapsData) {
                if (data.Bitmap != null && data.Bitmap.getObject() != null) {
                    Rect rect = data.DestRect.getObject();
                    canvas.save();
                    canvas.rotate(data.Rotate, rect.exactCenterX(), rect.exactCenterY());
                    canvas.drawBitmap(data.Bitmap.getObject(), null, rect, null);
                    canvas.restore();
                }
            }
        }
    }
}
