/*
 * Holds the ids of views on the topic screens, copied from R. backButton holds the same value as
 * app.ViewIds.backButton, since both read R.id.backButton.
 */
package app.core;

import app.R;

/** View ids of the topic screens. */
public final class ViewIds {
    public static final int animationLayout = R.id.animationLayout;
    public static final int backButton = R.id.backButton;
    public static final int celebrationLayout = R.id.celebrationLayout;
    public static final int header = R.id.header;
    public static final int restartButton = R.id.restartButton;
    public static final int titleBar = R.id.titleBar;
    public static final int topBar = R.id.topBar;
    public static final int topicButtons = R.id.topicButtons;
    public static final int topicScroll = R.id.topicScroll;
}
