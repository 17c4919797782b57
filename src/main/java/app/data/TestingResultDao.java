package app.data;

/**
 * Declares no methods; TestingResultDaoImpl defines its queries directly.
 */
public interface TestingResultDao {
}
