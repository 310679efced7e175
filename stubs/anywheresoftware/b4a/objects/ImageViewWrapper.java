// Stand-in for the B4A runtime's ImageViewWrapper: wraps an android.widget.ImageView.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper {
    @Override
    View newView(Context context) {
        return new ImageView(context);
    }

    public void setBitmap(Bitmap bitmap) {
        ((ImageView) getObject()).setImageBitmap(bitmap);
    }

    /** Gravity.FILL stretches the bitmap over the whole view. */
    public void setGravity(int gravity) {
        ((ImageView) getObject()).setScaleType(gravity == android.view.Gravity.FILL
                ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
    }
}
