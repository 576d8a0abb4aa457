package app.core;

import app.R;

/** Images of the topic list screen. */
public final class DrawableIds {
    /**
     * The drawable resource is named back_icon, and the field uses camel case.
     */
    public static final int backIcon = R.drawable.back_icon;
}
