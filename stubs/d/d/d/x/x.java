// Stand-in for the shortened Firestore QuerySnapshot: the documents a query found, in query order.
package d.d.d.x;

import java.util.Iterator;
import java.util.List;

public class x implements Iterable<w> {
  public final List<w> documents;

  public x(List<w> documents) {
    this.documents = documents;
  }

  public int size() {
    return documents.size();
  }

  @Override
  public Iterator<w> iterator() {
    return documents.iterator();
  }
}
