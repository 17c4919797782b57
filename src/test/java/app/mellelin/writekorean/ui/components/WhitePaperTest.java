/*
 * Exercises WhitePaper, the letter-drawing view, directly with synthetic touches. paper builds a
 * measured view for the named strokes and records its notifier events. trace feeds a touch along
 * the current stroke's guide path, and animate steps the main looper to collect the stroke states
 * in order. The tests cover the on-stroke check per playing mode, the length required to accept a
 * stroke, the morph and fade cycle that advances currentIndex, and the StrokeState transition
 * table.
 */
package app.mellelin.writekorean.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.data.LetterDetail;
import app.data.LetterPath;
import app.mellelin.writekorean.ui.components.WhitePaper.PlayingMode;
import app.mellelin.writekorean.ui.components.WhitePaper.StrokeEvent;
import app.mellelin.writekorean.ui.components.WhitePaper.StrokeState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The drawing paper's rules: the on-stroke check, the length window and the stroke life cycle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhitePaperTest {
  /**
   * Events sent by the paper's measure notifier, such as "finish" when the last stroke is done.
   */
  final List<Object> events = new ArrayList<>();

  WhitePaper paper(PlayingMode mode, String... strokes) {
    WhitePaper paper = new WhitePaper(RuntimeEnvironment.getApplication(), null);
    paper.setPlayingMode(mode);
    paper.getMeasureNotifier().addObserver((observable, event) -> events.add(event));
    // An exact 320 px square measure sets the paper's scale and guide paths before data is given.
    int spec = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
    paper.measure(spec, spec);
    LetterDetail letter = new LetterDetail();
    letter.paths = new ArrayList<>();
    // Adds one LetterPath per stroke name, in the order passed.
    for (String name : strokes) {
      LetterPath path = new LetterPath();
      path.dataString = name;
      letter.paths.add(path);
    }
    paper.setData(letter);
    return paper;
  }

  /** Traces the share of the current stroke's guide from its start in steps of about 21 px, moved by dy. */
  public static void trace(WhitePaper paper, float share, float dy) {
    // currentIndex counts strokes from 1, hence the - 1.
    PathMeasure guide = new PathMeasure(paper.medianPaths.get(paper.currentIndex - 1).toFrameworkPath(), false);
    // For example, a 210 px guide and share 0.55 give 115.5 / 21 = 5 steps of 23.1 px; a very
    // short share still gets one step.
    int steps = Math.max(1, (int) (guide.getLength() * share / 21));
    float[] point = new float[2];
    long time = SystemClock.uptimeMillis();
    // i = 0 is DOWN at the guide's start and 1 to steps are MOVEs. steps + 1 is UP at the last
    // point again, because of Math.min. Event times rise by 1 ms each.
    for (int i = 0; i <= steps + 1; i++) {
      guide.getPosTan(guide.getLength() * share * Math.min(i, steps) / steps, point, null);
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      paper.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, point[0], point[1] + dy, 0));
    }
  }

  /** Runs the main looper frame by frame for a while; returns the states the stroke went through. */
  static List<StrokeState> animate(final WhitePaper paper) {
    final List<StrokeState> states = new ArrayList<>();
    // Also records the state when the morph animator ends, since that change can happen inside a
    // single looper task.
    paper.morphAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        states.add(paper.strokeState);
      }
    });
    // Runs 200 single tasks and records each state not seen before, giving the sequence in order
    // of first appearance.
    for (int i = 0; i < 200; i++) {
      if (!states.contains(paper.strokeState)) {
        states.add(paper.strokeState);
      }
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
    return states;
  }

  @Test
  public void touchIsOnStrokeWhenItsSquareMeetsTheCurrentStroke() {
    WhitePaper paper = paper(PlayingMode.TRAIN, "stroke_1_1");
    // A point on the first stroke in letter units, scaled to the view; 65 px above it is off the
    // stroke in TRAIN.
    Point onLine = new Point((int) (500 * paper.scale), (int) (260 * paper.scale));
    Point above = new Point(onLine.x, onLine.y - 65);
    assertTrue(paper.isOnStroke(onLine));
    assertFalse(paper.isOnStroke(above));
    assertFalse(paper.isOnStroke(new Point(10, 300)));
    paper.setPlayingMode(PlayingMode.PRACTICE);
    // PRACTICE accepts the same point above, so it checks a wider area.
    assertTrue(paper.isOnStroke(above));
    // Past the only stroke, the on-line point no longer counts.
    paper.currentIndex = 2;
    assertFalse(paper.isOnStroke(onLine));
  }

  @Test
  public void strokeIsAcceptedOnlyWithinTheLengthWindow() {
    WhitePaper paper = paper(PlayingMode.TRAIN, "stroke_3_1", "stroke_3_2");
    // 55% of the guide is too short in TRAIN: nothing is drawn and the state stays Pending. The
    // same trace in PRACTICE is accepted.
    trace(paper, 0.55f, 0);
    assertEquals(StrokeState.Pending, paper.strokeState);
    assertTrue(paper.drawnPaths.isEmpty());
    paper.setPlayingMode(PlayingMode.PRACTICE);
    trace(paper, 0.55f, 0);
    assertEquals(StrokeState.Morphing, paper.strokeState);
    assertEquals(1, paper.drawnPaths.size());
  }

  @Test
  public void acceptedStrokesMorphFadeAndMoveOnUntilTheLetterIsFinished() {
    WhitePaper paper = paper(PlayingMode.TRAIN, "stroke_3_1", "stroke_3_2");
    // A full trace of stroke 1 morphs and fades, then moves to stroke 2 without a finish event.
    trace(paper, 1, 0);
    assertEquals(Arrays.asList(StrokeState.Morphing, StrokeState.MorphingCompleted,
        StrokeState.FadeLastCompleted, StrokeState.Pending), animate(paper));
    assertEquals(2, paper.currentIndex);
    assertFalse(events.contains("finish"));
    trace(paper, 1, 0);
    // The last stroke ends in Completed instead of Pending, the index stays at 2, and the notifier
    // sends finish.
    assertEquals(Arrays.asList(StrokeState.Morphing, StrokeState.MorphingCompleted,
        StrokeState.FadeLastCompleted, StrokeState.Completed), animate(paper));
    assertEquals(2, paper.currentIndex);
    assertTrue(events.contains("finish"));
    // A touch after completion changes nothing; reset returns to stroke 1 in Pending.
    trace(paper, 1, 0);
    assertEquals(StrokeState.Completed, paper.strokeState);
    paper.reset();
    assertEquals(StrokeState.Pending, paper.strokeState);
    assertEquals(1, paper.currentIndex);
  }

  @Test
  public void cancelledStrokeIsDroppedAndNoStrokeStartsWhileOneMorphs() {
    WhitePaper paper = paper(PlayingMode.TRAIN, "stroke_3_1", "stroke_3_2");
    float[] point = new float[2];
    new PathMeasure(paper.medianPaths.get(0).toFrameworkPath(), false).getPosTan(0, point, null);
    long time = SystemClock.uptimeMillis();
    // DOWN, MOVE and CANCEL at the guide's start point; the cancelled stroke leaves nothing drawn.
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL}) {
      paper.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point[0], point[1], 0));
    }
    assertEquals(StrokeState.Pending, paper.strokeState);
    assertTrue(paper.drawnPaths.isEmpty());

    trace(paper, 1, 0);
    ValueAnimator morph = paper.morphAnimator;
    // A second trace while the first morphs adds no drawn path and keeps the same animator.
    trace(paper, 1, 0);
    assertEquals(1, paper.drawnPaths.size());
    assertSame(morph, paper.morphAnimator);
    assertEquals(Arrays.asList(StrokeState.Morphing, StrokeState.MorphingCompleted,
        StrokeState.FadeLastCompleted, StrokeState.Pending), animate(paper));
    assertEquals(2, paper.currentIndex);
  }

  @Test
  public void stateTransitions() {
    // Normal path: a touch starts drawing, lifting or cleaning returns to Pending, and an accepted
    // stroke morphs, completes, fades and returns to Pending.
    assertEquals(StrokeState.Drawing, StrokeState.Pending.transition(StrokeEvent.TouchStart));
    assertEquals(StrokeState.Morphing, StrokeState.Pending.transition(StrokeEvent.Morphing));
    assertEquals(StrokeState.Pending, StrokeState.Drawing.transition(StrokeEvent.TouchUp));
    assertEquals(StrokeState.Pending, StrokeState.Drawing.transition(StrokeEvent.Clean));
    assertEquals(StrokeState.MorphingCompleted, StrokeState.Morphing.transition(StrokeEvent.MorphingComplete));
    assertEquals(StrokeState.FadeLastCompleted, StrokeState.MorphingCompleted.transition(StrokeEvent.FadeLastCompletedStroke));
    assertEquals(StrokeState.Pending, StrokeState.FadeLastCompleted.transition(StrokeEvent.FadeLastCompletedStrokeComplete));
    // A touch during MorphingCompleted is ignored.
    assertEquals(StrokeState.MorphingCompleted, StrokeState.MorphingCompleted.transition(StrokeEvent.TouchStart));
    // Complete wins from every state, and Completed absorbs every event.
    for (StrokeState state : StrokeState.values()) {
      assertEquals(StrokeState.Completed, state.transition(StrokeEvent.Complete));
    }
    for (StrokeEvent event : StrokeEvent.values()) {
      assertEquals(StrokeState.Completed, StrokeState.Completed.transition(event));
    }
  }
}
