/*
 * Contract for inserting one TestingDetail and listing a day's details.
 */
package app.data;

import java.util.List;

/**
 * Implemented by TestingDetailDaoImpl.
 */
public interface TestingDetailDao {
    long insertDetail(TestingDetail detail);

    List<TestingDetail> getDetailsByDate(String date);
}
