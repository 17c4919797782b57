// Stand-in for the shortened Google Mobile Ads initialization listener (not served here).
package d.d.b.b.a.w;

public interface c_2 {
}
