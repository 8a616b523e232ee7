/*
 * Shows a percentage score in large text and can roll it from one value to another one step at a
 * time. startScoreRollAnimation clamps both values into 0..100 and starts a chain of handler
 * messages. Each message runs updateScore, which moves mFromScore one step toward mToScore,
 * redraws, and posts itself again after 100 ms until the target is passed. onDraw picks the shown
 * value and a left offset by digit count, and onMeasure gives the view a fixed width so that the
 * offset is a set fraction of it.
 */
package com.wellevo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.wellevo.app.R;

public class ScoreAnimationView extends View {
    private Paint mScorePaint;
    private int mFromScore = 0;
    private int mToScore = 0;
    private boolean isDrawing = false;
    private boolean isUp = false;
    /**
     * Sample text used only to measure the view width in onMeasure; it is never drawn.
     */
    private final String STRING = "100%__";
    private int mViewWidth = 0;
    private Context mContext;
    private final int START_ANIMATION = 0x0;

    /**
     * Bound to the thread that creates the view; each START_ANIMATION message advances the score
     * by one step.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_ANIMATION:
                    updateScore();
                    break;
                default:
                    break;
            }
        }
    };

    public ScoreAnimationView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ScoreAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }


    private void init() {

        mScorePaint = new Paint();
        mScorePaint.setColor(mContext.getResources().getColor(R.color.white));
        mScorePaint.setTextSize(dip2px(mContext, 60));
        mScorePaint.setAntiAlias(true);
    }

    /**
     * start score animation
     */
    public void startScoreRollAnimation(int fromScore, int toScore) {

        // Example: a fromScore of 120 becomes 100, -5 becomes 0, and 42 stays 42; toScore is
        // clamped the same way.
        if (fromScore > 0) {
            mFromScore = fromScore > 100 ? 100 : fromScore;
        }
        else {
            mFromScore = 0;
        }

        if (toScore > 0) {
            mToScore = toScore> 100 ? 100 : toScore;
        }
        else {
            mToScore = 0;
        }
        if ((mFromScore - mToScore) != 0) {
            isDrawing = true;
            if (mFromScore > mToScore) {
                // from > to
                isUp = false;
            }
            else {
                // to > from
                isUp = true;
            }
            // The first step runs on the handler. Each later step is re-posted from updateScore
            // while the target is not yet passed. A step still pending from an earlier start is
            // dropped, so only one chain runs.
            mHandler.removeMessages(START_ANIMATION);
            mHandler.sendEmptyMessage(START_ANIMATION);

        }
        else {
            // Equal values need no rolling, so this branch only redraws once with the fixed score.
            isDrawing = true;
            postInvalidate();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // The text x positions below read mViewWidth, so they are 0 until the view has been
        // measured.
        if (isDrawing) {

            // The x offset shrinks as the number gains digits so that wider text still fits: one
            // digit starts at a third of the width, two digits at a quarter, and 100 at a sixth.
            if (mFromScore < 10) {
                canvas.drawText(String.valueOf(mFromScore) + "%", (mViewWidth / 3), getStringHeight(mScorePaint),
                        mScorePaint);
            }
            else if (mFromScore < 100) {
                canvas.drawText(String.valueOf(mFromScore) + "%", (mViewWidth / 4), getStringHeight(mScorePaint),
                        mScorePaint);
            }
            else {
                canvas.drawText(String.valueOf(mFromScore) + "%", (mViewWidth / 6) , getStringHeight(mScorePaint),
                        mScorePaint);
            }

        }
        else {
            if (mFromScore < 10) {
                canvas.drawText(String.valueOf(mToScore) + "%", (mViewWidth / 3), getStringHeight(mScorePaint),
                        mScorePaint);
            }
            else if (mToScore >= 100) {
                canvas.drawText(String.valueOf(mToScore) + "%", (mViewWidth / 6), getStringHeight(mScorePaint),
                        mScorePaint);
            }
            else {
                canvas.drawText(String.valueOf(mToScore) + "%", (mViewWidth / 4), getStringHeight(mScorePaint),
                        mScorePaint);
            }
        }
    }


    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is the rounded-up character sum for the sample string, and the height is the
        // reduced font height plus 20 px, whatever the parent's measure specs say.
        setMeasuredDimension(getStringWidth(mScorePaint, STRING), getStringHeight(mScorePaint) + 20);
        mViewWidth = getMeasuredWidth();
    }


    private void updateScore() {
        if (isDrawing) {
            // Example rising from 5 to 7: 6 is drawn at once and 7 is drawn 100 ms later. The next
            // step makes 8, which is past the target, so the score snaps back to 7 and the chain
            // stops without another redraw.
            if (isUp) { // 如果向上增长
                mFromScore++;
                if (mFromScore <= mToScore) {
                    invalidate();
                    mHandler.sendEmptyMessageDelayed(START_ANIMATION, 100);
                }
                else {
                    mFromScore = mToScore;
                }
            }
            else { // 如果向下降低
                mFromScore--;
                if (mFromScore >= mToScore) {
                    invalidate();
                    mHandler.sendEmptyMessageDelayed(START_ANIMATION, 100);
                }
                else {
                    mFromScore = mToScore;
                }
            }
        }
    }


    /**
     * get to score value
     */
    public int getToScore() {
        return mToScore;
    }


    /**
     * get from score value
     */
    public int getFromScore() {
        return mFromScore;
    }


    /**
     * The value goes straight to the paint, so it must be a colour value, not a resource id.
     */
    public void setTextColor(int colorID) {
        if (mScorePaint != null) {
            mScorePaint.setColor(colorID);
        }
        invalidate();
    }


    /**
     * Each character width is rounded up before summing, so the total errs on the wide side; a
     * null or empty string gives 0.
     */
    private int getStringWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    /**
     * Takes the span from top to descent and divides it by 1.5; the result serves both as the text
     * baseline y and as the base of the view height.
     */
    private int getStringHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (Math.ceil(fm.descent - fm.top) / 1.5);
    }


    /**
     * Converts dp to pixels by screen density, adding 0.5 to round to the nearest pixel: 60 dp at
     * density 2.0 gives 120.
     */
    private static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


}
