/*
 * Marker interface for rating_request access; it declares no methods.
 */
package app.data;

public interface RatingRequestDao {
}
