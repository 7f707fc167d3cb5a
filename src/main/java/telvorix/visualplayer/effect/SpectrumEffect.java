/*
 * Draws a stroked polyline across the area through 32 points that rise from the bottom edge by the
 * smoothed band levels. The per-band heights are kept between frames, so each draw both smooths
 * and plots. reloadSettings supplies the sensitivity, line width, damping and colour.
 */
package telvorix.visualplayer.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import telvorix.visualplayer.util.MathUtil;

/**
 * A line through the smoothed band levels, rising from the bottom edge.
 */
public class SpectrumEffect extends Effect {

    private final int count = 32;
    private final float sizeFactor = 2.4f;

    private float sensitivity;
    private float lineWidth;
    private float damping;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Has bufferSize (64) entries, but only the first 32 are used. The values carry over from
     * frame to frame.
     */
    private final float[] heights = new float[bufferSize];

    public SpectrumEffect(Context context) {
        super(context);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        settings.add(new FloatSetting("KEY_SENSITIVITY", "Sensitivity", 1.0f, 0.0f, 10.0f),
                new FloatSetting("KEY_LINE_WIDTH", "Line Width", 3.0f, 1.0f, 12.0f),
                new ColorSetting("KEY_LINE_COLOR", "Set Line Color", Color.GREEN),
                new FloatSetting("DAMPING", "Damping", 0.68f, 0.5f, 0.95f));

        reloadSettings();
    }

    @Override
    public String getName() {
        return "Spectrum";
    }

    @Override
    public void draw(int offsetX, int offsetY, int width, int height, Canvas canvas, float[] spectrum) {
        float lineWidth = dp(this.lineWidth);
        paint.setStrokeWidth(lineWidth);
        // The baseline sits one stroke width above the bottom, so a zero level still shows the
        // whole stroke.
        float bottom = offsetY + height - lineWidth;

        // The Path is reused each frame, so it is cleared before the new points are added.
        path.reset();
        for (int i = 0; i < count; i++) {
            // Each band is smoothed on its own toward level * 2.4 * sensitivity; for example,
            // level 50 at sensitivity 1 aims for 120 px.
            heights[i] = MathUtil.smooth(heights[i], spectrum[i] * sizeFactor * sensitivity, 1 - damping);
            // Points are spread evenly, one stroke width in from each side: with width 320 and a 3
            // px stroke, i = 0 is at x 3 and i = 31 at x 317.
            float x = offsetX + lineWidth + (width - 2 * lineWidth) * i / (count - 1);
            // Clamped so a loud band never goes above the top of the area.
            float y = Math.max(offsetY, bottom - heights[i]);
            if (i == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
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
        paint.setColor(settings.getColor("KEY_LINE_COLOR").value);
    }
}
