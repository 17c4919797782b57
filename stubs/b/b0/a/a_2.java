// A rectangle of the shrunk build (shortened name; it stands for a drawing-library rect not
// usable under this name): left a, top b_4, right c, bottom d_5.
package b.b0.a;

public class a_2 {
  public final float a;
  public final float b_4;
  public final float c;
  public final float d_5;

  public a_2(float left, float top, float right, float bottom) {
    a = left;
    b_4 = top;
    c = right;
    d_5 = bottom;
  }
}
