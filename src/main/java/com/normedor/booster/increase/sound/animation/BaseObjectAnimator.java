/*
 * Property names for ObjectAnimator; each resolves to the View setter of that name, such as
 * setTranslationX.
 */
package com.normedor.booster.increase.sound.animation;

/**
 * View property names for ObjectAnimator.
 */
public class BaseObjectAnimator {
    public static final String ALPHA = "alpha";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";
    public static final String ROTATION = "rotation";
    public static final String TRANSLATION_X = "translationX";
}
