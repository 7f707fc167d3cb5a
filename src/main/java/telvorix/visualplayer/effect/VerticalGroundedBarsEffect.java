/*
 * Draws 18 bars as mirrored pairs. For each pair of adjacent spectrum values, one line grows
 * upward from a lower baseline and a matching line grows downward from an upper baseline, each by
 * half the smoothed height. Settings are added in the constructor and copied into fields by
 * reloadSettings, including the hue gradient flag. Draw converts dp sizes to pixels each frame and
 * paints an optional border line under every bar line.
 */
package telvorix.visualplayer.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import telvorix.visualplayer.util.MathUtil;

public class VerticalGroundedBarsEffect extends Effect {

    private float sensitivity;
    private float barWidth;
    private float borderWidth;
    private float damping;
    private float scale;
    private boolean hueColor;

    private Paint barPaint, borderPaint;
    private int[] barColors;
    private int[] center;
    private float[] barHeights;

    private final float sizeFactor = 2.5f;
    /**
     * Fixes the bar count; draw spaces bars over barCount + 1 steps, and getSpectrumSize asks for
     * two values per bar.
     */
    private final int barCount = 18;

    private final float baseHeight, spareB, spareC, spareD;

    public VerticalGroundedBarsEffect(Context context) {
        super(context);

        baseHeight = 1.0f;
        spareB = 15.0f;
        spareC = 0f;
        spareD = 12.0f;
        barColors = new int[2];
        center = new int[]{0, 0};

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        // Square caps extend each line by half its stroke width past both ends, so a bar reaches
        // slightly past its baseline.
        barPaint.setStrokeCap(Paint.Cap.SQUARE);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.SQUARE);

        barHeights = new float[bufferSize];
        settings.add(new Effect.FloatSetting("KEY_SENSITIVITY", "Sensitivity", 1.0f, 0.0f, 10.0f),
                new Effect.FloatSetting("KEY_BAR_WIDTH", "Bar Width", 5.0f, 1.0f, 16.f),
                new FloatSetting("KEY_BORDER_WIDTH", "Border Width", 0.0f, 0.0f, 12.0f),
                new ColorSetting("KEY_FILL_COLOR", "Set Fill Color", Color.rgb(255,128,0)),
                new BooleanSetting("KEY_FILL_TYPE_BOOL", "Hue Gradient", true),
                new ColorSetting("KEY_KEY_BORDER_COLOR","Set Border Color", Color.WHITE),
                new Effect.FloatSetting("DAMPING", "Damping", 0.68f, 0.5f, 0.95f),
                new Effect.FloatSetting("SCALE", "Horizontal Padding", 0.0f, 0.0f, 300.0f));

        settings.hide("KEY_SENSITIVITY");
        settings.hide("KEY_BORDER_WIDTH");
        settings.hide("KEY_FILL_TYPE_BOOL");
        settings.hide("KEY_KEY_BORDER_COLOR");

        // Runs last so every key read in reloadSettings has already been added.
        reloadSettings();
    }

    @Override
    public String getName() {
        return "VerticalGroundedBars";
    }

    @Override
    public void draw(int offsetX, int offsetY, int width, int height, Canvas canvas, float[] spectrum) {
        center[0] = offsetX + width / 2;
        center[1] = offsetY + height / 2;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.barWidth, dm);
        float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.borderWidth, dm);
        // Capping padding at width / 2.1 keeps width - 2 * scale positive, leaving at least width
        // / 21 for the bars.
        float scale = Math.min(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scale, dm), width / 2.1f);

        barPaint.setStrokeWidth(barWidth);
        borderPaint.setStrokeWidth(barWidth + borderWidth);

        borderPaint.setColor(barColors[1]);

        // With width 1080 and no padding, gap is 1080 / 19 = 56 (truncated), so the 18 bars sit at
        // 56 to 1008 px from offsetX, with about one gap of margin at each side.
        int gap = (int) ((width - 2 * scale) / (barCount + 1));

        for (int i = 0; i < barCount; i++) {
            // Reads spectrum pairs up to index 35 for 18 bars. baseHeight adds 1 to every target
            // height. The smoothing argument is 1 - damping, so the default 0.68 passes 0.32.
            barHeights[i] = MathUtil.smooth(barHeights[i], ((spectrum[i * 2] + spectrum[i * 2 + 1]) / 2) * sizeFactor * sensitivity + baseHeight, 1 - damping);

            // The two baselines sit height / 2.5 below and above the middle; for height 1000 at
            // offsetY 0 they are at 900 and 100, so a 120 px bar draws 900 to 840 and 100 to 160.
            int offset = (int) (height / 2.5);
            float offsetXP = offsetX + scale + gap * (i + 1);

            // In effect this is borderWidth > 0; the border lines are drawn first at barWidth +
            // borderWidth, so the bar lines drawn over them leave a visible rim.
            if (borderWidth + barWidth > barWidth) {
                //draw bars
                canvas.drawLine(
                        offsetXP,
                        center[1] + offset,
                        offsetXP,
                        center[1] + offset - barHeights[i] / 2
                        ,
                        borderPaint);

                //draw bars
                canvas.drawLine(
                        offsetXP,
                        center[1] - offset,
                        offsetXP,
                        center[1] - offset + barHeights[i] / 2
                        ,
                        borderPaint);
            }

            //set color
            if (hueColor){
                // Hue steps by 360 / 18 = 20 degrees per bar, so bar 17 gets 340; brightness is
                // height / 100 + 0.3, e.g. 0.7 for a 40 px bar.
                barPaint.setColor(Color.HSVToColor(new float[] {1.0f * i / (barCount ) * 360, 1.0f, ((barHeights[i]/100) + 0.3f ) }));
            }else {
                barPaint.setColor(barColors[0]);
            }

            //draw bars
            canvas.drawLine(
                    offsetXP,
                    center[1] + offset,
                    offsetXP,
                    center[1] + offset - barHeights[i] / 2
                    ,
                    barPaint);

            //draw bars
            canvas.drawLine(
                    offsetXP,
                    center[1] - offset,
                    offsetXP,
                    center[1] - offset + barHeights[i] / 2
                    ,
                    barPaint);
        }
    }

    @Override
    protected int getSpectrumSize() {
        return barCount * 2;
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
        // Reads the stored Hue Gradient flag, which defaults to true, so bars use per-bar hues
        // unless that setting is off.
        hueColor = settings.getBoolean("KEY_FILL_TYPE_BOOL").value;
    }

    public void setHueColor(boolean hueColor) {
        this.hueColor = hueColor;
    }
}
