/*
 * Testing row filled through setters; id has no setter, and its default of 0 makes the insert let
 * the database assign the key.
 */
package app.data;

public class TestingRecord {

    public int id;

    public String date;
    public int lessonId;
    public float score;
    public int time;

    public void setDate(String date) {
        this.date = date;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
