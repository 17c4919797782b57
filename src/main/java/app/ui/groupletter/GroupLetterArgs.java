/*
 * Reads the group_id navigation argument from a Bundle into a map and exposes it as an int, with
 * equality, hash and text based on that value alone.
 */
package app.ui.groupletter;

import android.os.Bundle;

import java.util.HashMap;

public class GroupLetterArgs {
    /**
     * Raw map whose only key is group_id.
     */
    public final HashMap values = new HashMap();
    public static GroupLetterArgs fromBundle(Bundle bundle) {
        GroupLetterArgs args = new GroupLetterArgs();
        // Bundle.getInt returns 0 when group_id is absent, so the key is stored even then.
        args.values.put("group_id", bundle.getInt("group_id"));
        return args;
    }
    public int getGroupId() {
        // Only valid on an instance built by fromBundle; otherwise get returns null and unboxing
        // throws NullPointerException.
        return (int) this.values.get("group_id");
    }
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        GroupLetterArgs that = (GroupLetterArgs) object;
        if (this.values.containsKey("group_id") != that.values.containsKey("group_id")) {
            return false;
        }
        if (getGroupId() != that.getGroupId()) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        int result = 1;
        // Uses the same group id that equals compares, so equal instances hash alike.
        result = 31 * result + getGroupId();
        return result;
    }
    @Override
    public String toString() {
        return "GroupLetterFragmentArgs{"
                + "groupId=" + getGroupId()
                + "}";
    }
}
