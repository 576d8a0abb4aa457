// Stand-in for Play Games: one player's leaderboard scores and achievements, kept in memory.
// Scores only go up, unlocked achievements stay unlocked, and the leaderboard and achievement
// screens are intents that nothing here answers.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;


public class Games {

    /** Best score per leaderboard id. */
    public static final Map<String, Long> scores = new LinkedHashMap<>();
    /** Achievement state per achievement id. */
    public static final Map<String, Integer> achievements = new LinkedHashMap<>();

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static class LeaderboardsClient {

        public void submitScore(String leaderboardId, long score) {
            Long best = scores.get(leaderboardId);
            if (best == null || score > best) scores.put(leaderboardId, score);
        }

        /**
         * The span and collection arguments are ignored in this stub, unlike Play Games, which
         * loads the score for the given time span and collection.
         */
        public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int collection) {
            Long best = scores.get(leaderboardId);
            return Task.done(new AnnotatedData<>(best == null ? null : new LeaderboardScore(best)));
        }

        public Task<Intent> getLeaderboardIntent(String leaderboardId, int span, int collection) {
            return Task.done(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId));
        }
    }

    public static class AchievementsClient {

        public void unlock(String achievementId) {
            achievements.put(achievementId, Achievement.STATE_UNLOCKED);
        }

        /**
         * forceReload is ignored here, while Play Games uses it to choose between cached and fresh
         * data.
         */
        public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
            return Task.done(new AnnotatedData<>(new AchievementBuffer(achievements)));
        }

        public Task<Intent> getAchievementsIntent() {
            return Task.done(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
        }
    }
}
