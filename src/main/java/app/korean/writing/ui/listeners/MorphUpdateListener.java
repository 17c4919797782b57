/*
 * On each animation frame, rebuilds the paper's morphingPath from the animator's current node list
 * and redraws.
 */
package app.korean.writing.ui.listeners;

import android.animation.ValueAnimator;

import app.mellelin.writekorean.ui.components.WhitePaper;

import androidx.ui.graphics.vector.PathNode;
import androidx.ui.graphics.vector.PathParser;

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
    PathParser builder = new PathParser();
    // The animated value must be an ArrayList of PathNode; any other type fails this cast.
    builder.addPathNodes((ArrayList<PathNode>) animation.getAnimatedValue());
    // reset clears the previous frame, so toPath writes only this frame's nodes.
    paper.morphingPath.reset();
    builder.toPath(paper.morphingPath);
    paper.invalidate();
  }
}
