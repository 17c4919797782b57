/*
 * Mutable holder for one testing_result row: id, lesson, float score and time; each accessor only
 * reads or writes its matching field.
 */
package app.data;

public class TestingResult {

    public int resultId;

    public int lessonId;

    public float score;

    public int time;

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
