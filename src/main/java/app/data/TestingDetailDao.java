package app.data;

/**
 * Declares no methods; TestingDetailDaoImpl adds its own public ones.
 */
public interface TestingDetailDao {
}
