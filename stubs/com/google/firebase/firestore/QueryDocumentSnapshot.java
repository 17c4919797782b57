// Stand-in for Firestore's QueryDocumentSnapshot: a snapshot of a document a query found.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

  public QueryDocumentSnapshot(String path, Map<String, Object> data) {
    super(path, data);
  }
}
