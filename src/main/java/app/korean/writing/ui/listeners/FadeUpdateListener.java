/*
 * Calls invalidate on the paper for every frame of the fade, so the paper redraws; the animated
 * value itself is not read here.
 */
package app.korean.writing.ui.listeners;

import android.animation.ValueAnimator;

import app.mellelin.writekorean.ui.components.WhitePaper;

/**
 * Redraws the paper while the accepted stroke fades in.
 */
public class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final WhitePaper paper;

  public FadeUpdateListener(WhitePaper paper) {
    this.paper = paper;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    paper.invalidate();
  }
}
