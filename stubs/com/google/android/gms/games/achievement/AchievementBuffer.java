// Stand-in for the list of the player's achievements.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AchievementBuffer implements Iterable<Achievement> {

    private final List<Achievement> items = new ArrayList<>();

    public AchievementBuffer(Map<String, Integer> states) {
        for (Map.Entry<String, Integer> entry : states.entrySet()) {
            items.add(new Achievement(entry.getKey(), entry.getValue()));
        }
    }

    @Override
    public Iterator<Achievement> iterator() {
        return items.iterator();
    }

    public void release() {
        items.clear();
    }
}
