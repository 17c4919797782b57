/*
 * Room data access for learn rows: insert one, read by day.
 */
package app.data;

import java.util.List;

public interface LearnDao {
    long insert(LearnRecord record);

    List<LearnRecord> getLearnRecordsByDate(String date);
}
