/* Stand-in for the BlurView library's RenderScript blur algorithm (a renderer): it only stands for the choice. */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
