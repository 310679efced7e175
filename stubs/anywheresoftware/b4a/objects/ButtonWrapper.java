// Stand-in for the B4A runtime's ButtonWrapper: wraps an android.widget.Button.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class ButtonWrapper extends ViewWrapper {
    @Override
    View newView(Context context) {
        return new Button(context);
    }
}
