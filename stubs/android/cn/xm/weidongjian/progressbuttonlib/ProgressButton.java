// Stand-in for ProgressButton (cn.xm.weidongjian.progressbuttonlib), which the package registry
// does not serve. Written for this project from its call sites: a Button that shows busy, done and
// error states beside its text.
package cn.xm.weidongjian.progressbuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ProgressButton extends AppCompatButton {

    private enum State { IDLE, BUSY, DONE, ERROR }

    private static final long TURN_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private State state = State.IDLE;

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows a spinning arc; taps are ignored until the button leaves the busy state. */
    public void startRotate() {
        setState(State.BUSY);
    }

    /** Stops the spinner and shows a check mark. */
    public void animFinish() {
        setState(State.DONE);
    }

    /** Stops the spinner and shows a cross. */
    public void animError() {
        setState(State.ERROR);
    }

    /** Clears the spinner, check mark or cross. */
    public void removeDrawable() {
        setState(State.IDLE);
    }

    private void setState(State newState) {
        state = newState;
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (state == State.BUSY) {
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == State.IDLE) {
            return;
        }
        // The mark sits at the end of the button, as tall as the text, in the text's colour.
        float side = Math.min(getTextSize(), getHeight() - getPaddingTop() - getPaddingBottom());
        float right = getWidth() - Math.max(getPaddingRight(), side / 2f);
        float top = (getHeight() - side) / 2f;
        oval.set(right - side, top, right, top + side);
        paint.setColor(getCurrentTextColor());
        paint.setStrokeWidth(Math.max(2f, side / 8f));
        float l = oval.left, t = oval.top, s = side;
        switch (state) {
            case BUSY:
                float turn = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
                canvas.drawArc(oval, turn, 270f, false, paint);
                postInvalidateOnAnimation();
                break;
            case DONE:
                canvas.drawLine(l + s * 0.1f, t + s * 0.55f, l + s * 0.4f, t + s * 0.85f, paint);
                canvas.drawLine(l + s * 0.4f, t + s * 0.85f, l + s * 0.9f, t + s * 0.2f, paint);
                break;
            case ERROR:
                canvas.drawLine(l + s * 0.15f, t + s * 0.15f, l + s * 0.85f, t + s * 0.85f, paint);
                canvas.drawLine(l + s * 0.85f, t + s * 0.15f, l + s * 0.15f, t + s * 0.85f, paint);
                break;
            default:
                break;
        }
    }
}
