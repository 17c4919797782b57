// A path node of the shrunk build (shortened name; it stands for the path-data node classes of
// a PathParser-like library not usable under these names). Kinds: f_2 move, e_2 line, g_2 quad,
// c_2 cubic. Nodes are values: equal when of the same kind with the same coordinates.
package b.b0.b.b;

import java.util.Arrays;

public abstract class a_2 {
  /** Set by the parser for a lower-case (relative) command; b.a0.t.y makes the node absolute. */
  public boolean relative;

  /** The coordinates in order, x before y; the last pair is the node's end point. */
  public abstract float[] values();

  /** A node of the same kind with the given coordinates. */
  public abstract a_2 with(float[] values);

  @Override
  public boolean equals(Object other) {
    return other != null && other.getClass() == getClass()
        && Arrays.equals(values(), ((a_2) other).values());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(values());
  }

  public static class f_2 extends a_2 {
    public final float c;
    public final float d_5;

    public f_2(float x, float y) {
      c = x;
      d_5 = y;
    }

    public float[] values() {
      return new float[]{c, d_5};
    }

    public a_2 with(float[] v) {
      return new f_2(v[0], v[1]);
    }
  }

  public static class e_2 extends a_2 {
    public final float c;
    public final float d_5;

    public e_2(float x, float y) {
      c = x;
      d_5 = y;
    }

    public float[] values() {
      return new float[]{c, d_5};
    }

    public a_2 with(float[] v) {
      return new e_2(v[0], v[1]);
    }
  }

  public static class g_2 extends a_2 {
    public final float c;
    public final float d_5;
    public final float e;
    public final float f;

    public g_2(float x1, float y1, float x2, float y2) {
      c = x1;
      d_5 = y1;
      e = x2;
      f = y2;
    }

    public float[] values() {
      return new float[]{c, d_5, e, f};
    }

    public a_2 with(float[] v) {
      return new g_2(v[0], v[1], v[2], v[3]);
    }
  }

  public static class c_2 extends a_2 {
    public final float c;
    public final float d_5;
    public final float e;
    public final float f;
    public final float g_3;
    public final float h;

    public c_2(float x1, float y1, float x2, float y2, float x3, float y3) {
      c = x1;
      d_5 = y1;
      e = x2;
      f = y2;
      g_3 = x3;
      h = y3;
    }

    public float[] values() {
      return new float[]{c, d_5, e, f, g_3, h};
    }

    public a_2 with(float[] v) {
      return new c_2(v[0], v[1], v[2], v[3], v[4], v[5]);
    }
  }
}
