// Room's RoomOpenHelper under its shortened name in the shrunk build (b.x.j_2); it hands on to the
// served androidx.room.RoomOpenHelper. Its delegate gets the database as a b.z.a.f.a_2.
package b.x;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class j_2 extends RoomOpenHelper {
  public j_2(DatabaseConfiguration configuration, a_2 delegate, String identityHash,
      String legacyHash) {
    super(configuration, delegate, identityHash, legacyHash);
  }

  /** RoomOpenHelper.Delegate. */
  public abstract static class a_2 extends RoomOpenHelper.Delegate {
    public a_2(int version) {
      super(version);
    }

    /** createAllTables. */
    public abstract void a(b.z.a.b_2 database);

    /** dropAllTables. */
    public abstract void b(b.z.a.b_2 database);

    /** onCreate. */
    public abstract void c(b.z.a.b_2 database);

    /** onOpen. */
    public abstract void d(b.z.a.b_2 database);

    /** onPostMigrate. */
    public abstract void e(b.z.a.b_2 database);

    /** onPreMigrate. */
    public abstract void f(b.z.a.b_2 database);

    /** onValidateSchema. */
    public abstract b_2 g(b.z.a.b_2 database);

    @Override
    protected void createAllTables(SupportSQLiteDatabase database) {
      a(new b.z.a.f.a_2(database));
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase database) {
      b(new b.z.a.f.a_2(database));
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase database) {
      c(new b.z.a.f.a_2(database));
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase database) {
      d(new b.z.a.f.a_2(database));
    }

    @Override
    protected void onPostMigrate(SupportSQLiteDatabase database) {
      e(new b.z.a.f.a_2(database));
    }

    @Override
    protected void onPreMigrate(SupportSQLiteDatabase database) {
      f(new b.z.a.f.a_2(database));
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
      return g(new b.z.a.f.a_2(database));
    }
  }

  /** RoomOpenHelper.ValidationResult. */
  public static class b_2 extends RoomOpenHelper.ValidationResult {
    public b_2(boolean isValid, String expectedFoundMsg) {
      super(isValid, expectedFoundMsg);
    }
  }
}
