// The sqlite library's FrameworkSQLiteStatement under its shortened name in the shrunk build
// (b.z.a.f.f_2); e is the served statement it hands on to.
package b.z.a.f;

import androidx.sqlite.db.SupportSQLiteStatement;

public class f_2 {
  public final SupportSQLiteStatement e;

  public f_2(SupportSQLiteStatement statement) {
    e = statement;
  }

  /** executeInsert. */
  public long a() {
    return e.executeInsert();
  }
}
