package app.data;

/**
 * id is 0 until stored; insert maps 0 to NULL.
 */
public class TestingRecord {

    public int id;

    public String date;
    public int lessonId;
    public float score;
    public int time;
}
