// Room's EntityDeletionOrUpdateAdapter under its shortened name in the shrunk build (b.x.b_2); it
// hands on to the served androidx.room.EntityDeletionOrUpdateAdapter.
package b.x;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import b.z.a.f.f_2;

public abstract class b_2<T> extends EntityDeletionOrUpdateAdapter<T> {
  public b_2(RoomDatabase database) {
    super(database);
  }

  /** createQuery. */
  public abstract String b();

  /** bind. */
  public abstract void d(f_2 statement, T entity);

  @Override
  protected String createQuery() {
    return b();
  }

  @Override
  protected void bind(SupportSQLiteStatement statement, T entity) {
    d(new f_2(statement), entity);
  }

  /** handleMultiple. */
  public int e(T[] entities) {
    return handleMultiple(entities);
  }
}
