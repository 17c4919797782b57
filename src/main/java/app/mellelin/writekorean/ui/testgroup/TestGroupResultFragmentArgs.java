/*
 * Carries the group_id argument for the test result screen in a map, filled from a Bundle by
 * fromBundle and unboxed by getGroupId. Two instances are equal when both hold the key and have
 * the same id, and the hash and string form are built from that id alone.
 */
package app.mellelin.writekorean.ui.testgroup;

import android.os.Bundle;

import java.util.HashMap;

public class TestGroupResultFragmentArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static TestGroupResultFragmentArgs fromBundle(Bundle bundle) {
    TestGroupResultFragmentArgs args = new TestGroupResultFragmentArgs();
    // A bundle without group_id yields 0 here, because Bundle.getInt defaults to 0.
    args.arguments.put("group_id", bundle.getInt("group_id"));
    return args;
  }

  @SuppressWarnings("unchecked")
  public int getGroupId() {
    return (int)arguments.get("group_id");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TestGroupResultFragmentArgs that = (TestGroupResultFragmentArgs) object;
    if (arguments.containsKey("group_id") != that.arguments.containsKey("group_id")) {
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
    result = 31 * result + getGroupId();
    return result;
  }

  @Override
  public String toString() {
    // For groupId 2 this prints TestGroupResultFragmentArgs{groupId=2}.
    return new StringBuilder( "TestGroupResultFragmentArgs{").append("groupId=")
        .append(getGroupId())
        .append("}")
        .toString();
  }
}
