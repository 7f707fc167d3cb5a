/*
 * Draws a stroked ring centred in the given area; its radius follows the smoothed average of the
 * first 16 band levels. The constructor registers four settings and loads them. Each draw updates
 * level and then places the ring. After a setting is saved, reloadSettings must run again so the
 * fields and paint pick up the new value.
 */
package telvorix.visualplayer.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import telvorix.visualplayer.util.MathUtil;

/**
 * A ring in the middle whose radius grows with the average band level.
 */
public class CircleEffect extends Effect {

    /**
     * Number of band levels averaged. It is also returned as the spectrum size, so the array given
     * to draw must hold at least this many.
     */
    private final int count = 16;
    private final float sizeFactor = 2.4f;

    private float sensitivity;
    private float ringWidth;
    private float damping;
    /**
     * Smoothed level kept between frames. It starts at 0, so the first frame's ring is at its
     * smallest size.
     */
    private float level;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleEffect(Context context) {
        super(context);

        paint.setStyle(Paint.Style.STROKE);

        settings.add(new FloatSetting("KEY_SENSITIVITY", "Sensitivity", 1.0f, 0.0f, 10.0f),
                new FloatSetting("KEY_RING_WIDTH", "Ring Width", 4.0f, 1.0f, 16.0f),
                new ColorSetting("KEY_RING_COLOR", "Set Ring Color", Color.MAGENTA),
                new FloatSetting("DAMPING", "Damping", 0.68f, 0.5f, 0.95f));

        reloadSettings();
    }

    @Override
    public String getName() {
        return "Circle";
    }

    @Override
    public void draw(int offsetX, int offsetY, int width, int height, Canvas canvas, float[] spectrum) {
        float sum = 0;
        for (int i = 0; i < count; i++)
            sum += spectrum[i];
        // Each frame moves level a fraction 1 - damping toward average * 2.4 * sensitivity. With
        // damping 0.68 and a target of 100, level goes from 0 to 32, then to 53.76 on the next
        // frame.
        level = MathUtil.smooth(level, sum / count * sizeFactor * sensitivity, 1 - damping);

        // Stroke width in pixels. The radius cap subtracts it so the whole stroke stays inside the
        // smaller side: in a 400x600 area with an 8 px stroke, the radius runs from 100 up to 196.
        float ringWidth = dp(this.ringWidth);
        paint.setStrokeWidth(ringWidth);
        // grows from a quarter of the smaller side up to the edge
        float radius = Math.min(Math.min(width, height) / 4f + level, (Math.min(width, height) - ringWidth) / 2);
        canvas.drawCircle(offsetX + width / 2f, offsetY + height / 2f, radius, paint);
    }

    @Override
    protected int getSpectrumSize() {
        return count;
    }

    @Override
    public void reloadSettings() {
        settings.load();

        sensitivity = settings.getFloat("KEY_SENSITIVITY").value;
        ringWidth = settings.getFloat("KEY_RING_WIDTH").value;
        damping = settings.getFloat("DAMPING").value;
        paint.setColor(settings.getColor("KEY_RING_COLOR").value);
    }
}
