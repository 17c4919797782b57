// Stand-in for the early Compose UI library's androidx.ui.graphics.Path (not served here): it
// draws into an android.graphics.Path, which toFrameworkPath() gives.
package androidx.ui.graphics;

public class Path {
  private final android.graphics.Path internalPath = new android.graphics.Path();

  public void moveTo(float x, float y) {
    internalPath.moveTo(x, y);
  }

  public void lineTo(float x, float y) {
    internalPath.lineTo(x, y);
  }

  public void quadraticBezierTo(float x1, float y1, float x2, float y2) {
    internalPath.quadTo(x1, y1, x2, y2);
  }

  /** Adds a cubic curve from the path's last point. */
  public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
    internalPath.cubicTo(x1, y1, x2, y2, x3, y3);
  }

  public void reset() {
    internalPath.reset();
  }

  public android.graphics.Path toFrameworkPath() {
    return internalPath;
  }
}
