/*
 * Holds one row's values in public int fields with no logic or checks.
 */
package app.data;

/**
 * One testing_detail row: a letter's score (percent) and time within the testing session.
 */
public class TestingDetail {
    public int id;
    public int sessionId;
    public int letterId;
    public int elapsedTime;
    public int score;
    public int testType;
}
