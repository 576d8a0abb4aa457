package app.core;

import app.R;

/** Colours of the package buttons of the topic list. */
public final class ColorIds {
    /**
     * The ids come from app.R, the same R class the app package classes read.
     */
    public static final int completedColor = R.color.completedColor;
    public static final int defaultColor = R.color.defaultColor;
    public static final int selectedColor = R.color.selectedColor;
}
