/*
 * Draws a square writing grid with a letter's strokes, and checks and animates the strokes the
 * user traces over it with a finger. onMeasure fixes the square size and the scale factor, then
 * notifies observers. setData scales the letter's string resources into one outline path and one
 * median path per stroke, so it needs the scale that onMeasure sets; until then scale is 0. Touch
 * handlers move a StrokeState machine and test each finished stroke three ways: it must stay on
 * the outline, its length must be close to the median's, and an alignment against the median nodes
 * must succeed. An accepted stroke morphs and then fades in as completed, while currentIndex picks
 * which stroke is current.
 */
package app.mellelin.writekorean.ui.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.ui.graphics.vector.PathNode;
import androidx.ui.graphics.vector.PathParser;

import app.alignment.AlignmentEvaluator;
import app.alignment.NwAlignment;
import app.data.LetterDetail;
import app.data.LetterPath;
import app.korean.writing.ui.listeners.FadeAnimatorListener;
import app.korean.writing.ui.listeners.FadeUpdateListener;
import app.korean.writing.ui.listeners.MorphAnimatorListener;
import app.korean.writing.ui.listeners.MorphSetListener;
import app.korean.writing.ui.listeners.MorphUpdateListener;
import app.mellelin.writekorean.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

/**
 * Every field is public, and the morph and fade listeners receive this view itself.
 */
public class WhitePaper extends View {
    /**
     * lastX and lastY hold the last accepted touch point, which each curve segment starts from.
     * medianLength is the current median's length, which the dot animation reads on every frame.
     */
    public float lastX, lastY, medianLength;
    /**
     * Drawn with drawPaint only while strokeState is Morphing.
     */
    public androidx.ui.graphics.Path morphingPath;
    /**
     * Both the touch handlers and onDraw branch on this state; it only changes through
     * StrokeState.transition or by being set directly in setData.
     */
    public StrokeState strokeState;
    public Paint drawPaint, guidePaint, completedPaint, fadePaint, dotPaint;
    public Path dotPath;
    /**
     * canvasSize is the side of the square view in pixels, set by onMeasure. A guideSpeed above 1
     * halves the dot's pass time.
     */
    public int canvasSize, guideSpeed = 1;
    public LetterDetail data;
    public PlayingMode playingMode;
    /**
     * When showOverlay is set, setData collects medianPoints and onDraw marks them. In PRACTICE
     * and TEST, the guide and the dot wait until practiceStarted is set by startPractice.
     */
    public boolean showOverlay = false, practiceStarted;
    /**
     * validDraw is worked out again on each touch down and, once false, stays false for the rest
     * of that stroke.
     */
    public boolean dotRunning, validDraw;
    /**
     * strokePaths holds one scaled outline per stroke and medianPaths one scaled median per
     * stroke. drawnPaths holds one finger path per stroke started and kept; the last entry is the
     * stroke in progress.
     */
    public ArrayList<androidx.ui.graphics.Path> strokePaths, medianPaths, drawnPaths;
    /**
     * morphStartPoints and morphEndPoints are resampled node lists of equal size that feed the
     * morph animator. touchPoints holds the nodes of the current finger stroke.
     */
    public ArrayList<PathNode> morphStartPoints, morphEndPoints, medianPoints, touchPoints;
    /**
     * strokeBuilder parses outline strings; medianBuilder turns node lists into paths for both the
     * outlines and the medians.
     */
    public PathParser strokeBuilder,medianBuilder;
    public ValueAnimator  morphAnimator, dotAnimator;
    /**
     * currentIndex is 1-based, so the current stroke is entry currentIndex-1 of each list;
     * itemCount is the number of strokes in the letter.
     */
    public int currentIndex,itemCount;
    public Context context;
    /**
     * canvasSize divided by referenceSize; for a 1080 px square, scale is 1080 / 1024 = 1.0546875.
     */
    public float scale;
    public float referenceSize = 1024;
    public float dashWidth = 2f;
    public float strokeWidth = 20f;
    public float guideWidth = 40f;
    /**
     * Morph length in milliseconds; the 250 ms fade follows it.
     */
    public long morphDuration = 500;
    /**
     * Tells observers "measured" after each onMeasure, which is when scale has its value.
     */
    public MeasureNotifier measureNotifier;
    /**
     * TRAIN shows every guide stroke and starts the dot in setData. PRACTICE and TEST show only
     * the current guide, and only after startPractice. PRACTICE also widens the touch padding and
     * the length tolerance.
     */
    public enum PlayingMode {
        TRAIN,PRACTICE,TEST
    }
    /**
     * Picks how finger moves are smoothed; both modes end each segment at the midpoint between the
     * last accepted point and the new touch.
     */
    public enum BezierMode {
        QUAD,CUBIC
    }
    public Paint axisPaint,dashPaint;
    public Path touchCirclePath,verticalGuide,diagonalGuide,horizontalGuide,antiDiagonalGuide,
            topBorder,leftBorder,bottomBorder,rightBorder;
    public BezierMode bezierMode;
    /**
     * Each state maps an event to the next state, and an event a state does not handle keeps it
     * unchanged. Complete moves every state except Completed to Completed, and Completed ignores
     * every event.
     */
    public enum StrokeState{
        Pending{
            @Override
            public StrokeState transition(StrokeEvent event) {
                // A move that arrives without a down event also starts drawing.
                if(event== StrokeEvent.TouchStart
                        || event== StrokeEvent.TouchMove){
                    return StrokeState.Drawing;
                }else if(event== StrokeEvent.Morphing) {
                    return StrokeState.Morphing;
                } else if(event== StrokeEvent.Complete) {
                    return StrokeState.Completed;
                }
                return this;
            }
        },
        /**
         * Drawing does not accept Morphing, so ACTION_UP sends TouchUp first to get back to
         * Pending before asking for Morphing.
         */
        Drawing{
            @Override
            public StrokeState transition(StrokeEvent event) {
                if(event== StrokeEvent.TouchUp)
                    return StrokeState.Pending;
                else if(event== StrokeEvent.Clean)
                    return StrokeState.Pending;
                else if(event== StrokeEvent.Complete) {
                    return StrokeState.Completed;
                }
                return this;
            }
        },
        /**
         * The state can go from Morphing straight to the fade, without passing through
         * MorphingCompleted.
         */
        Morphing{
            @Override
            public StrokeState transition(StrokeEvent event) {
                if(event== StrokeEvent.MorphingComplete)
                    return StrokeState.MorphingCompleted;
                else if(event== StrokeEvent.FadeLastCompletedStroke)
                    return StrokeState.FadeLastCompleted;
                else if(event== StrokeEvent.Complete) {
                    return StrokeState.Completed;
                }
                return this;
            }
        },
        MorphingCompleted{
            @Override
            public StrokeState transition(StrokeEvent event) {
               if(event== StrokeEvent.FadeLastCompletedStroke)
                    return StrokeState.FadeLastCompleted;
               else if(event== StrokeEvent.Complete) {
                   return StrokeState.Completed;
               }
                return this;
            }
        },
        FadeLastCompleted{
            @Override
            public StrokeState transition(StrokeEvent event) {
               // The end of the fade brings the state back to Pending, ready for the next stroke.
               if(event== StrokeEvent.FadeLastCompletedStrokeComplete)
                    return StrokeState.Pending;
               else if(event== StrokeEvent.Complete) {
                   return StrokeState.Completed;
               }
                return this;
            }
        },
        Completed {
            @Override
            public StrokeState transition(StrokeEvent event) {
                return this;
            }
        };
        public abstract StrokeState transition(StrokeEvent event);

    }
    public enum StrokeEvent {
        TouchStart,
        TouchMove,
        TouchUp,
        Clean,
        Morphing,
        MorphingComplete,
        FadeLastCompletedStroke,
        FadeLastCompletedStrokeComplete,
        Complete
    }

    /**
     * The grid paths stay empty until onMeasure fills them. Progress starts at stroke 1 in the
     * Pending state, in TRAIN mode with cubic smoothing.
     */
    public WhitePaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.strokePaths = new ArrayList<>();
        this.medianPaths = new ArrayList<>();
        this.drawnPaths =  new ArrayList<>();
        this.dotPath = new Path();
        this.morphingPath=new androidx.ui.graphics.Path();
        this.morphStartPoints = new ArrayList<>();
        this.morphEndPoints =new ArrayList<>();
        this.medianPoints = new ArrayList<>();
        this.touchPoints =  new ArrayList<>();
        this.strokeBuilder =new PathParser();
        this.medianBuilder =new PathParser();
        this.currentIndex=1;
        // Green paint for the finger path and for the morphing path.
        this.drawPaint = new Paint();
        this.drawPaint.setAntiAlias(true);
        this.drawPaint.setDither(true);
        this.drawPaint.setColor(Color.GREEN);
        this.drawPaint.setStyle(Paint.Style.STROKE);
        this.drawPaint.setStrokeJoin(Paint.Join.ROUND);
        this.drawPaint.setStrokeCap(Paint.Cap.ROUND);
        this.drawPaint.setStrokeWidth(strokeWidth);

        // Light gray, 40 px wide, for the guide strokes.
        this.guidePaint = new Paint();
        this.guidePaint.setAntiAlias(true);
        this.guidePaint.setDither(true);
        this.guidePaint.setColor(Color.LTGRAY);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.guidePaint.setStrokeJoin(Paint.Join.ROUND);
        this.guidePaint.setStrokeCap(Paint.Cap.ROUND);
        this.guidePaint.setStrokeWidth(guideWidth);

        // Dark gray for the strokes already done.
        this.completedPaint = new Paint();
        this.completedPaint.setAntiAlias(true);
        this.completedPaint.setDither(true);
        this.completedPaint.setColor(Color.DKGRAY);
        this.completedPaint.setStyle(Paint.Style.STROKE);
        this.completedPaint.setStrokeJoin(Paint.Join.ROUND);
        this.completedPaint.setStrokeCap(Paint.Cap.ROUND);
        this.completedPaint.setStrokeWidth(guideWidth);

        // Same as completedPaint, but its alpha is animated from 0 to 255 when a stroke is
        // accepted.
        this.fadePaint = new Paint();
        this.fadePaint.setAntiAlias(true);
        this.fadePaint.setDither(true);
        this.fadePaint.setColor(Color.DKGRAY);
        this.fadePaint.setStyle(Paint.Style.STROKE);
        this.fadePaint.setStrokeJoin(Paint.Join.ROUND);
        this.fadePaint.setStrokeCap(Paint.Cap.ROUND);
        this.fadePaint.setStrokeWidth(guideWidth);


        // Strokes the circle stamp that the dash effect places along the median.
        this.dotPaint = new Paint();
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setDither(true);
        this.dotPaint.setColor(Color.GRAY);
        this.dotPaint.setStyle(Paint.Style.STROKE);
        this.dotPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dotPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dotPaint.setStrokeWidth(12);

       // A circle of radius 20 around the origin; PathDashPathEffect moves it to each stamp
       // position along the median.
       this.dotPath.addCircle(0f,0f,20f, Path.Direction.CW);

        this.axisPaint = new Paint();
        this.touchCirclePath = new Path();

        this.axisPaint.setAntiAlias(true);
        this.axisPaint.setColor(Color.BLUE);
        this.axisPaint.setStyle(Paint.Style.STROKE);
        this.axisPaint.setStrokeJoin(Paint.Join.MITER);
        this.axisPaint.setStrokeWidth(4f);
        this.dashPaint = new Paint();
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setColor(Color.LTGRAY);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 10 px on and 10 px off for the grid and border lines.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        this.dashPaint.setStrokeWidth(dashWidth);

        this.verticalGuide = new Path();
        this.diagonalGuide = new Path();
        this.horizontalGuide = new Path();
        this.antiDiagonalGuide = new Path();
        this.topBorder = new Path();
        this.leftBorder = new Path();
        this.bottomBorder = new Path();
        this.rightBorder = new Path();
        this.dotRunning = false;
        this.validDraw=true;
        this.measureNotifier=new MeasureNotifier();
        this.strokeState=StrokeState.Pending;
        this.playingMode=PlayingMode.TRAIN;
        this.bezierMode=BezierMode.CUBIC;


    }

    /**
     * Builds a square of side 2 × padding around the point and intersects it with the current
     * outline; any overlap counts as on the stroke. For point (200,300) and padding 50 the square
     * is (150,250) to (250,350), and PRACTICE uses 80. With no current outline the result is
     * false.
     */
    public final boolean isOnStroke(Point point){
        androidx.ui.graphics.Path strokePath=getCurrentStrokePath();
        if( strokePath != null){
            float strokePadding = 50f;
            if(playingMode== PlayingMode.PRACTICE){
                strokePadding = 80f;
            }
            Path touchAreaPath =new Path();
            RectF tempPathRect=new RectF();
            Rect rect =new Rect();

            androidx.ui.geometry.Rect touchRect=new androidx.ui.geometry.Rect(point.x-strokePadding,point.y-strokePadding,
                    point.x+strokePadding,point.y+strokePadding);
            // The edges are already whole numbers, because the point is in ints and both paddings
            // are whole.
            rect.set((int) touchRect.getLeft(), (int) touchRect.getTop(), (int) touchRect.getRight(), (int) touchRect.getBottom());
            tempPathRect.set(rect);
            touchAreaPath.addRect(tempPathRect,Path.Direction.CCW);
        // op() replaces touchAreaPath with the intersection. If the operation fails it returns
        // false, which counts as off the stroke.
        if( touchAreaPath.op(strokePath.toFrameworkPath(), Path.Op.INTERSECT)){
            return !touchAreaPath.isEmpty();
        }
        }
        return false;
    }
    /**
     * Milliseconds for one dot pass along a median of 500 px or less.
     */
    static final int defaultStrokeDuration=1000;

    /**
     * The pass time is 1000 ms, doubled when the median is longer than 500 px and halved when
     * guideSpeed is above 1. For a 620 px median at speed 2 that gives 2000 / 2 = 1000 ms. The
     * animator repeats without end until a touch up or another call replaces its listener.
     */
    public void startDotAnimation() {
        if (this.medianPaths.isEmpty()) {
            return;
        }
        try {
            androidx.ui.graphics.Path medianPath =getCurrentMedianPath();
            if (medianPath != null) {
                PathMeasure medianPathMeasure = new PathMeasure(medianPath.toFrameworkPath(), false);
                medianLength = medianPathMeasure.getLength();
                long duration = defaultStrokeDuration;
                if (medianLength > 500) {
                    duration = defaultStrokeDuration * 2;
                }
                if (guideSpeed > 1) {
                    duration = duration / 2;
                }
                dotRunning = true;
                if (dotAnimator == null) {
                    dotAnimator = ValueAnimator.ofFloat(0f, 1f);
                    dotAnimator.setDuration(duration);
                    dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
                } else {
                    // A reused animator only gets the new duration; its repeat setting stays from
                    // when it was created.
                    dotAnimator.setDuration(duration);
                    // The reused animator keeps one update listener, the one added below.
                    dotAnimator.removeAllUpdateListeners();
                }
                dotAnimator.start();
                dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // The animated value v runs from 0 to 1, and dotValue runs along a cosine
                        // curve from 2 down to 1. At v=0 it is 1-(-0.5)+0.5 = 2, at v=0.5 it is
                        // 1.5, and at v=1 it is 1. Times medianLength, this gives a phase from 2L
                        // down to L.
                        float dotValue = 1 - (float) (Math.cos((value + 1) * Math.PI) / 2.0) + 0.5f;
                        dotValue = medianLength * dotValue;
                        // The advance equals the median length, so the circle stamp repeats only
                        // once per median length, and the phase alone sets where it sits.
                        PathDashPathEffect effect = new PathDashPathEffect(dotPath, medianLength,
                                dotValue,
                                PathDashPathEffect.Style.TRANSLATE);
                        dotPaint.setPathEffect(effect);
                        invalidate();
                    }
                });
                invalidate();
            }
        } catch (Exception ex) {
            Log.d("dotanimation",ex.getMessage());
        }
    }
    /**
     * Reads the same string resource that setData parses as the outline, but turns it into nodes
     * through AppUtils.strokeNodes with the current scale and zero offsets. It returns a new list,
     * or null when the resource is missing, when strokeNodes gives null, or when any exception is
     * thrown.
     */
    public final ArrayList<PathNode> loadMedianPoints(int index) {
        ArrayList<PathNode> points = null;
        List<PathNode> tempNodes;
        String error="fail to load median points";
        try {
            LetterPath letterPath = data.paths.get(index);
            Context appContext = this.context;
            Resources resources=appContext .getResources();
            // getIdentifier gives 0 for an unknown name, and getString(0) then throws
            // NotFoundException.
            int resourceId=resources.getIdentifier(letterPath.dataString,"string",appContext.getPackageName());
            String dataString= resources.getString(resourceId);
            if (dataString != null) {
                tempNodes = AppUtils.strokeNodes(dataString, scale, 0, 0);
                if (tempNodes != null) {
                    points = new ArrayList<>(tempNodes);
                }
            }
            return points;
        }catch (Resources.NotFoundException ex){
            error="not found median datastring";
        }catch (Exception ex){
            error="exception "+ex.getMessage();
        }
        Log.e("getMedianPathNodes",error);
        return points;
    }
    /**
     * Layers are painted back to front: a white fill, the dashed grid, the guides for the mode,
     * the finished strokes, the live finger path, the dot, the morphing path, and the overlay
     * marks.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
        canvas.drawPath(this.topBorder, this.dashPaint);
        canvas.drawPath(this.leftBorder, this.dashPaint);
        canvas.drawPath(this.bottomBorder, this.dashPaint);
        canvas.drawPath(this.rightBorder, this.dashPaint);
        canvas.drawPath(this.verticalGuide, this.dashPaint);
        canvas.drawPath(this.diagonalGuide, this.dashPaint);
        canvas.drawPath(this.horizontalGuide, this.dashPaint);
        canvas.drawPath(this.antiDiagonalGuide, this.dashPaint);
        if(playingMode==PlayingMode.TRAIN){
            if(strokePaths.size()>0){
                for(int i=0;i<strokePaths.size();i++){
                    canvas.drawPath(strokePaths.get(i).toFrameworkPath(),guidePaint);
                }
            }
        }else if(playingMode==PlayingMode.PRACTICE || playingMode==PlayingMode.TEST ){
            // Only the current stroke is shown as a guide.
            if(practiceStarted && this.currentIndex>0){
                canvas.drawPath(strokePaths.get(this.currentIndex-1).toFrameworkPath(), guidePaint);
            }
        }
        if(strokePaths.size()>0){
            // Strokes before the current one are done; with currentIndex 3, strokes 0 and 1 are
            // painted dark gray.
            if(this.currentIndex >1){
                for(int i=0;i<this.currentIndex-1;i++){
                    canvas.drawPath(strokePaths.get(i).toFrameworkPath(),completedPaint);
                }
            }
            // The current stroke is painted finished only in Completed, and with fadePaint while
            // its alpha rises in FadeLastCompleted.
            if(strokeState==StrokeState.Completed){
                canvas.drawPath(strokePaths.get(this.currentIndex-1).toFrameworkPath(),completedPaint);
            }else if(strokeState==StrokeState.FadeLastCompleted){
                canvas.drawPath(strokePaths.get(this.currentIndex-1).toFrameworkPath(),fadePaint);
            }
        }
        // Only the last finger path is painted, and only while Drawing; finished strokes show
        // through their outlines instead.
        if (drawnPaths.size() > 0 && this.strokeState==StrokeState.Drawing) {
            androidx.ui.graphics.Path fingerDrawPath = getLastDrawingPath();
            if(fingerDrawPath!=null) {
                if(this.strokeState==StrokeState.Drawing) {
                    canvas.drawPath(fingerDrawPath.toFrameworkPath(), drawPaint);
                }
            }
        }
        // Stroking the whole median with dotPaint shows only the stamped circle, because of the
        // path effect set on each frame. An index outside medianPaths is caught and logged.
        if (dotRunning) {
            try{
                androidx.ui.graphics.Path medianPath= this.medianPaths.get(currentIndex-1);
                if (medianPath!=null) {
                    canvas.drawPath(medianPath.toFrameworkPath(), dotPaint);
                }
            }catch (Exception ex){
                Log.d("runningdot",ex.getMessage());
            }
        }
        if( this.strokeState ==StrokeState.Morphing){
            canvas.drawPath(morphingPath.toFrameworkPath(), drawPaint);
        }
        // Marks the end point of each MoveTo, QuadTo and LineTo node in medianPoints. Other node
        // types are skipped, and so is the very first node of the combined list.
        if(showOverlay){
                PathNode segment;
                float x,y;
                Paint tempPaint=new Paint();
                tempPaint.setAntiAlias(true);
                tempPaint.setDither(true);
                tempPaint.setColor(Color.BLUE);
                tempPaint.setStyle(Paint.Style.STROKE);
                tempPaint.setStrokeJoin(Paint.Join.ROUND);
                tempPaint.setStrokeCap(Paint.Cap.ROUND);
                tempPaint.setStrokeWidth(10);
                if(medianPaths.size()>0){
                    for (int i = 0; i < medianPoints.size() ; i++) {
                        if(i>0) {
                            segment = medianPoints.get(i);
                            if (segment instanceof PathNode.MoveTo) {
                                x = ((PathNode.MoveTo) segment).getX();
                                y = ((PathNode.MoveTo) segment).getY();
                            } else if (segment instanceof PathNode.QuadTo) {
                                x = ((PathNode.QuadTo) segment).getX2();
                                y = ((PathNode.QuadTo) segment).getY2();
                            } else if (segment instanceof PathNode.LineTo) {
                                x = ((PathNode.LineTo) segment).getX();
                                y = ((PathNode.LineTo) segment).getY();
                            } else {
                                continue;
                            }
                            canvas.drawCircle(x, y, 1, tempPaint);
                        }
                    }
                }
        }
    }

    /**
     * The measure specs are ignored; the size is the smaller side of the whole display. On a 1080
     * × 2340 display the view is 1080 px square, with centre lines at 540 and diagonals from
     * corner to corner. The grid paths are added to on each call, not reset.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        DisplayMetrics displayMetrics=Resources.getSystem().getDisplayMetrics();
        this.canvasSize =Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
        this.scale = this.canvasSize / this.referenceSize;
        float x=this.canvasSize;
        float y=x;
        float centerX=x/2f, centerY=y/2f;
        float borderLeft = 0;
        float borderRight=x;
        float borderTop = 0;
        float borderBottom=y;
        this.topBorder.moveTo( borderLeft, borderTop);
        this.topBorder.lineTo( borderRight, borderTop);
        this.leftBorder.moveTo( borderLeft, borderTop);
        this.leftBorder.lineTo( borderLeft, borderBottom);
        this.bottomBorder.moveTo( borderLeft, borderBottom);
        this.bottomBorder.lineTo( borderRight, borderBottom);
        this.rightBorder.moveTo( borderRight, borderBottom);
        this.rightBorder.lineTo( borderRight, borderTop);
        this.verticalGuide.moveTo(centerX,borderTop);
        this.verticalGuide.lineTo(centerX,borderBottom);
        this.diagonalGuide.moveTo(borderLeft,borderTop);
        this.diagonalGuide.lineTo(borderRight,borderBottom);
        this.horizontalGuide.moveTo(borderLeft,centerY);
        this.horizontalGuide.lineTo(borderRight,centerY);
        this.antiDiagonalGuide.moveTo(borderRight,borderTop);
        this.antiDiagonalGuide.lineTo(borderLeft,borderBottom);
        this.setMeasuredDimension((int)x, (int)y);
        // MeasureNotifier sets the changed flag itself, so this reaches observers on every
        // measure.
        this.measureNotifier.notifyObservers("measured");
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX,touchY;
        // Returning false before setData makes the view stop receiving the rest of that gesture.
        if(data==null){
            Log.d("ontouchevent", "pathdata is not ready yet");
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(strokeState==null){
                    break;
                }
                // A touch down starts a stroke from Pending. From Drawing it starts one only while
                // fewer paths are drawn than the letter has strokes. Every other state refuses.
                if(strokeState== StrokeState.Completed){
                    Log.d("touchstart", "not allow drawing, current state "+strokeState);
                }else if((drawnPaths.size()==data.paths.size() || strokeState!= StrokeState.Drawing) && strokeState!= StrokeState.Pending){
                    // No new stroke starts while the last one morphs or fades.
                    Log.d("touchstart", "not allow drawing, current state "+strokeState);
                }else{
                    this.strokeState=this.strokeState.transition(StrokeEvent.TouchStart);
                    touchPoints.clear();
                    touchPoints.add(new PathNode.MoveTo(touchX,touchY));
                    androidx.ui.graphics.Path tempPath = new androidx.ui.graphics.Path();
                    tempPath.moveTo(touchX, touchY);
                    // drawnPaths never grows past the stroke count; once full, moves extend the
                    // last path.
                    if(drawnPaths.size()<data.paths.size()) {
                        drawnPaths.add(tempPath);
                    }
                    lastX = touchX;
                    lastY = touchY;
                    // A stroke that starts off the current outline is marked invalid from its
                    // first point.
                    validDraw=isOnStroke(new Point((int)touchX,(int)touchY));
                    if(!validDraw){
                        Log.d("paper touch start", "not correct draw point");
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(strokeState==null){
                    break;
                }
                if(strokeState== StrokeState.Completed){
                    Log.d("touchmove", "not allow drawing, current state "+strokeState);
                }else if(strokeState!= StrokeState.Drawing) {
                    Log.d("touchmove", "not allow drawing, current state "+strokeState);
                }else{
                    androidx.ui.graphics.Path tempPath;
                    // TouchMove keeps the state in Drawing.
                    this.strokeState=this.strokeState.transition(StrokeEvent.TouchMove);
                    float dx = Math.abs(touchX - lastX);
                    float dy = Math.abs(touchY - lastY);
                    // Moves under 20 px on both axes are skipped, and lastX and lastY stay put, so
                    // small moves build up. From (100,100), a move to (110,115) is ignored and a
                    // move to (110,125) is accepted.
                    if (dx >= 20 || dy >= 20) {
                        // The control point is the last accepted point and the end point is the
                        // midpoint. From (100,100) to (140,120), the segment ends at (120,110).
                        if(this.bezierMode==BezierMode.QUAD) {
                            touchPoints.add(new PathNode.QuadTo(lastX, lastY,
                                    (touchX + lastX) / 2, (touchY + lastY) / 2));
                            tempPath = getLastDrawingPath();
                            if (tempPath != null) {
                                tempPath.quadraticBezierTo(lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2);
                            }
                        }else if(this.bezierMode==BezierMode.CUBIC){
                            // Both control points sit on the last accepted point, so the curve
                            // starts toward it and ends at the same midpoint as in QUAD mode.
                            touchPoints.add(new PathNode.CurveTo(lastX, lastY,lastX, lastY,
                                    (touchX + lastX) / 2, (touchY + lastY) / 2));
                            tempPath = getLastDrawingPath();
                            if (tempPath != null) {
                                tempPath.cubicTo(lastX, lastY,lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2);
                            }
                        }
                        lastX = touchX;
                        lastY = touchY;
                        this.touchCirclePath.reset();
                        this.touchCirclePath.addCircle(this.lastX, this.lastY, 30, Path.Direction.CW);
                    }
                    // Once a point falls off the outline, later points are not checked and the
                    // whole stroke fails.
                    if(validDraw){
                        validDraw=isOnStroke(new Point((int)touchX,(int)touchY));
                        if(!validDraw){
                            Log.d("paper touch move", "not correct draw point");
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if(strokeState==null){
                    break;
                }
                androidx.ui.graphics.Path tempPath;
                if(strokeState== StrokeState.Completed){
                    Log.d("touchup", "not allow drawing, current state "+strokeState);
                }else if(strokeState!= StrokeState.Drawing) {
                    Log.d("touchup", "not allow drawing, current state "+strokeState);
                }else{
                    this.strokeState=this.strokeState.transition(StrokeEvent.TouchUp);
                    // The stroke closes with a straight line from the last midpoint to the last
                    // accepted point; the coordinates of the touch up itself are not used.
                    touchPoints.add(new PathNode.LineTo(lastX, lastY));
                    tempPath = getLastDrawingPath();
                    if (tempPath != null) {
                        tempPath.lineTo(lastX, lastY);
                    }
                    this.touchCirclePath.reset();
                    if(validDraw){
                        validDraw=isOnStroke(new Point((int)lastX,(int)lastY));
                        if(!validDraw){
                            Log.d("paper touch up", "not correct draw point");
                        }
                    }
                    // The guide dot stops each time a stroke ends; a rejected stroke starts it
                    // again below.
                    if(this.dotAnimator!=null) {
                        if (this.dotAnimator.isRunning()) {
                            this.dotRunning = false;
                            this.dotAnimator.end();
                            this.dotAnimator.removeAllUpdateListeners();
                        }
                    }
                    if(validDraw){
                        androidx.ui.graphics.Path fingerDrawPath = getLastDrawingPath();
                        androidx.ui.graphics.Path medianPath =getCurrentMedianPath();
                        boolean lengthOk=false;
                        // Without a finger path or a median for the current stroke, lengthOk stays
                        // false and the stroke is rejected.
                        if(fingerDrawPath!=null && medianPath!=null){
                            float percentageDiff=0.4f;
                            float fingerDrawPathLength,medianPathLength;
                            PathMeasure pathMeasure=new PathMeasure(fingerDrawPath.toFrameworkPath(),false);
                            fingerDrawPathLength=pathMeasure.getLength();
                            pathMeasure=new PathMeasure(medianPath.toFrameworkPath(),false);
                            medianPathLength=pathMeasure.getLength();
                            if(playingMode==PlayingMode.PRACTICE){
                                percentageDiff=0.50f;
                            }
                            // The drawn length must lie within 40% of the median length, or 50% in
                            // PRACTICE. For a 300 px median that means strictly between 180 and
                            // 420 px, or between 150 and 450 px. When the length passes, lengthOk
                            // ends up true, and validDraw keeps that result.
                            if((Math.abs(fingerDrawPathLength-medianPathLength)<percentageDiff * medianPathLength)){
                                lengthOk=true;
                            }
                        }
                        validDraw&=lengthOk;
                        if(!validDraw){
                            Log.d("paper touch up", "not correct draw path length");
                        }
                    }
                    // Alignment takes the stroke index from the number of finger paths held, not
                    // from currentIndex.
                    if(validDraw){
                        float lineLength;
                        boolean alignmentOk=false;
                        if (!drawnPaths.isEmpty()) {
                            int index = drawnPaths.size() - 1;
                            Log.d("align"," index "+index);
                            PathNode startSample, endSample;
                            ArrayList<PathNode> medianNodes = loadMedianPoints(index);
                            // When the nodes cannot be loaded or no touch was recorded,
                            // alignmentOk stays false and the morph is skipped.
                            if (medianNodes != null && !medianNodes.isEmpty() && !touchPoints.isEmpty()) {
                                NwAlignment alignIt = new NwAlignment(medianNodes, touchPoints);
                                // Both aligned paths are resampled into lineCount+1 evenly spaced
                                // points. With sizes 8 and 11, lineCount is 10, and each path is
                                // sampled at 0, L/10, … L of its own length L.
                                int lineCount = Math.max(alignIt.startCopy.size(), alignIt.endCopy.size()) - 1;
                                float posStart[], vecStart[], posEnd[], vecEnd[];
                                alignIt.frozenStart = new ArrayList<>();
                                alignIt.frozenEnd = new ArrayList<>();
                                PathParser tempPathBuilder=new PathParser();
                                tempPathBuilder.addPathNodes(alignIt.startCopy);
                                androidx.ui.graphics.Path startPath = new androidx.ui.graphics.Path();
                                tempPathBuilder.toPath(startPath);
                                PathMeasure measureStart = new PathMeasure(startPath.toFrameworkPath(), false);
                                float lengthStart = measureStart.getLength();
                                lineLength = lengthStart / lineCount;
                                tempPathBuilder=new PathParser();
                                tempPathBuilder.addPathNodes(alignIt.endCopy);
                                androidx.ui.graphics.Path endPath = new androidx.ui.graphics.Path();
                                tempPathBuilder.toPath(endPath);
                                PathMeasure measureEnd = new PathMeasure(endPath.toFrameworkPath(), false);
                                float lengthEnd = measureEnd.getLength();
                                lengthEnd = lengthEnd / lineCount;
                                posStart = new float[2];
                                vecStart = new float[2];
                                posEnd = new float[2];
                                vecEnd = new float[2];
                                // Each list keeps its own first node in front of the LineTo
                                // samples, so both lists hold lineCount+2 nodes before filtering.
                                alignIt.frozenStart.add(alignIt.startCopy.get(0));
                                alignIt.frozenEnd.add(alignIt.endCopy.get(0));
                                for (int i = 0; i <= lineCount; i++) {
                                    measureStart.getPosTan(lineLength * i, posStart, vecStart);
                                    measureEnd.getPosTan(lengthEnd * i, posEnd, vecEnd);
                                    startSample = new PathNode.LineTo(posStart[0], posStart[1]);
                                    endSample = new PathNode.LineTo(posEnd[0], posEnd[1]);
                                    alignIt.frozenStart.add(startSample);
                                    alignIt.frozenEnd.add(endSample);
                                }
                                Iterator[] iterators={alignIt.frozenStart.iterator(),alignIt.frozenEnd.iterator()};
                                for (Iterator iterator:iterators) {
                                    while(iterator.hasNext()){
                                        PathNode segment=(PathNode)iterator.next();
                                        PathNode.MoveTo moveTo=new PathNode.MoveTo(0f,0f);
                                        // Any node equal to a MoveTo at the origin is dropped.
                                        // This can leave the two lists with different sizes, which
                                        // the size check below catches.
                                        if(segment.equals(moveTo)){
                                            iterator.remove();
                                        }
                                    }
                                }
                                morphStartPoints.clear();
                                morphStartPoints.addAll(0, alignIt.frozenStart);
                                morphEndPoints.clear();
                                morphEndPoints.addAll(0, alignIt.frozenEnd);
                                alignmentOk = true;
                            }
                        }
                        // When any check fails, no morph starts; the state stays Pending and the
                        // finger path stays in drawnPaths without being drawn.
                        if(alignmentOk && !morphStartPoints.isEmpty()
                                && !morphEndPoints.isEmpty() && (morphStartPoints.size()==morphEndPoints.size())){
                                    // Moves the state from Pending to Morphing.
                                    this.strokeState=this.strokeState.transition(StrokeEvent.Morphing);
                            // The animated value goes from the morphEndPoints list to the
                            // morphStartPoints list, and AlignmentEvaluator computes each step.
                            this.morphAnimator = ValueAnimator.ofObject(new AlignmentEvaluator(),
                                    morphEndPoints, morphStartPoints);
                            morphAnimator.setDuration(morphDuration);
                            // The fade begins at alpha 0, so the finished stroke is invisible
                            // until the morph ends. ObjectAnimator then drives Paint.setAlpha from
                            // 0 to 255. With the default 500 ms morph, the whole sequence takes
                            // 750 ms.
                            this.fadePaint.setAlpha(0);
                            ObjectAnimator fadeAnimator=ObjectAnimator.ofInt(this.fadePaint,"alpha", 0,255);
                            fadeAnimator.setDuration(250);
                            AnimatorSet set = new AnimatorSet();
                            set.play(morphAnimator).before(fadeAnimator);
                            set.start();
                            morphAnimator.addUpdateListener(new MorphUpdateListener(this) );
                            morphAnimator.addListener(new MorphAnimatorListener(this) );
                            fadeAnimator.addUpdateListener(new FadeUpdateListener(this));
                            fadeAnimator.addListener(new FadeAnimatorListener(this));
                            set.addListener(new MorphSetListener(this));
                        }
                    }else{
                        Log.d("paper", "failed draw");
                        // A rejected stroke's finger path is cleared and removed, so the same
                        // stroke is asked for again.
                        if(this.drawnPaths.size()>0) {
                            androidx.ui.graphics.Path fingerDrawPath = getLastDrawingPath();
                            if(fingerDrawPath !=null) {
                                fingerDrawPath.reset();
                                drawnPaths.remove(drawnPaths.size() - 1);
                            }
                        }
                        // The state is already Pending after TouchUp, and Clean keeps it there.
                        this.strokeState=this.strokeState.transition(StrokeEvent.Clean);
                        invalidate();
                        // The dot comes back in TRAIN, and in PRACTICE once practice has started,
                        // but never in TEST.
                        if(playingMode==PlayingMode.PRACTICE){
                            if(practiceStarted)
                                startDotAnimation();
                        }else if(playingMode==PlayingMode.TRAIN){
                            startDotAnimation();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped like a rejected one, and the same stroke is next.
                if(strokeState== StrokeState.Drawing){
                    drawnPaths.remove(drawnPaths.size() - 1);
                    this.strokeState=this.strokeState.transition(StrokeEvent.Clean);
                }
                break;
            default:
                // Other actions, such as extra pointers, are reported handled without a redraw.
                return true;
        }
        // Returning true keeps the view receiving the rest of the gesture.
        invalidate();
        return true;
    }
    /**
     * Resets progress to the first stroke in Pending and rebuilds every outline and median from
     * the letter's resources. The nodes are scaled by the current scale, so this must run after
     * onMeasure; otherwise every point collapses to the origin.
     */
    public void setData(LetterDetail pathData) {
        androidx.ui.graphics.Path strokePath;
        List<PathNode> parsedNodes = new ArrayList<>();
        ArrayList<PathNode> scaledNodes = new ArrayList<>();
        this.data = pathData;
        strokePaths.clear();
        medianPaths.clear();
        drawnPaths.clear();
        this.currentIndex=1;
        dotRunning=false;
        practiceStarted=false;
        this.validDraw= true;
        this.strokeState=StrokeState.Pending;
        this.itemCount= this.data.paths.size();
        for (int i = 0; i <this.data.paths.size(); i++) {
            this.strokeBuilder.clear();
            parsedNodes.clear();
            // Each stroke starts with no previous node, so its first node is taken as it is.
            PathNode previousSegment = null;// need to start with first point
            PathNode segment;
        LetterPath path=this.data.paths.get(i);
            try{
                Context appContext = this.context;
                Resources resources=appContext .getResources();
                int resourceId=resources.getIdentifier(path.dataString,"string",appContext.getPackageName());
                String dataString= resources.getString(resourceId);
                if (dataString != null) {//valid background path
                    strokePath = new androidx.ui.graphics.Path();
                    this.strokeBuilder.parsePathString(dataString);
                    parsedNodes = this.strokeBuilder.toNodes();
                    if (parsedNodes.size() > 0) {
                        this.medianBuilder.clear();
                        scaledNodes.clear();
                        for (int j = 0; j < parsedNodes.size(); j++) {
                            segment = parsedNodes.get(j);
                            if (previousSegment != null) {
                                // previousSegment holds the previous converted node, and each
                                // later node is converted relative to it before scaling.
                                previousSegment = AppUtils.absoluteNode(parsedNodes.get(j), previousSegment);
                            } else {//for the first point in each path
                                previousSegment = segment;
                            }
                            segment = AppUtils.scaledNode(previousSegment, this.scale);
                            scaledNodes.add(segment);
                        }
                        this.medianBuilder.addPathNodes(scaledNodes);
                    }
                    this.medianBuilder.toPath(strokePath);
                    // A stroke whose resource is missing adds no outline, and the exception is
                    // only logged.
                    this.strokePaths.add(strokePath);
                }
            }catch (Resources.NotFoundException ex){
                Log.d("setdata","not found string");
            }
        }
        // medianPoints is rebuilt only when the overlay is on; otherwise it keeps what it had.
        if (this.showOverlay) {
            this.medianPoints.clear();
        }
        for (int i = 0; i < this.data.paths.size(); i++) {
            this.strokeBuilder.clear();
            this.medianBuilder.clear();
            if (scaledNodes != null) {
                scaledNodes.clear();
            }
            // loadMedianPoints gives a new list each time, or null for a stroke that cannot be
            // read; such a stroke adds no median.
            scaledNodes = loadMedianPoints(i);
            if(scaledNodes!=null) {
                if (this.showOverlay) {
                    this.medianPoints.addAll(scaledNodes);
                }
                this.medianBuilder.addPathNodes(scaledNodes);
                strokePath = new androidx.ui.graphics.Path();
                this.medianBuilder.toPath(strokePath);
                this.medianPaths.add(strokePath);
            }
        }
        // In TRAIN the dot starts right away; the other modes wait for startPractice.
        if(this.playingMode==PlayingMode.TRAIN) {
            startDotAnimation();
        }
        invalidate();
    }
    /**
     * Returns the stroke being drawn, or null when no finger path exists.
     */
    private androidx.ui.graphics.Path getLastDrawingPath(){
        androidx.ui.graphics.Path drawnPath=null;
        if(this.drawnPaths.size()>0){
            drawnPath=this.drawnPaths.get(this.drawnPaths.size()-1);
        }
        return drawnPath;
    }
    /**
     * Returns null when currentIndex is outside 1 to the number of medians.
     */
    private androidx.ui.graphics.Path getCurrentMedianPath(){
        androidx.ui.graphics.Path medianPath = null;
        if(currentIndex >0
                && currentIndex <=this.medianPaths.size()){
            medianPath=this.medianPaths.get(this.currentIndex -1);
        }
        return medianPath;
    }
    /**
     * Returns null when currentIndex is outside 1 to the number of outlines.
     */
    private androidx.ui.graphics.Path getCurrentStrokePath(){
        androidx.ui.graphics.Path strokePath = null;
        if(currentIndex >0
                && currentIndex <=this.strokePaths.size()){
            strokePath=this.strokePaths.get(this.currentIndex -1);
        }
        return strokePath;
    }
    /**
     * Runs once per letter in PRACTICE or TEST and not after Completed; setData clears
     * practiceStarted again.
     */
    public void startPractice(){
        if((this.playingMode==PlayingMode.PRACTICE || this.playingMode==PlayingMode.TEST) && !this.practiceStarted
                && this.strokeState!=StrokeState.Completed){
            practiceStarted=true;
            this.startDotAnimation();
        }
    }
    @Override
    public void finalize() throws Throwable {
        Log.d("paper","clean object");
    }
    public BezierMode getBezierMode() {
        return bezierMode;
    }
    public PlayingMode getPlayingMode() {
        return playingMode;
    }
    public void setBezierMode(BezierMode bezierMode) {
        this.bezierMode = bezierMode;
    }
    /**
     * Takes effect the next time the dot starts, when speeds above 1 halve its pass time.
     */
    public void setGuideSpeedSettings (int speed){
        this.guideSpeed=speed;
    }
    /**
     * Nothing is redrawn and the dot is not restarted; the new mode applies from the next draw and
     * touch.
     */
    public void setPlayingMode(PlayingMode mode){
        this.playingMode=mode;
    }
    /**
     * TRAIN becomes PRACTICE; any other mode becomes TRAIN.
     */
    public void changePlayingMode(){
        this.playingMode=this.playingMode==PlayingMode.TRAIN ? PlayingMode.PRACTICE : PlayingMode.TRAIN;
    }
    /**
     * Starts the current letter again from its first stroke.
     */
    public void reset(){
        // Without data this does nothing. With data, setData also restarts the dot in TRAIN.
        if(this.data!=null){
            setData(this.data);
        }
    }
    public MeasureNotifier getMeasureNotifier() {
        return measureNotifier;
    }

    /**
     * Observable only notifies once its changed flag is set; both overrides set it first so that
     * every call reaches the observers.
     */
    public class MeasureNotifier extends Observable {
        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }

}
