/*
 * Each field copies a string resource id from R, so code can pass a StringIds constant wherever
 * Android expects a string id, such as getString. Renaming a string resource makes the matching
 * line fail to compile.
 */
package app;

/** Texts of the game, settings and market screens. */
public final class StringIds {
    public static final int cardGameInstructions = R.string.cardGameInstructions;
    public static final int confirmMessage = R.string.confirmMessage;
    public static final int currentLabel = R.string.currentLabel;
    public static final int emptyHint = R.string.emptyHint;
    public static final int feedbackOk = R.string.feedbackOk;
    public static final int feedbackTitleDefault = R.string.feedbackTitleDefault;
    public static final int feedbackTitlePrimary = R.string.feedbackTitlePrimary;
    public static final int freeLabel = R.string.freeLabel;
    public static final int helpSummary = R.string.helpSummary;
    /**
     * Help, lowercase and uppercase each have a Title and Summary pair here; the language and
     * pass-percent settings have titles only.
     */
    public static final int helpTitle = R.string.helpTitle;
    public static final int instructions = R.string.instructions;
    /**
     * The language dialog title is followed by eight language names, listed here alphabetically by
     * field; this order implies no order on screen.
     */
    public static final int languageDialogTitle = R.string.languageDialogTitle;
    public static final int languageEnglish = R.string.languageEnglish;
    public static final int languageGerman = R.string.languageGerman;
    public static final int languageIndonesian = R.string.languageIndonesian;
    public static final int languageItalian = R.string.languageItalian;
    public static final int languagePortuguese = R.string.languagePortuguese;
    public static final int languageRussian = R.string.languageRussian;
    public static final int languageSpanish = R.string.languageSpanish;
    public static final int languageTitle = R.string.languageTitle;
    public static final int languageTurkish = R.string.languageTurkish;
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int lowercaseSummary = R.string.lowercaseSummary;
    public static final int lowercaseTitle = R.string.lowercaseTitle;
    public static final int otherAppsTitle = R.string.otherAppsTitle;
    /**
     * Pass levels have three texts, high, low and medium, beside the pass-percent setting title
     * and its dialog title.
     */
    public static final int passLevelHigh = R.string.passLevelHigh;
    public static final int passLevelLow = R.string.passLevelLow;
    public static final int passLevelMedium = R.string.passLevelMedium;
    public static final int passPercentDialogTitle = R.string.passPercentDialogTitle;
    public static final int passPercentTitle = R.string.passPercentTitle;
    /**
     * percentSuffix is its own resource, separate from the pass-level texts, so changing one
     * leaves the others as they are.
     */
    public static final int percentSuffix = R.string.percentSuffix;
    public static final int timeUpMessage = R.string.timeUpMessage;
    public static final int uppercaseSummary = R.string.uppercaseSummary;
    public static final int uppercaseTitle = R.string.uppercaseTitle;
}
