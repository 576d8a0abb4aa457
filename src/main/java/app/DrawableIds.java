/*
 * Gives the game screens' drawables constant names. Each field copies an id from the generated R
 * class, so renaming or removing a drawable resource makes the matching line here fail to compile.
 * Code passes these fields wherever Android expects a drawable resource id.
 */
package app;

/** Images of the game screens. */
public final class DrawableIds {
    public static final int animatedDot = R.drawable.animated_dot;
    public static final int audioButton = R.drawable.audio_button;
    public static final int bannerCorrect = R.drawable.banner_correct;
    public static final int bannerProcessing = R.drawable.banner_processing;
    public static final int bannerTimeout = R.drawable.banner_timeout;
    public static final int boardBackground = R.drawable.board_background;
    public static final int buttonHighlighted = R.drawable.button_highlighted;
    public static final int buttonNormal = R.drawable.button_normal;
    public static final int cardMatched = R.drawable.card_matched;
    public static final int cardWrong = R.drawable.card_wrong;
    public static final int correctBackground = R.drawable.correct_background;
    public static final int optionBackground = R.drawable.option_background;
    public static final int panelBackground = R.drawable.panel_background;
    public static final int popupBackground = R.drawable.popup_background;
    public static final int popupIcon = R.drawable.popup_icon;
    /**
     * slotBackground and slot_background read the same resource, so they always hold the same id
     * and either name reaches the same image.
     */
    public static final int slotBackground = R.drawable.slot_background;
    public static final int slot_background = R.drawable.slot_background;
    /**
     * slot_matched and sound_button keep snake_case names beside the camelCase rest; callers must
     * use them as written.
     */
    public static final int slot_matched = R.drawable.slot_matched;
    public static final int sound_button = R.drawable.sound_button;
    public static final int tileBackground = R.drawable.tile_background;
    /**
     * The timer bar has three images, normal, warning and critical, as separate ids; these fields
     * only name them and choose none.
     */
    public static final int timerBarCritical = R.drawable.timer_bar_critical;
    public static final int timerBarNormal = R.drawable.timer_bar_normal;
    public static final int timerBarWarning = R.drawable.timer_bar_warning;
    public static final int wrongBackground = R.drawable.wrong_background;
}
