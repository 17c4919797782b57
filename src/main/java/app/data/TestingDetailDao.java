package app.data;

import java.util.List;

/**
 * Implemented by TestingDetailDaoImpl.
 */
public interface TestingDetailDao {
    long insertDetail(ScoreSummary detail);

    List<ScoreSummary> getDetailsByDate(String date);
}
