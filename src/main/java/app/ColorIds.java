package app;

/** Colours of the feedback dialog and the result bar. */
public final class ColorIds {
    /**
     * Values are generated R ids, which can change from one resource build to the next, so only
     * the names should be stored.
     */
    public static final int background = R.color.background;
    public static final int contrast = R.color.contrast;
    public static final int levelFailed = R.color.levelFailed;
    public static final int levelPassed = R.color.levelPassed;
}
