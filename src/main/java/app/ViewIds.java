/*
 * Each field copies a view id from R for finding views in the game, dialog, market and banner
 * layouts. Android view ids are shared across the whole app, so a constant here finds the view in
 * any layout that declares that id. backButton and scrollView hold the same values as the fields
 * of those names in app.core.ViewIds or app.res.ActivityViewIds.
 */
package app;

/** View ids of the game, dialog, market and banner layouts. */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int animatedContainer = R.id.animatedContainer;
    public static final int answersLayout = R.id.answersLayout;
    public static final int appItem = R.id.appItem;
    public static final int backButton = R.id.backButton;
    public static final int bannerLayout = R.id.bannerLayout;
    public static final int bannerParent = R.id.bannerParent;
    public static final int buttonContainer = R.id.buttonContainer;
    public static final int buttonLayout = R.id.buttonLayout;
    /**
     * firstRow, secondRow, thirdRow and fourthRow are four separate ids; only their names tie them
     * to an order.
     */
    public static final int firstRow = R.id.firstRow;
    public static final int footerButton = R.id.footerButton;
    public static final int fourthRow = R.id.fourthRow;
    public static final int gameContainer = R.id.gameContainer;
    public static final int gameLayout = R.id.gameLayout;
    public static final int headerBar = R.id.headerBar;
    public static final int headerLayout = R.id.headerLayout;
    public static final int hintButton = R.id.hintButton;
    public static final int hintRow = R.id.hintRow;
    public static final int iconLayout = R.id.iconLayout;
    public static final int imageLayout = R.id.imageLayout;
    /**
     * image_holder keeps its snake_case name as it stands in R.
     */
    public static final int image_holder = R.id.image_holder;
    public static final int infoLayout = R.id.infoLayout;
    public static final int leftBar = R.id.leftBar;
    public static final int lettersLayout = R.id.lettersLayout;
    public static final int mainLayout = R.id.mainLayout;
    public static final int messageContainer = R.id.messageContainer;
    public static final int messageLayout = R.id.messageLayout;
    public static final int rightBar = R.id.rightBar;
    public static final int rootLayout = R.id.rootLayout;
    public static final int scoreLayout = R.id.scoreLayout;
    public static final int scrollView = R.id.scrollView;
    /**
     * scroll_view reads R.id.right_panel_scroll_view, not R.id.scroll_view, so it names a
     * different view from scrollView above.
     */
    public static final int scroll_view = R.id.right_panel_scroll_view;
    public static final int secondRow = R.id.secondRow;
    /**
     * slotRow, sourceRow and targetRow are three separate ids; the fields only name them.
     */
    public static final int slotRow = R.id.slotRow;
    public static final int sourceRow = R.id.sourceRow;
    public static final int statusLayout = R.id.statusLayout;
    public static final int targetRow = R.id.targetRow;
    public static final int thirdRow = R.id.thirdRow;
    public static final int timerButton = R.id.timerButton;
    public static final int timerView = R.id.timerView;
    public static final int topLayout = R.id.topLayout;
}
