/*
 * Holds one path as its raw data string.
 */
package app.data;

public class LetterPath {
    public String dataString;
}
