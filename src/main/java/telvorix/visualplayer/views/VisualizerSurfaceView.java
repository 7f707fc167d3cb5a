package telvorix.visualplayer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import telvorix.visualplayer.App;
import telvorix.visualplayer.effect.Effect;

/**
 * Draws the current mode's effect from the visualizer's band levels on a render thread while
 * the surface exists.
 */
public class VisualizerSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private Thread thread;
    private volatile boolean running;
    private float[] levels = new float[0];

    public VisualizerSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VisualizerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /** The render loop: one frame per canvas the surface hands out. */
    @Override
    public void run() {
        SurfaceHolder holder = getHolder();
        while (running) {
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                continue;
            try {
                drawFrame(canvas);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /** Clears the canvas and draws one frame of the current mode on all of it. */
    public void drawFrame(Canvas canvas) {
        Effect effect = App.getCurrentMode().effect;
        if (levels.length != effect.getLevelCount())
            levels = new float[effect.getLevelCount()];
        App.visualizer.getLevels(levels);

        canvas.drawColor(Color.BLACK);
        effect.draw(0, 0, canvas.getWidth(), canvas.getHeight(), canvas, levels);
    }
}
