// Stand-in for the shortened Play Core OnCompleteListener (not served here).
package d.d.b.d.a.g;

public interface a_2<ResultT> {
  void a(r<ResultT> task);
}
