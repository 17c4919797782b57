// Room's EntityInsertionAdapter under its shortened name in the shrunk build (b.x.c_2); it hands on
// to the served androidx.room.EntityInsertionAdapter.
package b.x;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import b.z.a.f.f_2;

public abstract class c_2<T> extends EntityInsertionAdapter<T> {
  public c_2(RoomDatabase database) {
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

  /** acquire. */
  public f_2 a() {
    return new f_2(acquire());
  }

  /** release. */
  public void c(f_2 statement) {
    release(statement.e);
  }

  /** insertAndReturnId. */
  public long f(T entity) {
    return insertAndReturnId(entity);
  }
}
