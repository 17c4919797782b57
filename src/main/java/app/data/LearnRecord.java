/*
 * Plain row of the learn table: id, day text, lesson and letter ids.
 */
package app.data;

public class LearnRecord {

    public int id;
    public String date;
    public int lessonId;
    public int letterId;
}
