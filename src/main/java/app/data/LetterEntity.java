/*
 * Holds one letter with its pronunciation, translation and groupId.
 */
package app.data;

public class LetterEntity {
    public int letterId;

    public int groupId;

    public String letter;

    public String pronounce;

    public String translation;
}
