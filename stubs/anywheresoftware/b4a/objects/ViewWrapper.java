// Stand-in for the B4A runtime's ViewWrapper: holds one view and places it through its
// BALayout.LayoutParams. The wrappers beside it create the view for each kind.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper {
    public static int lastId;
    private View view;

    public View getObject() {
        return view;
    }

    void setObject(View view) {
        this.view = view;
    }

    /** Creates the view; a click raises <eventName>_click only where that sub exists. */
    public void Initialize(BA ba, String eventName) {
        setObject(newView(ba.context));
        hookClick(ba, eventName);
    }

    View newView(Context context) {
        return new View(context);
    }

    /** A view without a click sub stays unclickable, so its touches reach the views behind it. */
    void hookClick(BA ba, String eventName) {
        String sub = eventName.toLowerCase(BA.cul) + "_click";
        if (ba.subExists(sub)) {
            view.setOnClickListener(clicked -> ba.raiseEvent(clicked, sub));
        }
    }

    private BALayout.LayoutParams params() {
        return (BALayout.LayoutParams) view.getLayoutParams();
    }

    public int getLeft() {
        return params().left;
    }

    public void setLeft(int left) {
        params().left = left;
        view.requestLayout();
    }

    public int getTop() {
        return params().top;
    }

    public void setTop(int top) {
        params().top = top;
        view.requestLayout();
    }

    public int getWidth() {
        return params().width;
    }

    public void setWidth(int width) {
        params().width = width;
        view.requestLayout();
    }

    public int getHeight() {
        return params().height;
    }

    public void setHeight(int height) {
        params().height = height;
        view.requestLayout();
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    public void BringToFront() {
        view.bringToFront();
    }

    public void setTag(Object tag) {
        view.setTag(tag);
    }

    public Object getTag() {
        return view.getTag();
    }
}
