/*
 * Each field copies a layout id from R. The menu, question and splash layouts carry the activity_
 * prefix in their resource names; packageItem, topicCard, topicMenu, topicSection and
 * topicThemeRow name layouts without it.
 */
package app.res;

import app.R;

/** Layouts of the splash, menu, topic and lesson screens. */
public final class ActivityLayoutIds {
    public static final int menu = R.layout.activity_menu;
    public static final int packageItem = R.layout.package_item;
    public static final int question = R.layout.activity_question;
    public static final int splash = R.layout.activity_splash;
    public static final int topicCard = R.layout.topic_card;
    public static final int topicMenu = R.layout.topic_menu;
    public static final int topicSection = R.layout.topic_section;
    public static final int topicThemeRow = R.layout.topic_theme_row;
}
