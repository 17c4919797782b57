package app.data;

import java.util.List;

/**
 * Built by GroupLetterDaoImpl, letters is never null, while group may be.
 */
public class GroupWithLetters {
    public GroupEntity group;

    public List<LetterEntity> letters;
}
