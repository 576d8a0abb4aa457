/*
 * Holds two fixed integer layout resource identifiers as constants.
 */
package app.res;

public final class ThemeLayoutIds {
    public static final int mainLayout = 2130903103;
    public static final int topicLayout = 2130903118;
}
