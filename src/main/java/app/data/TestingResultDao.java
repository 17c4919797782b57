/*
 * Contract for batch insert and delete of results, plus LiveData reads of all results or of one
 * lesson's best result.
 */
package app.data;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Implemented by TestingResultDaoImpl.
 */
public interface TestingResultDao {
    void insertResults(TestingResult... results);

    void deleteResults(TestingResult... results);

    LiveData<List<TestingResult>> getAllResults();

    LiveData<TestingResult> getBestResultForLesson(int id);
}
