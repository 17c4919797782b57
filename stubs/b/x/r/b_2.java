// Room's DBUtil under its shortened name in the shrunk build (b.x.r.b_2); it hands on to the
// served androidx.room.util.DBUtil.
package b.x.r;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public class b_2 {
  /** DBUtil.query. */
  public static Cursor b(RoomDatabase database, SupportSQLiteQuery query, boolean maybeCopy,
      CancellationSignal signal) {
    return DBUtil.query(database, query, maybeCopy, signal);
  }
}
