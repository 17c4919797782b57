/*
 * Plain holder for a letter group's id, stroke count and name.
 */
package app.data;

public class GroupEntity {
    public int groupId;

    public int strokeCount;

    public String groupName;
}
