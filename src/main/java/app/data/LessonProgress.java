package app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a lesson test. sessionId, the id of its testing row, is boxed so it can stay null
 * until set.
 */
public class LessonProgress {

    public int lessonId;

    public int attempts = 0;

    public ArrayList<LetterRecall> records;

    public ArrayList<LetterEntity> letters;

    public float progress = 0;

    public float score = 0;

    public Long sessionId;

    public int stage = 0;

    /**
     * Every letter is asked as multiple choice (worth 5), then every letter is written (worth 10);
     * progress is the score all of them can reach.
     */
    public LessonProgress(int lessonId, List<LetterEntity> letters) {
        this.lessonId = lessonId;
        this.letters = new ArrayList<LetterEntity>(letters);
        records = new ArrayList<LetterRecall>();
        for (LetterEntity letter : letters) {
            records.add(new LetterRecall(letter, 1));
            progress += 5;
        }
        for (LetterEntity letter : letters) {
            records.add(new LetterRecall(letter, 2));
            progress += 10;
        }
    }

    public int getLessonId() {
        return lessonId;
    }

    public ArrayList<LetterRecall> getRecords() {
        return records;
    }

    public float getProgress() {
        return progress;
    }

    public float getScore() {
        return score;
    }

    public int getStage() {
        return stage;
    }

    /**
     * Adds points without bounds; a negative value lowers the score.
     */
    public void addScore(float points) {
        score += points;
    }

    public void incrementAttempts() {
        attempts += 1;
    }
}
