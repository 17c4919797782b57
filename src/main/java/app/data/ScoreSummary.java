package app.data;

/**
 * Plain counters; nothing here keeps totalCount equal to the other counts.
 */
public class ScoreSummary {
    public int correctCount;
    public int wrongCount;
    public int skippedCount;
    public int totalCount;
    public int bestStreak;
    public int streak;
}
