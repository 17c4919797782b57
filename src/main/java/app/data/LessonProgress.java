package app.data;

import java.util.ArrayList;

/**
 * lastUpdated is boxed so it can stay null until set.
 */
public class LessonProgress {

    public int lessonId;

    public int attempts = 0;

    public ArrayList<LetterRecall> records;

    public ArrayList<LetterEntity> letters;

    public float progress = 0;

    public float score = 0;

    public Long lastUpdated;

    public int stage = 0;

    /**
     * Adds s without bounds; a negative s lowers the score.
     */
    public void addScore(float s) {
        score += s;
    }

    public void incrementAttempts() {
        attempts += 1;
    }
}
