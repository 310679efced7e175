// Stand-in for the B4A runtime's Colors constants.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int White = Color.WHITE;
}
