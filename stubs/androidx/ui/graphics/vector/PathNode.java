// Stand-in for the early Compose UI library's androidx.ui.graphics.vector.PathNode (not served
// here): the path-data commands MoveTo, LineTo, QuadTo and CurveTo. Nodes are values: equal when of
// the same kind with the same coordinates.
package androidx.ui.graphics.vector;

import java.util.Arrays;

public abstract class PathNode {
  /** Set by the parser for a lower-case (relative) command; the stroke loader makes the node absolute. */
  public boolean relative;

  /** The coordinates in order, x before y; the last pair is the node's end point. */
  public abstract float[] values();

  /** A node of the same kind with the given coordinates. */
  public abstract PathNode with(float[] values);

  /**
   * relative is not compared, so a relative node here equals an absolute one with the same
   * numbers, which the library's separate relative kinds never do.
   */
  @Override
  public boolean equals(Object other) {
    return other != null && other.getClass() == getClass()
        && Arrays.equals(values(), ((PathNode) other).values());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(values());
  }

  public static class MoveTo extends PathNode {
    private final float x;
    private final float y;

    public MoveTo(float x, float y) {
      this.x = x;
      this.y = y;
    }

    public float getX() {
      return x;
    }

    public float getY() {
      return y;
    }

    public float[] values() {
      return new float[]{x, y};
    }

    public PathNode with(float[] v) {
      return new MoveTo(v[0], v[1]);
    }
  }

  public static class LineTo extends PathNode {
    private final float x;
    private final float y;

    public LineTo(float x, float y) {
      this.x = x;
      this.y = y;
    }

    public float getX() {
      return x;
    }

    public float getY() {
      return y;
    }

    public float[] values() {
      return new float[]{x, y};
    }

    public PathNode with(float[] v) {
      return new LineTo(v[0], v[1]);
    }
  }

  public static class QuadTo extends PathNode {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public QuadTo(float x1, float y1, float x2, float y2) {
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
    }

    public float getX1() {
      return x1;
    }

    public float getY1() {
      return y1;
    }

    public float getX2() {
      return x2;
    }

    public float getY2() {
      return y2;
    }

    public float[] values() {
      return new float[]{x1, y1, x2, y2};
    }

    public PathNode with(float[] v) {
      return new QuadTo(v[0], v[1], v[2], v[3]);
    }
  }

  public static class CurveTo extends PathNode {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;
    private final float x3;
    private final float y3;

    public CurveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
      this.x3 = x3;
      this.y3 = y3;
    }

    public float getX1() {
      return x1;
    }

    public float getY1() {
      return y1;
    }

    public float getX2() {
      return x2;
    }

    public float getY2() {
      return y2;
    }

    public float getX3() {
      return x3;
    }

    public float getY3() {
      return y3;
    }

    public float[] values() {
      return new float[]{x1, y1, x2, y2, x3, y3};
    }

    public PathNode with(float[] v) {
      return new CurveTo(v[0], v[1], v[2], v[3], v[4], v[5]);
    }
  }
}
