/*
 * Updates WhitePaper's stroke state and stroke index from the fade animator's start and end
 * callbacks. Each time, it writes the result of strokeState.transition back into the paper.
 */
package app.korean.writing.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.mellelin.writekorean.ui.components.WhitePaper;

/**
 * The fade of the accepted stroke: its start moves to FadeLastCompleted; its end makes the next
 * stroke current in Pending, or moves to Completed after the last stroke.
 */
public class FadeAnimatorListener extends AnimatorListenerAdapter {
  public final WhitePaper paper;

  public FadeAnimatorListener(WhitePaper paper) {
    this.paper = paper;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    paper.strokeState = paper.strokeState.transition(WhitePaper.StrokeEvent.FadeLastCompletedStroke);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // currentIndex is compared before it grows: with itemCount 3, index 2 becomes 3 and the state
    // moves on, while index 3 sends Complete and stays at 3.
    if (paper.currentIndex < paper.itemCount) {
      paper.strokeState = paper.strokeState.transition(WhitePaper.StrokeEvent.FadeLastCompletedStrokeComplete);
      paper.currentIndex++;
    } else {
      paper.strokeState = paper.strokeState.transition(WhitePaper.StrokeEvent.Complete);
    }
    paper.invalidate();
  }
}
