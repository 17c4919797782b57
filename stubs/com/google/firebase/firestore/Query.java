// Stand-in for Firestore's Query over the documents directly under a collection path of the
// in-memory store: greater-than filters, ordering by fields (then by document id) and a limit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
  public enum Direction { ASCENDING, DESCENDING }

  public final FirebaseFirestore firestore;
  public final String path;
  public final Map<String, Object> greaterThan = new LinkedHashMap<>();
  public final Map<String, Direction> orderBy = new LinkedHashMap<>();
  public long limit = -1;

  public Query(FirebaseFirestore firestore, String path) {
    this.firestore = firestore;
    this.path = path;
  }

  public Query(Query query) {
    this(query.firestore, query.path);
    greaterThan.putAll(query.greaterThan);
    orderBy.putAll(query.orderBy);
    limit = query.limit;
  }

  public Query whereGreaterThan(String field, Object value) {
    Query query = new Query(this);
    query.greaterThan.put(field, value);
    return query;
  }

  public Query orderBy(String field, Direction direction) {
    Query query = new Query(this);
    query.orderBy.put(field, direction);
    return query;
  }

  /**
   * Accepts zero or a negative limit, where a negative limit means no limit, while Firestore
   * rejects any limit that is not positive.
   */
  public Query limit(long limit) {
    Query query = new Query(this);
    query.limit = limit;
    return query;
  }

  public Task<QuerySnapshot> get() {
    List<QueryDocumentSnapshot> found = new ArrayList<>();
    for (Map.Entry<String, Map<String, Object>> entry : firestore.documents.entrySet()) {
      String documentPath = entry.getKey();
      if (documentPath.startsWith(path + "/") && documentPath.indexOf('/', path.length() + 1) < 0
          && matches(entry.getValue())) {
        found.add(new QueryDocumentSnapshot(documentPath, new HashMap<>(entry.getValue())));
      }
    }
    // The sort is stable, so documents equal on every ordered field stay in document id order.
    Collections.sort(found, new Comparator<QueryDocumentSnapshot>() {
      @Override
      public int compare(QueryDocumentSnapshot first, QueryDocumentSnapshot second) {
        for (Map.Entry<String, Direction> order : orderBy.entrySet()) {
          int result = compareValues(first.data.get(order.getKey()), second.data.get(order.getKey()));
          if (result != 0) {
            return order.getValue() == Direction.DESCENDING ? -result : result;
          }
        }
        return 0;
      }
    });
    if (limit >= 0 && found.size() > limit) {
      found = new ArrayList<>(found.subList(0, (int) limit));
    }
    return Tasks.forResult(new QuerySnapshot(found));
  }

  /**
   * A document must hold every filtered field with a greater value of a comparable type, and every
   * ordered field.
   */
  public boolean matches(Map<String, Object> data) {
    for (Map.Entry<String, Object> filter : greaterThan.entrySet()) {
      Object value = data.get(filter.getKey());
      if (value == null || !comparable(value, filter.getValue()) || compareValues(value, filter.getValue()) <= 0) {
        return false;
      }
    }
    return data.keySet().containsAll(orderBy.keySet());
  }

  public static boolean comparable(Object first, Object second) {
    return (first instanceof Number && second instanceof Number)
        || (first instanceof Comparable && first.getClass() == second.getClass());
  }

  /**
   * Null comes first, numbers compare by value whatever their type, other values within their
   * type, and values of different types by type name.
   */
  @SuppressWarnings("unchecked")
  public static int compareValues(Object first, Object second) {
    if (first == null || second == null) {
      return (first == null ? 0 : 1) - (second == null ? 0 : 1);
    }
    if (first instanceof Number && second instanceof Number) {
      return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
    }
    if (comparable(first, second)) {
      return ((Comparable<Object>) first).compareTo(second);
    }
    // Orders mixed types by Java class name, not by Firestore's fixed order of value types.
    return first.getClass().getName().compareTo(second.getClass().getName());
  }
}
