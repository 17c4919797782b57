// Stand-in for the shortened Firestore DocumentReference: reads, sets and updates one document of
// the in-memory store, and names its sub-collections.
package d.d.d.x;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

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

  public Task<g_2> b() {
    Map<String, Object> data = firestore.documents.get(path);
    return Tasks.forResult(new g_2(path, data == null ? null : new HashMap<>(data)));
  }

  public Task<Void> c(Map<String, Object> data) {
    Map<String, Object> stored = new HashMap<>();
    for (Map.Entry<String, Object> entry : data.entrySet()) {
      stored.put(entry.getKey(), stored(entry.getValue()));
    }
    firestore.documents.put(path, stored);
    return Tasks.forResult(null);
  }

  public Task<Void> d(String field, Object value, Object... moreFieldsAndValues) {
    Map<String, Object> stored = firestore.documents.get(path);
    if (stored == null) {
      return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
    }
    stored.put(field, stored(value));
    for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
      stored.put((String) moreFieldsAndValues[i], stored(moreFieldsAndValues[i + 1]));
    }
    return Tasks.forResult(null);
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
