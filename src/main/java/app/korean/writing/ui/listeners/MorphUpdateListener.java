package app.korean.writing.ui.listeners;

import android.animation.ValueAnimator;

import app.mellelin.writekorean.ui.components.WhitePaper;

import b.b0.b.b.a_2;
import b.b0.b.b.b_2;

import java.util.ArrayList;

/**
 * Redraws the morphing stroke from each frame's node list.
 */
public class MorphUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final WhitePaper paper;

  public MorphUpdateListener(WhitePaper paper) {
    this.paper = paper;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    b_2 builder = new b_2();
    builder.b((ArrayList<a_2>) animation.getAnimatedValue());
    paper.morphingPath.a.reset();
    builder.e(paper.morphingPath);
    paper.invalidate();
  }
}
