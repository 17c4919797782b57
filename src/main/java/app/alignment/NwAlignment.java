package app.alignment;

import android.util.Log;

import b.b0.b.b.a_2;

import java.util.ArrayList;

public class NwAlignment {
    public ArrayList<a_2> startPoints;
    public ArrayList<a_2> endPoints;
    public ArrayList<a_2> startCopy;
    public ArrayList<a_2> endCopy;
    public ArrayList<a_2> frozenStart;
    public ArrayList<a_2> frozenEnd;

    /**
     * Keeps shallow copies of the given lists, so finalize never empties the caller's own lists.
     */
    public NwAlignment(ArrayList<a_2> start, ArrayList<a_2> end) {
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
        endCopy.clear();;
        startPoints.clear();
        endPoints.clear();;
        frozenStart.clear();
        frozenEnd.clear();
    }
}
