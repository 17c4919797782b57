/*
 * Decides what follows a finished animator set from the paper's state and mode: a "finish" notice
 * to measureNotifier, a new dot animation, or nothing.
 */
package app.korean.writing.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.mellelin.writekorean.ui.components.WhitePaper;

/**
 * After morph and fade: tells the observers "finish" once the letter is completed, otherwise
 * restarts the guide dot on the next stroke (always in TRAIN, in PRACTICE once started).
 */
public class MorphSetListener extends AnimatorListenerAdapter {
  public final WhitePaper paper;

  public MorphSetListener(WhitePaper paper) {
    this.paper = paper;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (paper.strokeState == WhitePaper.StrokeState.Completed) {
      paper.measureNotifier.notifyObservers("finish");
    } else if (paper.playingMode == WhitePaper.PlayingMode.TRAIN
        || (paper.playingMode == WhitePaper.PlayingMode.PRACTICE && paper.practiceStarted)) {
      // In any other mode, or in PRACTICE before practiceStarted, an unfinished letter starts
      // nothing here.
      paper.startDotAnimation();
    }
  }
}
