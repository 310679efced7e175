// Stand-in for the AdMob library's AdViewWrapper. No ad service is reached: the view only shows,
// once an ad is asked for, that an ad would stand there.
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;

public class AdViewWrapper extends LabelWrapper {

    public void Initialize(BA ba, String eventName, String adUnitId) {
        Initialize(ba, eventName);
        TextView view = (TextView) getObject();
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
    }

    public void LoadAd() {
        setText("Ad");
    }
}
