package app.data;

/**
 * One testing_result row; a resultId of 0 is inserted as NULL.
 */
public class TestingResult {

    public int resultId;

    public int lessonId;

    public float score;

    public int time;
}
