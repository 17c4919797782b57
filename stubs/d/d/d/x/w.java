// Stand-in for the shortened Firestore QueryDocumentSnapshot: a snapshot of a document a query
// found.
package d.d.d.x;

import java.util.Map;

public class w extends g_2 {

  public w(String path, Map<String, Object> data) {
    super(path, data);
  }
}
