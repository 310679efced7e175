// Stand-in for the B4A runtime's ActivityWrapper: the activity's own BALayout, which loads the
// program's layout files.
package anywheresoftware.b4a.objects;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {

    public ActivityWrapper(BA ba, String eventName) {
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        setObject(ba.vg);
    }

    /**
     * Inflates layout resource name into the activity and binds each view with an id to the
     * activity's field "_" + id in lower case, hooking its <id>_click sub where one exists.
     */
    public void LoadLayout(String name, BA ba) {
        Resources resources = ba.context.getResources();
        // Looks up an Android layout resource by name, while B4A's LoadLayout reads its own
        // designer file of that name from the assets.
        int layout = resources.getIdentifier(name, "layout", ba.context.getPackageName());
        LayoutInflater.from(ba.context).inflate(layout, (ViewGroup) getObject(), true);
        bind((ViewGroup) getObject(), ba, resources);
    }

    private static void bind(ViewGroup group, BA ba, Resources resources) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view.getId() != View.NO_ID) {
                String id = resources.getResourceEntryName(view.getId());
                try {
                    ViewWrapper wrapper = (ViewWrapper) ba.activity.getClass()
                            .getField("_" + id.toLowerCase(BA.cul)).get(ba.activity);
                    wrapper.setObject(view);
                    wrapper.hookClick(ba, id);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("No field for view " + id, e);
                }
            }
            if (view instanceof ViewGroup) {
                bind((ViewGroup) view, ba, resources);
            }
        }
    }
}
