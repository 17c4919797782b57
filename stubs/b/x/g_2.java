// Room's InvalidationTracker under its shortened name in the shrunk build (b.x.g_2); it hands on
// to the served androidx.room.InvalidationTracker.
package b.x;

import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class g_2 extends InvalidationTracker {
  public g_2(RoomDatabase database, Map<String, String> shadowTablesMap,
      Map<String, Set<String>> viewTables, String... tableNames) {
    super(database, shadowTablesMap, viewTables, tableNames);
  }

  /** createLiveData: re-runs computeFunction whenever one of tableNames changes. */
  public <T> LiveData<T> b(String[] tableNames, boolean inTransaction, Callable<T> computeFunction) {
    return createLiveData(tableNames, inTransaction, computeFunction);
  }
}
