/*
 * Blends two equally ordered lists of path nodes for an animator. For each index it checks that
 * both nodes are the same kind, moves every coordinate from the start value toward the end value
 * by the animation fraction, and appends a new node of that kind. The inputs are only read, and
 * each call returns a fresh list built from new nodes.
 */
package app.alignment;

import android.animation.TypeEvaluator;

import androidx.ui.graphics.vector.PathNode;
import androidx.ui.graphics.vector.PathNode.CurveTo;
import androidx.ui.graphics.vector.PathNode.LineTo;
import androidx.ui.graphics.vector.PathNode.MoveTo;
import androidx.ui.graphics.vector.PathNode.QuadTo;

import java.util.ArrayList;

/**
 * Interpolates two lists of path nodes position by position, producing each frame's list for a
 * property animation.
 */
public class AlignmentEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // The values arrive as Object, so both must be ArrayList<PathNode>; these unchecked casts
        // do not check element types, which are only tested by the instanceof checks below.
        ArrayList<PathNode> start = (ArrayList<PathNode>) startValue;
        ArrayList<PathNode> end = (ArrayList<PathNode>) endValue;
        ArrayList<PathNode> resultlist = new ArrayList<PathNode>();
        // The loop runs over the size of start, so end needs at least that many nodes and any
        // extra end nodes are ignored; the 1-based counter is always read as i-1.
        for(int i = 1; i <= start.size(); i++) {
            // A position whose two nodes differ in kind, or are of a kind not handled here, adds
            // nothing, so the result can be shorter than start and later nodes shift down.
            if (start.get(i-1) instanceof MoveTo && end.get(i-1) instanceof MoveTo) {
                MoveTo startm = (MoveTo) start.get(i-1);
                MoveTo endm = (MoveTo) end.get(i-1);
                float startx = startm.getX();
                float starty = startm.getY();
                float endx = endm.getX();
                float endy = endm.getY();
                // Linear interpolation, where fraction 0 gives the start point and 1 gives the end
                // point: with startx 10, endx 30 and fraction 0.25, x is 10 + 0.25 * 20 = 15. A
                // fraction outside 0..1 places the point beyond either end.
                float x = startx + (fraction * (endx - startx));
                float y = starty + (fraction * (endy - starty));
                resultlist.add(new MoveTo(x, y));
            } else if (start.get(i-1) instanceof LineTo && end.get(i-1) instanceof LineTo) {
                LineTo startm = (LineTo) start.get(i-1);
                LineTo endm = (LineTo) end.get(i-1);
                float startx = startm.getX();
                float starty = startm.getY();
                float endx = endm.getX();
                float endy = endm.getY();
                float x = startx + (fraction * (endx - startx));
                float y = starty + (fraction * (endy - starty));
                resultlist.add(new LineTo(x, y));
            } else if (start.get(i-1) instanceof QuadTo && end.get(i-1) instanceof QuadTo) {
                QuadTo startm = (QuadTo) start.get(i-1);
                QuadTo endm = (QuadTo) end.get(i-1);
                // A quadratic node carries two point pairs, and each pair is blended on its own
                // with the same fraction.
                float startx = startm.getX1();
                float starty = startm.getY1();
                float endx = endm.getX1();
                float endy = endm.getY1();
                float x = startx + (fraction * (endx - startx));
                float y = starty + (fraction * (endy - starty));
                float startx2 = startm.getX2();
                float starty2 = startm.getY2();
                float endx2 = endm.getX2();
                float endy2 = endm.getY2();
                float x2 = startx2 + (fraction * (endx2 - startx2));
                float y2 = starty2 + (fraction * (endy2 - starty2));
                resultlist.add(new QuadTo(x, y, x2, y2));
            } else if (start.get(i-1) instanceof CurveTo && end.get(i-1) instanceof CurveTo) {
                CurveTo startm = (CurveTo) start.get(i-1);
                CurveTo endm = (CurveTo) end.get(i-1);
                // A cubic node carries three point pairs, and all three are blended with the same
                // fraction.
                float startx = startm.getX1();
                float starty = startm.getY1();
                float endx = endm.getX1();
                float endy = endm.getY1();
                float x = startx + (fraction * (endx - startx));
                float y = starty + (fraction * (endy - starty));
                float startx2 = startm.getX2();
                float starty2 = startm.getY2();
                float endx2 = endm.getX2();
                float endy2 = endm.getY2();
                float x2 = startx2 + (fraction * (endx2 - startx2));
                float y2 = starty2 + (fraction * (endy2 - starty2));
                float startx3 = startm.getX3();
                float starty3 = startm.getY3();
                float endx3 = endm.getX3();
                float endy3 = endm.getY3();
                float x3 = startx3 + (fraction * (endx3 - startx3));
                float y3 = starty3 + (fraction * (endy3 - starty3));
                resultlist.add(new CurveTo(x, y, x2, y2, x3, y3));
            }
        }
        // An empty start list yields an empty result.
        return resultlist;
    }
}
