// Stand-in for the account SDK UI toast helper (obfuscated f.h.a.f.h.f): c(ctx, text) shows a short
// platform Toast.
package f.h.a.f.h;

import android.content.Context;
import android.widget.Toast;

public class f_2 {
    public static void c(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
