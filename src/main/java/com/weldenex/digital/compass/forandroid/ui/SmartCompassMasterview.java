/*
 * Draws a compass dial as a square custom view and tilts it in 3D while a finger presses on it.
 * Callers push a heading through setVal, which turns the tick ring and its labels by minus that
 * many degrees. Callers push a three-axis vector through setMetric, which is low-pass filtered and
 * turned into the pixel offset of a bubble at the dial centre; the bubble is shown only while
 * direction mode is off. Each onDraw applies the camera tilt first, then paints the gradient disc,
 * the turning scale with its fixed crosshair, the fixed top marker and, in direction mode, an
 * arrow at directionVal. Touch input sets the tilt and a small shift, and lifting the finger
 * starts a one-second animator that springs both back to zero.
 */
package com.weldenex.digital.compass.forandroid.ui;

import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weldenex.digital.compass.forandroid.R;
import com.weldenex.digital.compass.forandroid.util.DisplayUtils;

public class SmartCompassMasterview extends View {
    /**
     * Radius of the tick ring, set in onMeasure to four fifths of mOutSideRadius; ticks, labels,
     * the arrow and the inner disc are all placed from it.
     */
    private int mCircumRadius;
    private Paint mDeepGrayPaint, mLightGrayPaint;
    private Paint mlineCeterPaint, mCircleCenterPaint;
    // 最大旋转角度
    private float mMaxCameraRotate;
    // 最大移动距离
    private float mMaxCameraTranslate;

    // 摄像机旋转角度
    private float mCameraRotateX;
    private float mCameraRotateY;
    // 摄像机移动距离
    private float mCameraTranslateX;
    private float mCameraTranslateY;

    /**
     * Spring-back animator from startRestore, kept so that a new touch can cancel it before its
     * listener overwrites the finger's values.
     */
    private ValueAnimator mValueAnimator;
    private Rect mPositionRect, mCenterTextRect, mSencondRect, mThirdRect;

    private Shader mInnerShader;
    private Paint mInnerPaint;

    /**
     * Set in onMeasure; mCenterX equals width / 2 and is the pivot of each 1.5° step of the scale.
     */
    private int mCenterX, mCenterY;
    private Matrix mCameraMatrix;
    private Camera mCamera;
    /**
     * Side of the square view chosen in onMeasure; the dial centre is (width / 2, mTextHeight +
     * mOutSideRadius), and getPercent divides by it.
     */
    private int width;
    /**
     * Canvas of the current onDraw call; the draw helpers take no canvas argument and paint
     * through this one, so they work only during a draw pass.
     */
    private Canvas mCanvas;
    private Paint mCenterPaint, mNorthPaint;
    private Paint mSamllDegreePaint, mOthersPaint, mTrianglePaint;
    /**
     * Top margin above the dial, fixed at 50 px in onMeasure and not scaled.
     */
    private int mTextHeight;
    private int mOutSideRadius;
    private Paint mLineCenterTop, mArrowLine;
    /**
     * val is the heading in degrees, and the scale is drawn turned by -val; xMetric and yMetric
     * are the bubble's pixel offsets, subtracted from the dial centre's x and y.
     */
    private float val,xMetric,yMetric;
    /**
     * Weight of each new sample in lowPass: every call moves the stored vector 30% of the way
     * towards the input.
     */
    private float BETA=0.3f;
    /**
     * Bubble radius, 20 px at scalle 1; together with wLineCenter it limits the bubble's travel to
     * wLineCenter / 2 - sizeCricle / 2, which is 90 px at scalle 1.
     */
    private int sizeCricle;
    private int wLineCenter;
    /**
     * Dial angle in degrees that the arrow points to; drawn only while isDirection is true.
     */
    private float directionVal;
    private boolean isDirection;
    /**
     * Screen-size factor set in the constructor; most pixel sizes and text sizes are multiplied by
     * it.
     */
    private float scalle = 1f;
    private Paint mCircleCorePaint;

    /**
     * Stores the arrow target without invalidating, so it shows on the next redraw caused by
     * setVal, setMetric, the spring-back or the system.
     */
    public void setDirectionVal(float directionVal) {
        this.directionVal = directionVal;
    }
    /**
     * When true, onDraw adds the arrow and the scale skips the bubble; like setDirectionVal it
     * does not invalidate.
     */
    public void setDirection(boolean direction) {
        isDirection = direction;
    }
    public boolean isDirection() {
        return isDirection;
    }

    /**
     * Filtered sensor vector. After the first setMetric it is the caller's first array itself,
     * because lowPass returns its input when output is null, and later calls filter into that
     * array in place.
     */
    private float[] mGravity;
    /**
     * Negated offsets saved by the previous setMetric; startInclinationX becomes the next call's
     * xMetric.
     */
    private double startInclinationX;
    private double startInclinationY;
    /**
     * Bubble offsets in pixels computed by getInclinations from the filtered vector.
     */
    private double currentInclinationX;
    private double currentInclinationY;
    /**
     * mMetrics needs at least three entries. Example at scalle 1: a filtered (3, 4, 0) has length
     * 5, so currentInclinationX = -0.6 × 90 = -54 and currentInclinationY = 0.8 × 90 = 72. yMetric
     * becomes -72, which puts the bubble 72 px below centre now; 54 is saved and becomes xMetric
     * on the next call, which puts the bubble 54 px left of centre.
     */
    public void setMetric(float[] mMetrics) {
        // On the first call the sample is taken unfiltered, so the filter starts from it.
        mGravity = lowPass(mMetrics,mGravity,BETA);
        getInclinations();
        // Takes the value saved by the previous call, so the horizontal offset trails the vertical
        // one by one sample.
        xMetric = (float) startInclinationX;
        yMetric = (float) -currentInclinationY;

        startInclinationX =-currentInclinationX;
        startInclinationY =-currentInclinationY;
        invalidate();
    }

    /**
     * Redraws at the new heading: the scale turns by -val, each numeric label counter-turns by val
     * to stay upright, and the arrow turns by -val + directionVal.
     */
    public void setVal(float val) {
        this.val = val;
        invalidate();
    }

    public SmartCompassMasterview(Context context) {
        this(context, null);

    }

    public SmartCompassMasterview(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * scalle is the x value from DisplayUtils.getScreenResolution divided by 1080. For example,
     * 720 gives about 0.667, a 6.67° maximum tilt and a 13 px bubble. Paints are built once here
     * and reused every frame; mDeepGrayPaint and mSamllDegreePaint are recoloured while drawing.
     */
    public SmartCompassMasterview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sizeDm = DisplayUtils.getScreenResolution(context).x;
        float base = 1080;
        scalle = sizeDm / base;
        mMaxCameraRotate = 10 * scalle;
        val = 0;
        xMetric = 0;
        yMetric = 0;
        BETA = 0.3f;
        sizeCricle = (int) (20 * scalle);
        wLineCenter = (int) (200 * scalle);
        directionVal = 0;
        isDirection = false;
        mDeepGrayPaint = new Paint();
        mDeepGrayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDeepGrayPaint.setAntiAlias(true);
        mDeepGrayPaint.setStrokeCap(Paint.Cap.ROUND);
        mDeepGrayPaint.setColor(context.getResources().getColor(R.color.white));

        mLineCenterTop = new Paint();
        mLineCenterTop.setStyle(Paint.Style.FILL_AND_STROKE);
        mLineCenterTop.setAntiAlias(true);
        mLineCenterTop.setStrokeWidth(8 * scalle);
        mLineCenterTop.setStrokeCap(Paint.Cap.ROUND);
        mLineCenterTop.setColor(context.getResources().getColor(R.color.white));

        mArrowLine = new Paint();
        mArrowLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mArrowLine.setAntiAlias(true);
        mArrowLine.setStrokeWidth(8 * scalle);
        mArrowLine.setStrokeCap(Paint.Cap.ROUND);
        mArrowLine.setColor(context.getResources().getColor(R.color.red));


        mLightGrayPaint = new Paint();
        mLightGrayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLightGrayPaint.setAntiAlias(true);
        mLightGrayPaint.setStrokeCap(Paint.Cap.ROUND);
        mLightGrayPaint.setColor(context.getResources().getColor(R.color.deepGray));

        mlineCeterPaint = new Paint();
        mlineCeterPaint.setStyle(Paint.Style.FILL);
        mlineCeterPaint.setAntiAlias(true);
        mlineCeterPaint.setColor(context.getResources().getColor(R.color.white));

        mCircleCenterPaint = new Paint();
        mCircleCenterPaint.setStyle(Paint.Style.FILL);
        mCircleCenterPaint.setAntiAlias(true);
        mCircleCenterPaint.setColor(context.getResources().getColor(R.color.white_tranfer));

        mCircleCorePaint = new Paint();
        mCircleCorePaint.setStyle(Paint.Style.FILL);
        mCircleCorePaint.setAntiAlias(true);
        mCircleCorePaint.setColor(Color.WHITE);

        mTrianglePaint = new Paint();
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setColor(context.getResources().getColor(R.color.white));

        mNorthPaint = new Paint();
        mNorthPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mNorthPaint.setAntiAlias(true);
        mNorthPaint.setStrokeCap(Paint.Cap.ROUND);
        mNorthPaint.setStrokeWidth(2 * scalle);
        mNorthPaint.setTextSize(65 * scalle);
        mNorthPaint.setColor(context.getResources().getColor(R.color.red));

        mOthersPaint = new Paint();
        mOthersPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOthersPaint.setStrokeCap(Paint.Cap.ROUND);
        mOthersPaint.setStrokeWidth(2 * scalle);
        mOthersPaint.setAntiAlias(true);
        mOthersPaint.setTextSize(65 * scalle);
        mOthersPaint.setColor(context.getResources().getColor(R.color.white));

        mPositionRect = new Rect();
        mCenterTextRect = new Rect();
        mCenterPaint = new Paint();
        mCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setTextSize(80 * scalle);
        mCenterPaint.setColor(context.getResources().getColor(R.color.white));

        mSamllDegreePaint = new Paint();
        mSamllDegreePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mSamllDegreePaint.setAntiAlias(true);
        mSamllDegreePaint.setTextSize(50 * scalle);
        mSamllDegreePaint.setColor(context.getResources().getColor(R.color.white));
        mSencondRect = new Rect();
        mThirdRect = new Rect();

        mInnerPaint = new Paint();
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setAntiAlias(true);
        mCameraMatrix = new Matrix();
        mCamera = new Camera();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cached for the helpers below, which draw through mCanvas.
        mCanvas = canvas;
        // An exception from any helper ends the frame silently, and the helpers after it are
        // skipped for that frame.
        try {
            // The tilt is concatenated first so that everything drawn after it, arrow included,
            // tilts together. Later steps paint over earlier ones: the scale covers the disc, and
            // the marker and arrow cover the scale.
            set3DMetrix();
            drawInnerCricle();
            drawCompassDegreeScale();
            drawLineTop();
            if (isDirection){
                drawArrow();
            }
        } catch (Exception ex) {
        }

    }

    private void drawLineTop() {
        // Fixed white marker on the vertical axis, running from 40*scalle inside the tick ring up
        // to 20*scalle above the top margin's lower edge. It is drawn after the scale's restore,
        // so it stays put while the scale turns under it.
        mCanvas.drawLine(width / 2, (mTextHeight + mOutSideRadius) - mCircumRadius+40*scalle, width / 2, mTextHeight-20*scalle, mLineCenterTop);
    }

    private void drawArrow() {
        // Turns the arrow so it points at dial value directionVal while the dial is turned by -val.
        // The rotate after drawing is the exact inverse, so later drawing is unaffected.
        mCanvas.rotate(-val + directionVal, width / 2, (mTextHeight + mOutSideRadius));
        // The line spans the full ring diameter through the dial centre.
        mCanvas.drawLine(width / 2, (mTextHeight + mOutSideRadius) - mCircumRadius, width / 2, (mTextHeight + mOutSideRadius) + mCircumRadius, mArrowLine);
        // The triangle sits 20*scalle beyond the ring's top with a 35 px unscaled size.
        drawTriangle(mCanvas,mArrowLine, width / 2, (int) ((mTextHeight + mOutSideRadius) - mCircumRadius -20*scalle), 35);
        mCanvas.rotate(val - directionVal, width / 2, (mTextHeight + mOutSideRadius));
    }

    /**
     * The matrix is reset and the camera is saved and restored around the rotations, so a frame's
     * tilt does not pile up on the previous one. With both rotations at zero the matrix is a pure
     * translation by the finger's shift.
     */
    private void set3DMetrix() {
        // 重置矩阵
        mCameraMatrix.reset();

        // 保存相机状态
        mCamera.save();
        // x,y方向上进行旋转
        mCamera.rotateX(mCameraRotateX);
        mCamera.rotateY(mCameraRotateY);

        // 将旋转变换作用到 matrix 上
        mCamera.getMatrix(mCameraMatrix);
        // 恢复相机状态
        mCamera.restore();

        // 设置旋转中心为 View 中心
        // The finger's shift moves the centre that the dial returns to.
        mCameraMatrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
        mCameraMatrix.postTranslate(getWidth() / 2 + mCameraTranslateX, getHeight() / 2 + mCameraTranslateY);
        // 将旋转变换作用到画布上
        mCanvas.concat(mCameraMatrix);
    }

    /**
     * The disc is 40 px (unscaled) smaller than the tick ring, #323232 at the centre fading to
     * black at its edge, and its shader is rebuilt every frame. When mCircumRadius is 40 or less
     * the radius is not positive, RadialGradient throws, and onDraw's catch drops the frame.
     */
    private void drawInnerCricle() {
        mInnerShader = new RadialGradient(width / 2, (mTextHeight + mOutSideRadius), mCircumRadius - 40, Color.parseColor("#323232"), Color.BLACK, Shader.TileMode.CLAMP);
        mInnerPaint.setShader(mInnerShader);
        mCanvas.drawCircle(width / 2, (mTextHeight + mOutSideRadius), mCircumRadius - 40, mInnerPaint);
    }

    /**
     * A translucent disc of radius sizeCricle with a solid white core of 5*scalle, offset from the
     * dial centre by (-xMetric, -yMetric).
     */
    private void drawCircleCenter() {
        mCanvas.drawCircle(width / 2 - xMetric, (mTextHeight + mOutSideRadius) - yMetric, sizeCricle, mCircleCenterPaint);
        mCanvas.drawCircle(width / 2 - xMetric, (mTextHeight + mOutSideRadius) - yMetric, 5*scalle, mCircleCorePaint);
    }



    /**
     * Crosshair through the dial centre, each arm a quarter of mOutSideRadius long; the 5 px
     * stroke is not scaled, and mCanvas must come from an onDraw in progress.
     */
    public void drawCenterCompass() {
        mlineCeterPaint.setStrokeWidth(5);
        mCanvas.drawLine((width / 2 - mOutSideRadius / 4), (mTextHeight + mOutSideRadius), (width / 2 + mOutSideRadius / 4), (mTextHeight + mOutSideRadius), mlineCeterPaint);
        mCanvas.drawLine((width / 2), (mTextHeight + mOutSideRadius * 5 / 4), (width / 2), (mTextHeight + mOutSideRadius * 3 / 4), mlineCeterPaint);
    }

    private void drawCompassDegreeScale() {
        // One save/restore covers the whole scale, so the -val turn and the 240 step rotations do
        // not carry over to drawLineTop or drawArrow.
        mCanvas.save();

        mNorthPaint.getTextBounds("N", 0, "N".length(), mPositionRect);
        int mNorthWidth = mPositionRect.width();
        int mNorthHeight = mPositionRect.height();
        mNorthPaint.getTextBounds("W", 0, "W".length(), mPositionRect);
        int mWestWidth = mPositionRect.width();
        int mWestHeight = mPositionRect.height();
        // End index 1 measures only the character "3", so both rects get the same size.
        mSamllDegreePaint.getTextBounds("30", 0, 1, mSencondRect);
        int mSencondWidth = mSencondRect.width();
        int mSencondHeight = mSencondRect.height();
        mSamllDegreePaint.getTextBounds("30", 0, 1, mThirdRect);
        int mThirdWidth = mThirdRect.width();
        int mThirdHeight = mThirdRect.height();
        // Crosshair and bubble are drawn before the rotate below, so they stay fixed on screen.
        drawCenterCompass();
        if (!isDirection){
            drawCircleCenter();
        }


        /**
         * 实现原理：
         * 1.控制方向标的旋转使得方向标的角度和实际角度一致
         * 2.控制方向标的旋转使得方向标上的文字处于水平方向
         */
        mCanvas.rotate(-val, this.width / 2, (mTextHeight + mOutSideRadius));
        // Each pass draws at the top of the dial and then turns the canvas 1.5° about the centre;
        // 240 × 1.5 = 360, so step i lands at i × 1.5 degrees, e.g. i = 20 at 30° and i = 60 at
        // 90°.
        for (int i = 0; i < 240; i++) {

            if (i == 0) {
                // mDeepGrayPaint is shared by all long ticks, so the red set here must be undone
                // by the white branch on each later long tick.
                mDeepGrayPaint.setStrokeWidth(10 * scalle);
                mDeepGrayPaint.setColor(getResources().getColor(R.color.red));
                mCanvas.drawLine(getWidth() / 2, (mTextHeight + mOutSideRadius) - mCircumRadius-40*scalle, getWidth() / 2, (mTextHeight + mOutSideRadius) - mCircumRadius+40*scalle, mDeepGrayPaint);
            } else if (i == 60 || i == 120 || i == 180 || i == 20 || i == 40 || i == 80 || i == 100 || i == 140 || i == 160 || i == 200 || i == 220) {
                mDeepGrayPaint.setColor(getResources().getColor(R.color.white));
                mDeepGrayPaint.setStrokeWidth(8 * scalle);
                mCanvas.drawLine(getWidth() / 2, (mTextHeight + mOutSideRadius) - mCircumRadius-40*scalle, getWidth() / 2, (mTextHeight + mOutSideRadius) - mCircumRadius+40*scalle, mDeepGrayPaint);
            } else {
                // Remaining even steps, one every 3°, get a short gray tick running inwards from
                // the ring; odd steps draw no tick.
                if (i % 2 == 0) {
                    mLightGrayPaint.setStrokeWidth(8 * scalle);
                    mCanvas.drawLine(getWidth() / 2, (mTextHeight + mOutSideRadius) - mCircumRadius, getWidth() / 2, (mTextHeight + mOutSideRadius) - mCircumRadius+40*scalle, mLightGrayPaint);

                }
            }

            //这里逆回去转是因为这里属于矫正文字的绘制方向,
            // 使得每个角度的文字处于水平方向,
            // 不然文字会跟着刻度线的转向而转向,看着太奇怪
            // 顺时针转动是正数，逆时针是负数
            if (i == 0) {
                // Here the canvas stands at -val, so turning by +val about a point near the label
                // cancels it and "0" is drawn upright; the opposite rotate restores the step's
                // frame.
                mSamllDegreePaint.setColor(getResources().getColor(R.color.red));
                mCanvas.rotate(val, (this.width / 2) - (mNorthWidth / 2)+20*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-120*scalle + mThirdHeight);

                mCanvas.drawText("0", (this.width / 2) - (mThirdWidth / 2)-10*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-100*scalle + mThirdHeight, mSamllDegreePaint);
                mCanvas.rotate(-val, (this.width / 2) - (mNorthWidth / 2)+20*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-120*scalle + mThirdHeight);

                // Reset because the other numeric labels share this paint and must stay white on
                // this and later frames.
                mSamllDegreePaint.setColor(getResources().getColor(R.color.white));
                // Letters are not counter-turned, so N, E, S, W and the intercardinals turn with
                // the dial; N alone uses the red mNorthPaint.
                mCanvas.drawText("N", (this.width / 2) - (mNorthWidth / 2)-10*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius+60*scalle + mNorthHeight, mNorthPaint);

            } else if (i == 30) {
                // i = 30 is 45° on the dial.
                mCanvas.drawText("NE", (this.width / 2) - (mNorthWidth / 2)-10*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius+80*scalle + mNorthHeight, mOthersPaint);
            } else if (i == 60) {
                // At i = 60 the canvas stands at -val + 90, so val - 90 brings the text to a net
                // 0°; every numeric label from 30 to 330 repeats this pattern with its own angle.
                mCanvas.rotate(val - 90, (this.width / 2) - (mThirdWidth / 2)+10*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-120*scalle + mThirdHeight);

                mCanvas.drawText("90", (this.width / 2) - (mThirdWidth / 2)-20*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-100*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 90, (this.width / 2) - (mThirdWidth / 2)+10*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-120*scalle + mThirdHeight);

                mCanvas.drawText("E", (this.width / 2) - (mNorthWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius+60*scalle + mNorthHeight, mOthersPaint);
            } else if (i == 95) {
                // i = 95 corresponds to 142.5° on the dial, and i = 155 below to 232.5°.
                mCanvas.drawText("SE", (this.width / 2) - (mNorthWidth / 2)-40*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius+80*scalle + mNorthHeight, mOthersPaint);
            } else if (i == 120) {
                mCanvas.rotate(val - 180, (this.width / 2) - (mThirdWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("180", (this.width / 2) - (mThirdWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 180, (this.width / 2) - (mThirdWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("S", (this.width / 2) - (mNorthWidth / 2)-10*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius+60*scalle + mNorthHeight, mOthersPaint);

            } else if (i == 155) {
                mCanvas.drawText("SW", (this.width / 2) - (mNorthWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius+80*scalle + mNorthHeight, mOthersPaint);
            } else if (i == 180) {
                mCanvas.rotate(val - 270, (this.width / 2) - (mThirdWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("270", (this.width / 2) - (mThirdWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 270, (this.width / 2) - (mThirdWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("W", (this.width / 2) - (mWestWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius+60*scalle + mWestHeight, mOthersPaint);

            } else if (i == 210) {
                // i = 210 is 315° on the dial.
                mCanvas.drawText("NW", (this.width / 2) - (mNorthWidth / 2)-30*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius+80*scalle + mNorthHeight, mOthersPaint);

            } else if (i == 20) {
                mCanvas.rotate(val - 30, (this.width / 2) - (mSencondWidth / 2) + 10, (mTextHeight + mOutSideRadius) - mCircumRadius-120*scalle + mSencondHeight);

                mCanvas.drawText("30", (this.width / 2) - (mSencondWidth / 2)-20*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-100*scalle + mSencondHeight, mSamllDegreePaint);
                mCanvas.rotate(-val + 30, (this.width / 2) - (mSencondWidth / 2) + 10, (mTextHeight + mOutSideRadius) - mCircumRadius-120*scalle + mSencondHeight);

            } else if (i == 40) {
                mCanvas.rotate(val - 60, (this.width / 2) - (mSencondWidth / 2) + 10, (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mSencondHeight);

                mCanvas.drawText("60", (this.width / 2) - (mSencondWidth / 2)-20*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mSencondHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 60, (this.width / 2) - (mSencondWidth / 2) + 10, (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mSencondHeight);

            } else if (i == 80) {
                mCanvas.rotate(val - 120, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("120", (this.width / 2) - (mThirdWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 120, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

            } else if (i == 100) {
                mCanvas.rotate(val - 150, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("150", (this.width / 2) - (mThirdWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 150, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

            } else if (i == 140) {
                mCanvas.rotate(val - 210, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("210", (this.width / 2) - (mThirdWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 210, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

            } else if (i == 160) {
                mCanvas.rotate(val - 240, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("240", (this.width / 2) - (mThirdWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 240, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

            } else if (i == 200) {
                mCanvas.rotate(val - 300, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("300", (this.width / 2) - (mThirdWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 300, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

            } else if (i == 220) {
                mCanvas.rotate(val - 330, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

                mCanvas.drawText("330", (this.width / 2) - (mThirdWidth / 2)-60*scalle, (mTextHeight + mOutSideRadius) - mCircumRadius-110*scalle + mThirdHeight, mSamllDegreePaint);

                mCanvas.rotate(-val + 330, (this.width / 2) - (mSencondWidth / 2), (mTextHeight + mOutSideRadius) - mCircumRadius-130*scalle + mThirdHeight);

            }
            // Advances one step; mCenterX equals width / 2, the dial centre's x.
            mCanvas.rotate(1.5f, this.mCenterX, (mTextHeight + mOutSideRadius));

        }

        // Undoes -val and the full 360° of step rotations at once.
        mCanvas.restore();

    }

    /**
     * Fills an upward-pointing triangle centred on (x, y) whose base and height are about ll.
     * Because ll / 2 is an integer division, ll = 35 gives a shape 34 px tall running from y - 17
     * to y + 17.
     */
    public void drawTriangle(Canvas canvas, Paint paint, int x, int y, int ll) {
        int off = ll / 2;
        Path path = new Path();
        path.moveTo(x, y - off);
        path.lineTo(x - off, y + off);
        path.lineTo(x + off, y + off);
        path.lineTo(x, y - off);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        width = Math.min(widthSize, heightSize);

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }
        mTextHeight = 50;
        mCenterX = mCenterY = width / 2;
        mCenterY = mCenterY + mTextHeight;
        mOutSideRadius = width * 3 / 7;
        mCircumRadius = mOutSideRadius * 4 / 5;
        mMaxCameraTranslate = mOutSideRadius * 0.02f;
        setMeasuredDimension(width, width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mValueAnimator != null && mValueAnimator.isRunning()) {
                    mValueAnimator.cancel();
                }
                getCameraRotate(event);
                getCameraTranslate(event);
                break;
            case MotionEvent.ACTION_MOVE:
                getCameraRotate(event);
                getCameraTranslate(event);
                break;
            case MotionEvent.ACTION_UP:
                startRestore();
                break;
        }
        return true;
    }

    /**
     * A plain ValueAnimator sets no properties, so the four names are only keys that the update
     * listener reads back and they must match. Each update copies the values into the fields and
     * invalidates.
     */
    private void startRestore() {
        PropertyValuesHolder cameraRotateXPropertyValuesHolder = PropertyValuesHolder.ofFloat("cameraRotateX", mCameraRotateX, 0);
        PropertyValuesHolder cameraRotateYPropertyValuesHolder = PropertyValuesHolder.ofFloat("cameraRotateY", mCameraRotateY, 0);
        PropertyValuesHolder canvasTranslateXPropertyValuesHolder = PropertyValuesHolder.ofFloat("canvasTranslateX", mCameraTranslateX, 0);
        PropertyValuesHolder canvasranslateYPropertyValuesHolder = PropertyValuesHolder.ofFloat("canvasTranslateY", mCameraTranslateY, 0);
        mValueAnimator = ValueAnimator.ofPropertyValuesHolder(
                cameraRotateXPropertyValuesHolder, cameraRotateYPropertyValuesHolder, canvasTranslateXPropertyValuesHolder, canvasranslateYPropertyValuesHolder);
        // At input 0 the sine term is sin(-π/2) = -1, giving 0; at input 1 it is sin(3π) = 0,
        // giving 1. It peaks near input 0.286 at about 1.67, so each value swings past zero by
        // about two thirds of its start before settling.
        mValueAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // 衰减的正弦回弹曲线
                return (float) (Math.pow(2, -2 * input) * Math.sin((input - 0.14285725f) * (2 * Math.PI) / 0.571429f) + 1);
            }
        });
        mValueAnimator.setDuration(1000);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCameraRotateX = (float) animation.getAnimatedValue("cameraRotateX");
                mCameraRotateY = (float) animation.getAnimatedValue("cameraRotateY");
                mCameraTranslateX = (float) animation.getAnimatedValue("canvasTranslateX");
                mCameraTranslateY = (float) animation.getAnimatedValue("canvasTranslateY");
                invalidate();
            }
        });
        mValueAnimator.start();
    }

    /**
     * The shift in pixels is the touch offset from the centre as a fraction of width, times
     * mMaxCameraTranslate; a touch at the right edge of a 1080 view gives 0.5 × 9.24 = 4.62 px.
     */
    private void getCameraTranslate(MotionEvent event) {
        float[] percentArr = getPercent(event.getX() - getWidth() / 2, event.getY() - getHeight() / 2);
        mCameraTranslateX = percentArr[0] * mMaxCameraTranslate;
        mCameraTranslateY = percentArr[1] * mMaxCameraTranslate;
    }

    /**
     * The y offset is negated, so touching above the centre gives a positive X rotation, while the
     * x offset drives the Y rotation. At scalle 1, a touch 270 px right of centre in a 1080 view
     * gives 0.25 × 10 = 2.5°.
     */
    private void getCameraRotate(MotionEvent event) {
        // 获取当前触摸点在界面中的百分比值
        float[] percentArr = getPercent(-(event.getY() - getHeight() / 2), event.getX() - getWidth() / 2);
        // 上下翻转的角度值，即沿X轴旋转
        mCameraRotateX = percentArr[0] * mMaxCameraRotate;
        // 左右翻转的角度值，即沿Y轴旋转
        mCameraRotateY = percentArr[1] * mMaxCameraRotate;
    }

    /**
     * Divides both offsets by width and clamps to [-1, 1]. Inside the square view a centre offset
     * stays within ±0.5, so the clamp acts only on moves outside it. With width 0, a nonzero
     * offset becomes ±Infinity and is clamped, but 0/0 gives NaN, which the comparisons let
     * through.
     */
    private float[] getPercent(float x, float y) {
        float[] result = new float[2];
        float xPercent = x / width;
        float yPercent = y / width;
        if (xPercent > 1) xPercent = 1f;
        else if (xPercent < -1) xPercent = -1f;
        if (yPercent > 1) yPercent = 1f;
        else if (yPercent < -1) yPercent = -1f;
        result[0] = xPercent;
        result[1] = yPercent;
        return result;
    }
    /**
     * Exponential smoothing that writes into output and returns it; for example, stored 0, input
     * 10 and alpha 0.3 give 3. input must be no longer than output.
     */
    protected float[] lowPass(float[] input, float[] output,float alpha) {
        if ( output == null ) return input;
        for ( int i=0; i<input.length; i++ ) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Normalises the filtered vector to unit length and scales its first two components by
     * wLineCenter / 2 - sizeCricle / 2, so each offset stays within that many pixels. An all-zero
     * vector makes the length zero, so every component and both offsets become NaN.
     */
    private void getInclinations()
    {
        // compute the vector length
        double a = Math.sqrt( (mGravity[0] * mGravity[0]) + (mGravity[1] * mGravity[1]) + (mGravity[2] * mGravity[2]) );

        double[] e = { mGravity[0]/a, mGravity[1]/a, mGravity[2]/a };

        currentInclinationX = -Math.toDegrees( Math.asin( e[0] ) );
        currentInclinationY = Math.toDegrees( Math.asin( e[1] ));
        currentInclinationX =  -e[0] * (wLineCenter / 2 - sizeCricle / 2);
        currentInclinationY = e[1] * (wLineCenter / 2 - sizeCricle / 2);
    }

}
