/*
 * Draws the visual_image drawable centred in the area, tinted one chosen colour and scaled by the
 * smoothed average of the first 16 band levels. The bitmap is decoded once in the constructor.
 * reloadSettings reads sensitivity and damping and rebuilds the colour filter. Each draw updates
 * level and then places the bitmap.
 */
package telvorix.visualplayer.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.normedor.booster.increase.sound.R;

import telvorix.visualplayer.util.MathUtil;

/**
 * A picture in the middle, tinted, whose size grows with the average band level.
 */
public class ImageEffect extends Effect {

    private final int count = 16;
    private final float sizeFactor = 2.4f;

    private float sensitivity;
    private float damping;
    private float level;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    /**
     * Decoded once and drawn every frame. draw passes a null source rectangle, so the whole bitmap
     * is stretched into the square.
     */
    private final Bitmap bitmap;

    public ImageEffect(Context context) {
        super(context);

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.visual_image);

        settings.add(new FloatSetting("KEY_SENSITIVITY", "Sensitivity", 1.0f, 0.0f, 10.0f),
                new ColorSetting("KEY_IMAGE_COLOR", "Set Image Color", Color.rgb(255, 64, 129)),
                new FloatSetting("DAMPING", "Damping", 0.68f, 0.5f, 0.95f));

        reloadSettings();
    }

    @Override
    public String getName() {
        return "Image";
    }

    @Override
    public void draw(int offsetX, int offsetY, int width, int height, Canvas canvas, float[] spectrum) {
        float sum = 0;
        for (int i = 0; i < count; i++)
            sum += spectrum[i];
        // Same smoothing as the ring effect: with damping 0.68, level moves 32% of the way to
        // average * 2.4 * sensitivity each frame.
        level = MathUtil.smooth(level, sum / count * sizeFactor * sensitivity, 1 - damping);

        // grows from half of the smaller side up to all of it
        float half = Math.min(width, height) / 4f * Math.min(2, 1 + level / 100);
        // half is half the square's side. For a smaller side of 400 px, half is 100 at level 0 and
        // reaches its cap of 200 at level 100 or more, so the square grows from 200 to 400 px.
        float centerX = offsetX + width / 2f, centerY = offsetY + height / 2f;
        // The picture keeps its proportions only if the bitmap is square, because drawBitmap
        // stretches it to fill rect.
        rect.set(centerX - half, centerY - half, centerX + half, centerY + half);
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    @Override
    protected int getSpectrumSize() {
        return count;
    }

    @Override
    public void reloadSettings() {
        settings.load();

        sensitivity = settings.getFloat("KEY_SENSITIVITY").value;
        damping = settings.getFloat("DAMPING").value;
        // SRC_IN keeps the bitmap's alpha and replaces every colour with the chosen one, so the
        // picture's shape shows in that single colour.
        paint.setColorFilter(new PorterDuffColorFilter(settings.getColor("KEY_IMAGE_COLOR").value, PorterDuff.Mode.SRC_IN));
    }
}
