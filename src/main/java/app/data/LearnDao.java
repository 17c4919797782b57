package app.data;

/**
 * Implemented by LearnDaoImpl, which holds the insert statement.
 */
public interface LearnDao {
}
