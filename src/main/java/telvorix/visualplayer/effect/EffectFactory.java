/*
 * Builds one instance of each listed effect class by reflection, passing the Context to its
 * one-argument constructor; the returned array keeps the order of effectClasses.
 */
package telvorix.visualplayer.effect;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class EffectFactory {

    private static Class<? extends Effect>[] effectClasses = new Class[]{
            SpectrumEffect.class,
            CircleEffect.class,
            WaveEffect.class,
            VerticalBarsEffect.class,
            VerticalGroundedBarsEffect.class,
            ImageEffect.class
    };

    public static Effect[] createAll(Context context) {
        Effect[] effects = new Effect[effectClasses.length];
        for (int i = 0; i < effects.length; i++) {
            // On any of the four caught reflection failures the stack trace is printed and that
            // slot stays null, so callers get a full-length array that may hold null entries.
            try {
                effects[i] = effectClasses[i].getDeclaredConstructor(Context.class).newInstance(context);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return effects;
    }

}
