package app.data;

/**
 * One question of a lesson test: testType 1 asks the letter as multiple choice, 2 asks to write it.
 */
public class LetterRecall {

    public LetterEntity letter;
    public int testType;

    public LetterRecall(LetterEntity letter, int testType) {
        this.letter = letter;
        this.testType = testType;
    }
}
