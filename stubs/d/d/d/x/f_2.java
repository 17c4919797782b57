// Stand-in for the shortened Firestore DocumentReference: reads, sets and updates one document of
// the in-memory store, and names its sub-collections.
package d.d.d.x;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import d.d.b.b.m.e0;
import d.d.b.b.m.h_2;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
  public final FirebaseFirestore firestore;
  public final String path;

  public f_2(FirebaseFirestore firestore, String path) {
    this.firestore = firestore;
    this.path = path;
  }

  public CollectionReference a(String collectionPath) {
    return new CollectionReference(firestore, path + "/" + collectionPath);
  }

  public h_2<g_2> b() {
    Map<String, Object> data = firestore.documents.get(path);
    return new e0<>(Tasks.forResult(new g_2(path, data == null ? null : new HashMap<>(data))));
  }

  public h_2<Void> c(Map<String, Object> data) {
    Map<String, Object> stored = new HashMap<>();
    for (Map.Entry<String, Object> entry : data.entrySet()) {
      stored.put(entry.getKey(), stored(entry.getValue()));
    }
    firestore.documents.put(path, stored);
    return new e0<>(Tasks.<Void>forResult(null));
  }

  public h_2<Void> d(String field, Object value, Object... moreFieldsAndValues) {
    Map<String, Object> stored = firestore.documents.get(path);
    if (stored == null) {
      return new e0<>(Tasks.<Void>forException(new IllegalStateException("NOT_FOUND: No document to update: " + path)));
    }
    stored.put(field, stored(value));
    for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
      stored.put((String) moreFieldsAndValues[i], stored(moreFieldsAndValues[i + 1]));
    }
    return new e0<>(Tasks.<Void>forResult(null));
  }

  /**
   * Like Firestore, whole numbers are kept as Long and fractions as Double.
   */
  public static Object stored(Object value) {
    if (value instanceof Float || value instanceof Double) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof Number) {
      return ((Number) value).longValue();
    }
    return value;
  }
}
