package poins.tlogger.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thermometer on the Status page: the tube spans -40 to 85 degrees, the alarm band is drawn in
 * green, the measured range in blue inside it and in red past it, and the bulb is red when some
 * reading tripped.
 */
public class Thermometer extends View {

    private static final float LOWEST = -40f;
    private static final float HIGHEST = 85f;

    private float alarmMaximum = HIGHEST;
    private float alarmMinimum = LOWEST;
    private float measuredMaximum = LOWEST;
    private float measuredMinimum = HIGHEST;
    private int normalCount;
    private int lowCount;
    private int highCount;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Thermometer(Context context) {
        super(context);
    }

    public Thermometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTemperature(float alarmMaximum, float alarmMinimum, float measuredMaximum, float measuredMinimum,
                               int normalCount, int lowCount, int highCount) {
        this.alarmMaximum = alarmMaximum;
        this.alarmMinimum = alarmMinimum;
        this.measuredMaximum = measuredMaximum;
        this.measuredMinimum = measuredMinimum;
        this.normalCount = normalCount;
        this.lowCount = lowCount;
        this.highCount = highCount;
        invalidate();
    }

    // y of a temperature in the tube, which runs from top to the top of the bulb
    private float y(float degrees, float top, float bottom) {
        float t = Math.max(LOWEST, Math.min(HIGHEST, degrees));
        return bottom - (t - LOWEST) / (HIGHEST - LOWEST) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 4;
        float cx = w / 2, top = r / 2, bottom = h - 2 * r;
        float half = r / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(cx - half, top, cx + half, bottom, paint);
        if (alarmMinimum < alarmMaximum) {
            paint.setColor(Color.rgb(120, 200, 120));
            canvas.drawRect(cx - half, y(alarmMaximum, top, bottom), cx + half, y(alarmMinimum, top, bottom), paint);
        }
        if (measuredMinimum <= measuredMaximum) {
            paint.setColor(lowCount + highCount > 0 ? Color.RED : Color.BLUE);
            canvas.drawRect(cx - half / 2, y(measuredMaximum, top, bottom), cx + half / 2, y(measuredMinimum, top, bottom), paint);
        }
        paint.setColor(lowCount + highCount > 0 ? Color.RED : (normalCount > 0 ? Color.BLUE : Color.GRAY));
        canvas.drawCircle(cx, h - r, r, paint);
    }
}
