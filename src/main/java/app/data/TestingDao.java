/*
 * Room access for testing rows: inserts one and returns its rowid.
 */
package app.data;

public interface TestingDao {
    long insertResult(TestingRecord record);
}
