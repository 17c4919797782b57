package app.alignment;

import android.animation.TypeEvaluator;

import b.b0.b.b.a_2;
import b.b0.b.b.a_2.c_2;
import b.b0.b.b.a_2.e_2;
import b.b0.b.b.a_2.f_2;
import b.b0.b.b.a_2.g_2;

import java.util.ArrayList;

/**
 * Interpolates two lists of a_2 items position by position, producing each frame's list for a
 * property animation.
 */
public class AlignmentEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        ArrayList<a_2> start = (ArrayList<a_2>) startValue;
        ArrayList<a_2> end = (ArrayList<a_2>) endValue;
        ArrayList<a_2> resultlist = new ArrayList<a_2>();
        // Items are paired by index, so end must be at least as long as start. A pair whose
        // classes differ, or match none of the four, is dropped. That shortens the result and
        // shifts the later indices.
        for(int i = 1; i <= start.size(); i++) {
            if (start.get(i-1) instanceof f_2 && end.get(i-1) instanceof f_2) {
                f_2 startm = (f_2) start.get(i-1);
                f_2 endm = (f_2) end.get(i-1);
                float startx = startm.c;
                float starty = startm.d_5;
                float endx = endm.c;
                float endy = endm.d_5;
                // Linear interpolation: fraction 0 gives start and 1 gives end. startx 10, endx 30
                // and fraction 0.25 give 15.
                float x = startx + (fraction * (endx - startx));
                float y = starty + (fraction * (endy - starty));
                resultlist.add(new f_2(x, y));
            } else if (start.get(i-1) instanceof e_2 && end.get(i-1) instanceof e_2) {
                e_2 startm = (e_2) start.get(i-1);
                e_2 endm = (e_2) end.get(i-1);
                float startx = startm.c;
                float starty = startm.d_5;
                float endx = endm.c;
                float endy = endm.d_5;
                float x = startx + (fraction * (endx - startx));
                float y = starty + (fraction * (endy - starty));
                resultlist.add(new e_2(x, y));
            } else if (start.get(i-1) instanceof g_2 && end.get(i-1) instanceof g_2) {
                g_2 startm = (g_2) start.get(i-1);
                g_2 endm = (g_2) end.get(i-1);
                float startx = startm.c;
                float starty = startm.d_5;
                float endx = endm.c;
                float endy = endm.d_5;
                float x = startx + (fraction * (endx - startx));
                float y = starty + (fraction * (endy - starty));
                float startx2 = startm.e;
                float starty2 = startm.f;
                float endx2 = endm.e;
                float endy2 = endm.f;
                float x2 = startx2 + (fraction * (endx2 - startx2));
                float y2 = starty2 + (fraction * (endy2 - starty2));
                resultlist.add(new g_2(x, y, x2, y2));
            } else if (start.get(i-1) instanceof c_2 && end.get(i-1) instanceof c_2) {
                c_2 startm = (c_2) start.get(i-1);
                c_2 endm = (c_2) end.get(i-1);
                float startx = startm.c;
                float starty = startm.d_5;
                float endx = endm.c;
                float endy = endm.d_5;
                float x = startx + (fraction * (endx - startx));
                float y = starty + (fraction * (endy - starty));
                float startx2 = startm.e;
                float starty2 = startm.f;
                float endx2 = endm.e;
                float endy2 = endm.f;
                float x2 = startx2 + (fraction * (endx2 - startx2));
                float y2 = starty2 + (fraction * (endy2 - starty2));
                float startx3 = startm.g_3;
                float starty3 = startm.h;
                float endx3 = endm.g_3;
                float endy3 = endm.h;
                float x3 = startx3 + (fraction * (endx3 - startx3));
                float y3 = starty3 + (fraction * (endy3 - starty3));
                resultlist.add(new c_2(x, y, x2, y2, x3, y3));
            }
        }
        // A new list of new items every call; start and end are left unchanged.
        return resultlist;
    }
}
