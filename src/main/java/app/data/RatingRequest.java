/*
 * Plain row of the rating_request table, bound by RatingRequestDaoImpl in column order.
 */
package app.data;

public class RatingRequest {

    public int id;
    public String date;
    public int type;
    public int result;
}
