/*
 * Declares no methods, so implementing it requires nothing.
 */
package app.data;

public interface LettersDao {
}
