// Stand-in for Google Mobile Ads' native ad image (not served here): b is its drawable.
package d.d.b.b.h.a;

import android.graphics.drawable.Drawable;

public class n2 {
  public final Drawable b;

  public n2(Drawable drawable) {
    this.b = drawable;
  }
}
