/*
 * Reads the letter_id navigation argument from a Bundle into a map and exposes it as an int, with
 * equality, hash and text based on that value alone.
 */
package app.ui.letter;

import android.os.Bundle;

import java.util.HashMap;

public class LetterFragmentArgs {
    public final HashMap values = new HashMap();
    public static LetterFragmentArgs fromBundle(Bundle bundle) {
        LetterFragmentArgs args = new LetterFragmentArgs();
        // Bundle.getInt returns 0 when letter_id is absent, so the key is always stored.
        args.values.put("letter_id", bundle.getInt("letter_id"));
        return args;
    }
    public int getLetterId() {
        // Only valid on an instance built by fromBundle; otherwise unboxing the missing entry
        // throws NullPointerException.
        return (int) this.values.get("letter_id");
    }
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        LetterFragmentArgs that = (LetterFragmentArgs) object;
        if (this.values.containsKey("letter_id") != that.values.containsKey("letter_id")) {
            return false;
        }
        if (getLetterId() != that.getLetterId()) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        int result = 1;
        // Built from the same id that equals compares, so equal instances hash alike.
        result = 31 * result + getLetterId();
        return result;
    }
    @Override
    public String toString() {
        return "LetterFragmentArgs{"
                + "letterId=" + getLetterId()
                + "}";
    }
}
