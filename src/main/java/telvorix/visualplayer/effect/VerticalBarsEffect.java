/*
 * Draws a row of vertical bars, each fed by the mean of two adjacent spectrum values and centred
 * on the area's vertical middle, so it grows equally up and down. The constructor adds the
 * settings and then calls reloadSettings, which copies stored values into the fields that draw
 * reads; the setters overwrite those fields directly. Each frame converts dp sizes to pixels,
 * eases every height toward its target, and paints an optional wider border line under each bar.
 */
package telvorix.visualplayer.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import telvorix.visualplayer.util.MathUtil;

public class VerticalBarsEffect extends Effect {

    /**
     * Bars per frame, 16 by default; above 18, a bar reads past the 36 values getSpectrumSize
     * requests.
     */
    private int numberColume;
    private float sensitivity;
    private float barWidth;
    private float borderWidth;
    private float damping;
    private float scale;
    private boolean hueColor;

    private Paint barPaint, borderPaint;
    private int[] barColors;
    private int[] center;
    /**
     * Heights are kept between frames so each one eases from its previous value.
     */
    private float[] barHeights;

    private final float sizeFactor = 2.4f;

    private final float baseHeight, spareB, spareC, spareD;

    public VerticalBarsEffect(Context context) {
        super(context);

        numberColume = 16;
        baseHeight = 1.0f;
        spareB = 15.0f;
        spareC = 0f;
        spareD = 12.0f;
        barColors = new int[2];
        center = new int[]{0, 0};

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        barHeights = new float[bufferSize];
        settings.add(new Effect.FloatSetting("KEY_SENSITIVITY", "Sensitivity", 1.0f, 0.0f, 10.0f),
                new Effect.FloatSetting("KEY_BAR_WIDTH", "Bar Width", 5.0f, 1.0f, 8.f),
                new FloatSetting("KEY_BORDER_WIDTH", "Border Width", 0.0f, 0.0f, 12.0f),
                new ColorSetting("KEY_FILL_COLOR", "Set Fill Color", Color.CYAN),
                new BooleanSetting("KEY_FILL_TYPE_BOOL", "Hue Gradient", true),
                new ColorSetting("KEY_KEY_BORDER_COLOR","Set Border Color", Color.WHITE),
                new Effect.FloatSetting("DAMPING", "Damping", 0.68f, 0.5f, 0.95f),
                new Effect.FloatSetting("SCALE", "Horizontal Padding", 0.0f, 0.0f, 300.0f));

        settings.hide("KEY_SENSITIVITY");
        settings.hide("KEY_BORDER_WIDTH");
        settings.hide("KEY_FILL_TYPE_BOOL");
        settings.hide("KEY_KEY_BORDER_COLOR");

        // Must run after settings.add because it looks up each key; hidden settings are still read
        // here.
        reloadSettings();
    }

    @Override
    public String getName() {
        return "VerticalBars";
    }

    @Override
    public void draw(int offsetX, int offsetY, int width, int height, Canvas canvas, float[] spectrum) {
        // Only center[1] is used below, as the vertical middle that every bar straddles.
        center[0] = offsetX + width / 2;
        center[1] = offsetY + height / 2;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.barWidth, dm);
        float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.borderWidth, dm);
        // Capping padding at width / 2.1 keeps width - 2 * scale positive; at the cap it leaves
        // width / 21, about 51 px of a 1080 px area.
        float scale = Math.min(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scale, dm), width / 2.1f);

        barPaint.setStrokeWidth(barWidth);
        borderPaint.setStrokeWidth(barWidth + borderWidth);

        borderPaint.setColor(barColors[1]);

        // Usable width is split into 19 steps and bar i sits at step i + 1; for width 1080 with no
        // padding, gap is 56 (truncated from 56.8), so the 16 bars span 56 to 896 px from offsetX.
        int gap = (int) ((width - 2 * scale) / 19);


        for (int i = 0; i < this.numberColume; i++) {
            // Reads spectrum[2i] and spectrum[2i + 1], so the spectrum must hold at least 2 *
            // numberColume values. barHeights (bufferSize long) must hold numberColume entries.
            // baseHeight adds 1 to every target height. The smoothing argument is 1 - damping, so
            // the default 0.68 passes 0.32.
            barHeights[i] = MathUtil.smooth(barHeights[i], ((spectrum[i * 2] + spectrum[i * 2 + 1]) / 2) * sizeFactor * sensitivity + baseHeight, 1 - damping);

            float trueCenterOfBarLayout = offsetX + scale + gap * (i + 1);

            // In effect this is borderWidth > 0; the wider border line goes first, so the bar
            // drawn over it leaves a rim of borderWidth / 2 around it.
            if (borderWidth + barWidth > barWidth) {
                //draw bars
                canvas.drawLine(
                        trueCenterOfBarLayout,
                        center[1] - barHeights[i] / 2,
                        (trueCenterOfBarLayout),
                        center[1] + barHeights[i]/ 2
                        ,
                        borderPaint);
            }

            //set color
            if (hueColor){
                // Hue spreads over 18 steps, putting bar 9 at 180 degrees; brightness grows with
                // height, e.g. a 40 px bar gets 0.4 + 0.3 = 0.7.
                barPaint.setColor(Color.HSVToColor(new float[] {1.0f * i / 18 * 360, 1.0f, ((barHeights[i]/100) + 0.3f ) }));
            }else {
                barPaint.setColor(barColors[0]);
            }

            //draw bars
            canvas.drawLine(
                    trueCenterOfBarLayout,
                    center[1] - barHeights[i] / 2,
                    (trueCenterOfBarLayout),
                    center[1] + barHeights[i]/ 2
                    ,
                    barPaint);

        }
    }

    @Override
    protected int getSpectrumSize() {
        // 36 values cover 18 pairs; the default 16 bars read the first 32.
        return 18 * 2;
    }

    @Override
    public void reloadSettings() {
        settings.load();

        sensitivity = settings.getFloat("KEY_SENSITIVITY").value;
        damping = settings.getFloat("DAMPING").value;
        scale = settings.getFloat("SCALE").value;
        barColors[0] = settings.getColor("KEY_FILL_COLOR").value;
        barColors[1] = settings.getColor("KEY_KEY_BORDER_COLOR").value;
        barWidth = settings.getFloat("KEY_BAR_WIDTH").value;
        borderWidth = settings.getFloat("KEY_BORDER_WIDTH").value;
        // Reset to false whatever the stored Hue Gradient value is, so only setHueColor(true)
        // enables the gradient.
        hueColor = false;
    }

    /**
     * Setters change fields directly until the next reloadSettings; sizes and padding stay in dp
     * and are converted in draw.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setBorderColor(int color) {
        barColors[1] = color;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setDamping(float damping) {
        this.damping = damping;
    }

    public void setFillColor(int color) {
        barColors[0] = color;
    }

    public void setHueColor(boolean hueColor) {
        this.hueColor = hueColor;
    }

    public void setNumberColum(int numberColume) {
        this.numberColume = numberColume;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSensivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }
}
