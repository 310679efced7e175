// Stand-in for the B4A runtime's LabelWrapper: wraps an android.widget.TextView.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class LabelWrapper extends ViewWrapper {
    @Override
    View newView(Context context) {
        return new TextView(context);
    }

    public void setText(Object text) {
        ((TextView) getObject()).setText(String.valueOf(text));
    }

    public void setTextColor(int color) {
        ((TextView) getObject()).setTextColor(color);
    }
}
