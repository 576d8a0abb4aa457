package app.core;

import app.R;

/** Layout of the topic list screen. */
public final class LayoutIds {
    /**
     * The layout resource is named topic_list, unlike the field name.
     */
    public static final int topicListLayout = R.layout.topic_list;
}
