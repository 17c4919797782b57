package app.data;

/**
 * repeatCount starts at 1, counting the first occurrence.
 */
public class LetterRecall {

    public LetterEntity letter;
    public int repeatCount = 1;
}
