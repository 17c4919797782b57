// A path wrapper of the shrunk build (shortened name; it stands for a drawing-library path
// class not usable under this name): it holds an android.graphics.Path in a.
package b.b0.b;

import android.graphics.Path;

public class a_2 {
  public final Path a = new Path();

  /** Adds a cubic curve from the path's last point. */
  public void a(float x1, float y1, float x2, float y2, float x3, float y3) {
    a.cubicTo(x1, y1, x2, y2, x3, y3);
  }
}
