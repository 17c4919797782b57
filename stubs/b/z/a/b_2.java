// The sqlite library's SupportSQLiteDatabase under its shortened name in the shrunk build
// (b.z.a.b_2). The served interface can't be given this name, so this holds the real database
// (field e) that the shrunk database classes hand on to.
package b.z.a;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class b_2 {
  public final SupportSQLiteDatabase e;

  public b_2(SupportSQLiteDatabase database) {
    e = database;
  }
}
