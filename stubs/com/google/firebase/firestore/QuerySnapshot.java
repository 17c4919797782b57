// Stand-in for Firestore's QuerySnapshot: the documents a query found, in query order.
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
  public final List<QueryDocumentSnapshot> documents;

  public QuerySnapshot(List<QueryDocumentSnapshot> documents) {
    this.documents = documents;
  }

  public int size() {
    return documents.size();
  }

  @Override
  public Iterator<QueryDocumentSnapshot> iterator() {
    return documents.iterator();
  }
}
