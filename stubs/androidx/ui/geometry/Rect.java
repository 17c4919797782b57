// Stand-in for the early Compose UI library's androidx.ui.geometry.Rect (not served here): a
// rectangle given by its left, top, right and bottom edges.
package androidx.ui.geometry;

/**
 * Holds only the edges; the library's Rect also gives width, height and other helpers.
 */
public class Rect {
  private final float left;
  private final float top;
  private final float right;
  private final float bottom;

  public Rect(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public float getLeft() {
    return left;
  }

  public float getTop() {
    return top;
  }

  public float getRight() {
    return right;
  }

  public float getBottom() {
    return bottom;
  }
}
