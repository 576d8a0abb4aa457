/*
 * Each field copies a view id from R for finding views in the splash, menu, topic and lesson
 * layouts. Android view ids are shared across the whole app, so scoreLayout and scrollView here
 * hold the same values as the fields of those names in app.ViewIds, and a lookup through either
 * class finds the same view.
 */
package app.res;

import app.R;

/** View ids of the splash, menu, topic and lesson screens. */
public final class ActivityViewIds {
    public static final int achievementsLayout = R.id.achievementsLayout;
    public static final int background = R.id.background;
    /**
     * The ten fields that start with button are separate ids, so each can be found, shown or
     * hidden on its own.
     */
    public static final int buttonOtherApps = R.id.buttonOtherApps;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int buttonPlay = R.id.buttonPlay;
    public static final int buttonRanking = R.id.buttonRanking;
    public static final int buttonRewards = R.id.buttonRewards;
    public static final int buttonSettings = R.id.buttonSettings;
    /**
     * buttonSignIn and buttonSignOut are two views, not one view with two states.
     */
    public static final int buttonSignIn = R.id.buttonSignIn;
    public static final int buttonSignOut = R.id.buttonSignOut;
    public static final int buttonVersionPC = R.id.buttonVersionPC;
    public static final int contentLayout = R.id.contentLayout;
    /**
     * firstButton, secondButton and thirdButton are three separate ids; only their names tie them
     * to an order.
     */
    public static final int firstButton = R.id.firstButton;
    public static final int gamesPanel = R.id.gamesPanel;
    public static final int homeContainer = R.id.homeContainer;
    public static final int infoText = R.id.infoText;
    public static final int leaderboardLayout = R.id.leaderboardLayout;
    public static final int levelLayout = R.id.levelLayout;
    public static final int loginBox = R.id.loginBox;
    public static final int loginName = R.id.loginName;
    public static final int mapBackground = R.id.mapBackground;
    /**
     * packageBody, packageFooter, packageHeader and packageTitle share a prefix with the
     * packageItem layout name in ActivityLayoutIds; the fields themselves only name the ids.
     */
    public static final int packageBody = R.id.packageBody;
    public static final int packageFooter = R.id.packageFooter;
    public static final int packageHeader = R.id.packageHeader;
    public static final int packageTitle = R.id.packageTitle;
    public static final int pulsingIcon = R.id.pulsingIcon;
    public static final int restartContainer = R.id.restartContainer;
    public static final int scoreLayout = R.id.scoreLayout;
    public static final int scrollView = R.id.scrollView;
    public static final int secondButton = R.id.secondButton;
    /**
     * sectionFooter, sectionHeader, sectionLabel, sectionThemes and sectionTitle form one prefixed
     * group, like the theme and topic groups below.
     */
    public static final int sectionFooter = R.id.sectionFooter;
    public static final int sectionHeader = R.id.sectionHeader;
    public static final int sectionLabel = R.id.sectionLabel;
    public static final int sectionThemes = R.id.sectionThemes;
    public static final int sectionTitle = R.id.sectionTitle;
    public static final int simulateButton = R.id.simulateButton;
    /**
     * splashRepetitionProgress keeps its name as it stands in R.
     */
    public static final int splashRepetitionProgress = R.id.splashRepetitionProgress;
    public static final int squareIcon = R.id.squareIcon;
    public static final int themeButtons = R.id.themeButtons;
    public static final int themeIcon = R.id.themeIcon;
    public static final int themeMiddle = R.id.themeMiddle;
    public static final int themeSeparator = R.id.themeSeparator;
    public static final int thirdButton = R.id.thirdButton;
    public static final int topicHeader = R.id.topicHeader;
    public static final int topicLocker = R.id.topicLocker;
    public static final int topicMedium = R.id.topicMedium;
    public static final int topicMenuContainer = R.id.topicMenuContainer;
    public static final int topicMenuToggle = R.id.topicMenuToggle;
    public static final int topicMiddle = R.id.topicMiddle;
    public static final int topicSmallLayout = R.id.topicSmallLayout;
}
