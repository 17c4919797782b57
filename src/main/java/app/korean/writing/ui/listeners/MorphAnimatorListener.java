/*
 * Sends MorphingComplete to the paper's stroke state when the morph animator ends, then requests a
 * redraw with the new state.
 */
package app.korean.writing.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.mellelin.writekorean.ui.components.WhitePaper;

/**
 * Ends the morph: Morphing becomes MorphingCompleted.
 */
public class MorphAnimatorListener extends AnimatorListenerAdapter {
  public final WhitePaper paper;

  public MorphAnimatorListener(WhitePaper paper) {
    this.paper = paper;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    paper.strokeState = paper.strokeState.transition(WhitePaper.StrokeEvent.MorphingComplete);
    paper.invalidate();
  }
}
