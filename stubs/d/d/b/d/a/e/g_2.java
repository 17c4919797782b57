// Stand-in for the shortened Play Core review service (not served here): holds the context.
package d.d.b.d.a.e;

import android.content.Context;

public class g_2 {
  public final Context context;

  public g_2(Context context) {
    this.context = context;
  }
}
