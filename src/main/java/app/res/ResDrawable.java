/*
 * Each field copies one drawable id from R; nothing here chooses between the images, it only names
 * them.
 */
package app.res;

import app.R;

/** Images of the splash, menu and score chip. */
public final class ResDrawable {
    public static final int homeIcon = R.drawable.home_icon;
    public static final int iconBackground = R.drawable.icon_background;
    /**
     * The four progress images read, by name rather than in field order, as start, middle, late
     * and final.
     */
    public static final int progressFinal = R.drawable.progress_final;
    public static final int progressLate = R.drawable.progress_late;
    public static final int progressMiddle = R.drawable.progress_middle;
    public static final int progressStart = R.drawable.progress_start;
    /**
     * The score chip has three backgrounds, default, second and third, beside its icon.
     */
    public static final int scoreBackgroundDefault = R.drawable.score_background_default;
    public static final int scoreBackgroundSecond = R.drawable.score_background_second;
    public static final int scoreBackgroundThird = R.drawable.score_background_third;
    public static final int scoreIcon = R.drawable.score_icon;
}
