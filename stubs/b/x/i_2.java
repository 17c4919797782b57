// Room's RoomDatabase under its shortened name in the shrunk build (b.x.i_2); it hands on to the
// served androidx.room.RoomDatabase. Only the members the shrunk DAOs call.
package b.x;

import androidx.room.RoomDatabase;

public abstract class i_2 extends RoomDatabase {
  /** The invalidation tracker the database created (createInvalidationTracker returns a g_2). */
  public final g_2 e;

  public i_2() {
    e = (g_2) getInvalidationTracker();
  }

  /** assertNotSuspendingTransaction. */
  public void b() {
    assertNotSuspendingTransaction();
  }

  /** beginTransaction. */
  public void c() {
    beginTransaction();
  }

  /** setTransactionSuccessful. */
  public void l() {
    setTransactionSuccessful();
  }

  /** endTransaction. */
  public void g() {
    endTransaction();
  }
}
