/*
 * Each field copies a string resource id from R, so code can pass these constants to calls such as
 * getString on the start, menu, topic and lesson screens.
 */
package app.res;

import app.R;

/** Texts of the splash, menu, topic and lesson screens. */
public final class ActivityStringIds {
    /**
     * cancel reads R.string.cancel, the same resource the dialogs in app.keyboard fetch straight
     * from R, so both show one text.
     */
    public static final int cancel = R.string.cancel;
    public static final int captionMap105 = R.string.captionMap105;
    public static final int congratsMessage = R.string.congratsMessage;
    public static final int congratsTitle = R.string.congratsTitle;
    public static final int enabledMapTitle = R.string.enabledMapTitle;
    public static final int examCaption = R.string.examCaption;
    /**
     * labelAchievements and labelAchievementsTitle are two separate resources, so the label and
     * the title can differ.
     */
    public static final int labelAchievements = R.string.labelAchievements;
    public static final int labelAchievementsTitle = R.string.labelAchievementsTitle;
    public static final int labelCongratulations = R.string.labelCongratulations;
    public static final int labelGridReset = R.string.labelGridReset;
    public static final int labelOfferAgain = R.string.labelOfferAgain;
    public static final int loading = R.string.loading;
    public static final int lockedMessage = R.string.lockedMessage;
    public static final int lockedTitle = R.string.lockedTitle;
    public static final int progressMessage = R.string.progressMessage;
    public static final int randomTestTitle = R.string.randomTestTitle;
    /**
     * The rate dialog has four texts: title, message, accept and cancel.
     */
    public static final int rateDialogAccept = R.string.rateDialogAccept;
    public static final int rateDialogCancel = R.string.rateDialogCancel;
    public static final int rateDialogMessage = R.string.rateDialogMessage;
    public static final int rateDialogTitle = R.string.rateDialogTitle;
    /**
     * restartDescription, restartMessage and restartTitle are three separate resources, so
     * changing one leaves the other two as they are.
     */
    public static final int restartDescription = R.string.restartDescription;
    public static final int restartMessage = R.string.restartMessage;
    public static final int restartTitle = R.string.restartTitle;
    /**
     * scoreboardSubtitle and scoreboardTitle form a pair, like congratsMessage and congratsTitle
     * and lockedMessage and lockedTitle above.
     */
    public static final int scoreboardSubtitle = R.string.scoreboardSubtitle;
    public static final int scoreboardTitle = R.string.scoreboardTitle;
    public static final int shareChooserTitle = R.string.shareChooserTitle;
    public static final int testLabel = R.string.testLabel;
    public static final int testPrefix = R.string.testPrefix;
    public static final int theme = R.string.theme;
    public static final int topicDescription = R.string.topicDescription;
}
