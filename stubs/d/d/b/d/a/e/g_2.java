// Stand-in for the shortened Play Core review service (not served here): made from a context that it does not need.
package d.d.b.d.a.e;

import android.content.Context;

public class g_2 {
  public g_2(Context context) {
  }
}
