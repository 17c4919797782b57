// Room's RoomSQLiteQuery under its shortened name in the shrunk build (b.x.k). RoomSQLiteQuery
// can't be extended, so this hands on to one acquired from its pool.
package b.x;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class k implements SupportSQLiteQuery {
  public final RoomSQLiteQuery query;

  public k(RoomSQLiteQuery query) {
    this.query = query;
  }

  /** RoomSQLiteQuery.acquire. */
  public static k i(String sql, int argumentCount) {
    return new k(RoomSQLiteQuery.acquire(sql, argumentCount));
  }

  /** bindLong. */
  public void m(int index, long value) {
    query.bindLong(index, value);
  }

  /** bindNull. */
  public void r(int index) {
    query.bindNull(index);
  }

  /** bindString. */
  public void t(int index, String value) {
    query.bindString(index, value);
  }

  /** release. */
  public void u() {
    query.release();
  }

  @Override
  public String getSql() {
    return query.getSql();
  }

  @Override
  public void bindTo(SupportSQLiteProgram statement) {
    query.bindTo(statement);
  }

  @Override
  public int getArgCount() {
    return query.getArgCount();
  }
}
