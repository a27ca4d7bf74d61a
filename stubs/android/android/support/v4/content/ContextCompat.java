// Stand-in for the support library's ContextCompat (android.support.v4.content), which no registry
// here serves in a version that has it; only the members the plug-in calls.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // This needs API 23, whereas ContextCompat also serves older levels.
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
