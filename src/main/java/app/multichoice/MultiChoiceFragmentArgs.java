/*
 * Turns a navigation bundle into a map holding letter_id, which defaults to 1 when the bundle
 * lacks the key. Equality, hashing and text output all go through getLetterId.
 */
package app.multichoice;

import android.os.Bundle;

import java.util.HashMap;

public class MultiChoiceFragmentArgs {
    public final HashMap values;

    public MultiChoiceFragmentArgs() {
        this.values = new HashMap();
    }

    public static MultiChoiceFragmentArgs fromBundle(Bundle bundle) {
        MultiChoiceFragmentArgs args = new MultiChoiceFragmentArgs();
        // The class loader is set on the bundle before any value is read from it.
        bundle.setClassLoader(MultiChoiceFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("letter_id")) {
            int letterId = bundle.getInt("letter_id");
            args.values.put("letter_id", Integer.valueOf(letterId));
        } else {
            args.values.put("letter_id", Integer.valueOf(1));
        }

        return args;
    }

    public int getLetterId() {
        // The map must hold letter_id for this unboxing to succeed; fromBundle always puts one,
        // but the bare constructor does not.
        return (Integer)this.values.get("letter_id");
    }

    public boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object != null && this.getClass() == object.getClass()) {
            MultiChoiceFragmentArgs that = (MultiChoiceFragmentArgs)object;
            // Two args are equal when both have or both lack the key and their ids match; hashCode
            // uses the same id, so equal args hash alike.
            return this.values.containsKey("letter_id") != that.values.containsKey("letter_id")?false:this.getLetterId() == that.getLetterId();
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 1;
        result = 31 * result + this.getLetterId();
        return result;
    }

    public String toString() {
        return "TestMultiChoiceFragmentArgs{letterId=" + this.getLetterId() + "}";
    }
}
