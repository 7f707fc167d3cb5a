/*
 * Draws a sine wave of three periods across the area, centred vertically. Its amplitude at each of
 * 97 points is the smoothed level of the band under that point. Heights and phase are kept between
 * frames. phase advances 0.2 radians per draw, so how fast the wave moves depends on the frame
 * rate.
 */
package telvorix.visualplayer.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import telvorix.visualplayer.util.MathUtil;

/**
 * A sine wave across the middle; its height at each point follows the band level there, and it
 * moves a little every frame.
 */
public class WaveEffect extends Effect {

    private final int count = 32;
    /**
     * Number of path segments. The loop adds points + 1 vertices, so the wave reaches both edges.
     */
    private final int points = 96;
    private final float sizeFactor = 1.2f;

    private float sensitivity;
    private float lineWidth;
    private float damping;
    private float phase;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] heights = new float[bufferSize];

    public WaveEffect(Context context) {
        super(context);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        settings.add(new FloatSetting("KEY_SENSITIVITY", "Sensitivity", 1.0f, 0.0f, 10.0f),
                new FloatSetting("KEY_LINE_WIDTH", "Line Width", 3.0f, 1.0f, 12.0f),
                new ColorSetting("KEY_WAVE_COLOR", "Set Wave Color", Color.YELLOW),
                new FloatSetting("DAMPING", "Damping", 0.68f, 0.5f, 0.95f));

        reloadSettings();
    }

    @Override
    public String getName() {
        return "Wave";
    }

    @Override
    public void draw(int offsetX, int offsetY, int width, int height, Canvas canvas, float[] spectrum) {
        for (int i = 0; i < count; i++)
            heights[i] = MathUtil.smooth(heights[i], spectrum[i] * sizeFactor * sensitivity, 1 - damping);

        paint.setStrokeWidth(dp(lineWidth));
        float centerY = offsetY + height / 2f;

        path.reset();
        for (int p = 0; p <= points; p++) {
            float f = (float) p / points;
            // f * 31 truncated picks the band, so p = 48 reads band 15 and band 31 appears only at
            // the last point. The sine argument runs from 0 to 6π (three periods), so y moves up
            // to heights[band] above or below centreY.
            float y = centerY + heights[(int) (f * (count - 1))] * (float) Math.sin(f * 6 * Math.PI + phase);
            if (p == 0)
                path.moveTo(offsetX, y);
            else
                path.lineTo(offsetX + f * width, y);
        }
        canvas.drawPath(path, paint);
        // Advanced after drawing, so the first frame uses phase 0.
        phase += 0.2f;
    }

    @Override
    protected int getSpectrumSize() {
        return count;
    }

    @Override
    public void reloadSettings() {
        settings.load();

        sensitivity = settings.getFloat("KEY_SENSITIVITY").value;
        lineWidth = settings.getFloat("KEY_LINE_WIDTH").value;
        damping = settings.getFloat("DAMPING").value;
        paint.setColor(settings.getColor("KEY_WAVE_COLOR").value);
    }
}
