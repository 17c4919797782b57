/*
 * Pairs a LetterEntity with its list of LetterPath entries.
 */
package app.data;

import java.util.List;

public class LetterDetail {

    public LetterEntity letter;

    public List<LetterPath> paths;
}
