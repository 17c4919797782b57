/*
 * Holds two path-node lists, each stored in two separate lists, plus two more list fields that the
 * constructor leaves unset. When the collector finalizes the object, it logs a line and clears its
 * lists.
 */
package app.alignment;

import android.util.Log;

import androidx.ui.graphics.vector.PathNode;

import java.util.ArrayList;

public class NwAlignment {
    public ArrayList<PathNode> startPoints;
    public ArrayList<PathNode> endPoints;
    /**
     * Holds the same nodes as startPoints in a distinct list, so editing one list leaves the other
     * as it was.
     */
    public ArrayList<PathNode> startCopy;
    public ArrayList<PathNode> endCopy;
    public ArrayList<PathNode> frozenStart;
    public ArrayList<PathNode> frozenEnd;

    /**
     * Keeps shallow copies of the given lists, so finalize never empties the caller's own lists.
     */
    public NwAlignment(ArrayList<PathNode> start, ArrayList<PathNode> end) {
        startPoints = new ArrayList<>(start);
        endPoints = new ArrayList<>(end);
        startCopy = new ArrayList<>();
        endCopy = new ArrayList<>();
        startCopy.addAll(startPoints);
        endCopy.addAll(endPoints);
    }

    @Override
    public void finalize() throws Throwable {
        Log.d("nwalignment", "clean object");
        startCopy.clear();
        endCopy.clear();
        startPoints.clear();
        endPoints.clear();
        frozenStart.clear();
        frozenEnd.clear();
    }
}
