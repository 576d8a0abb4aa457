/*
 * Connects an Activity to Google Play Games for sign-in, leaderboard and achievement calls, and
 * draws the signed-in score row in the games panel. Every Games client call goes through
 * getAccount, which caches the last signed-in account until signOut clears it. syncProgress starts
 * syncAchievements and syncLeaderboardScore. The success callback of each one then calls
 * launchSignIn, where the signInPending flag lets only the first call per instance start the
 * sign-in screen. A local completed-game flag from AppSettings blocks further online unlocks once
 * the course achievement has been reached.
 */
package app.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import app.data.store.FichaMapaManager;
import app.data.store.TemaDao;
import app.data.store.TopicDao;
import app.keyboard.CharacterKeyboard;
import app.keyboard.DataSync;
import app.keyboard.PopupHost;
import app.keyboard.ViewUtils;
import app.keyboard.AnswerMap;
import app.keyboard.QuizConfig;
import app.model.Answer;
import app.model.Question;
import app.res.ActivityViewIds;
import app.res.ResDrawable;
import app.ui.AppSettings;


import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PlayGamesManager implements PopupHost{


    private Activity activity;
    private QuizConfig settings;
    private AnswerMap answerMap;
    /**
     * Collects the progress lines appended by signIn, each ending with a newline.
     */
    private String statusLog;
    /**
     * Cached result of getAccount; set back to null by signOut so the next call asks GoogleSignIn
     * again.
     */
    private GoogleSignInAccount account;
    /**
     * Set to true by the first launchSignIn and set false only in the constructor, so later calls
     * on this instance start no sign-in screen.
     */
    private boolean signInPending;

    public PlayGamesManager (Activity activity, QuizConfig settings, AnswerMap answerMap){
        this.activity = activity;
        this.settings = settings;
        this.answerMap = answerMap;
        this.account = null;
        this.signInPending = false;
        this.statusLog = "";
    }

    @Override
    public void submitScore(String leaderboardId, int score){
        // Sends the score as given. Keeping the higher of the local and online scores is done by
        // syncLeaderboardScore, not here.
        Games.getLeaderboardsClient(activity, getAccount()).submitScore(leaderboardId, score);
    }

    /**
     * Lazy lookup: when getLastSignedInAccount returns null, the field stays null and the lookup
     * runs again on the next call.
     */
    public GoogleSignInAccount getAccount () {
        if    (account != null){
            return    account;
        } else {
            account = GoogleSignIn.getLastSignedInAccount(activity);
            return    account;
        }
    }

    @Override
    public AnswerMap getAnswerMap(){
        return this.answerMap;
    }

    @Override
    public void unlockAchievement(String achievementId){
        // Once the game is marked completed locally, single achievement unlocks are no longer
        // sent.
        AppSettings app = new AppSettings(activity, settings);
        if (!app.hasCompletedGame()) {
            Games.getAchievementsClient(activity, getAccount()).unlock(achievementId);
        }
    }


    @Override
    public boolean isSignedIn(){
        if (!isPlayServicesAvailable()) {
            return false;
        }
        // Play services must be available, and the account must hold the scopes of
        // GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.
        if (GoogleSignIn.hasPermissions(getAccount(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray())) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void showScore (LinearLayout layout, int screenwidth, int width, int value, int bgpos){
        // Draws nothing unless there is an answer map with a non-empty leaderboard id.
        if ((answerMap != null) && (!answerMap.getLeaderboardId().equals(""))){
            // Worked sizes for width 100: newwidth 70, newheight 14, icon side 14, row height 24,
            // label width 56, and keyboard width 56 / 2 + 20 = 48.
            int newwidth = width - 30;
            int newheight = newwidth /5;
            int side = newheight * 1;
            int sideMargin = side + 10;
            int labelwidth = newheight * 4;
            final LinearLayout user = new LinearLayout(activity);
            user.setLayoutParams(new LinearLayout.LayoutParams(newwidth, side + 10));
            user.setOrientation(LinearLayout.HORIZONTAL);
            user.setPadding(3,3,3,3);
            // A bgpos other than 0, 1 or 2 sets no background until the animation ends.
            if (bgpos == 0) {
                user.setBackgroundResource(ResDrawable.scoreBackgroundDefault);
            } else if (bgpos == 1) {
                user.setBackgroundResource(ResDrawable.scoreBackgroundSecond);
            }  else if (bgpos == 2) {
                user.setBackgroundResource(ResDrawable.scoreBackgroundThird);
            }
            user.setGravity(Gravity.CENTER);

            LinearLayout margin = new LinearLayout(activity);
            margin.setLayoutParams(new LinearLayout.LayoutParams(30, sideMargin));
            margin.setOrientation(LinearLayout.HORIZONTAL);
            margin.setGravity(Gravity.CENTER);
            user.addView(margin);

            LinearLayout face = new LinearLayout(activity);
            face.setLayoutParams(new LinearLayout.LayoutParams(side,side));
            face.setOrientation(LinearLayout.HORIZONTAL);
            face.setBackgroundResource(ResDrawable.scoreIcon);
            face.setGravity(Gravity.CENTER);

            user.addView(face);

            LinearLayout numberlayout = new LinearLayout(activity);
            numberlayout.setLayoutParams(new LinearLayout.LayoutParams(labelwidth, sideMargin));
            numberlayout.setOrientation(LinearLayout.HORIZONTAL);
            numberlayout.setGravity(Gravity.CENTER);

            // The score is passed as one string in a one-item list, so its digits form a single
            // label.
            List<String> labelLet = Arrays.asList(new String[]{"" + value});

            CharacterKeyboard keyboard = new CharacterKeyboard(activity,  screenwidth, labelLet, ((labelwidth / 2) + 20));
            keyboard.buildLayout(numberlayout, "" + value,null);
            user.addView(numberlayout);
            layout.addView(user);
            // Scales the row from half size to 1.2 times about its own center over 300 ms.
            final ScaleAnimation anim = new ScaleAnimation(0.5f,1.2f,0.5f,1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            anim.setRepeatMode(Animation.RESTART);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Puts the default background back when the animation ends, so the second and
                    // third backgrounds show only while it plays.
                    user.setBackgroundResource(ResDrawable.scoreBackgroundDefault);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            user.startAnimation(anim);
        }
    }

    /**
     * Reconciles online achievement states with locally completed ids in both directions, then
     * writes online-only unlocks to the local store and finally calls launchSignIn. Nothing is
     * loaded once the game is completed locally, and load(true) asks for fresh data instead of
     * cached data.
     */
    public void syncAchievements(){
        final AppSettings  app = new AppSettings(activity, settings);
        if (!app.hasCompletedGame()) {
            Games.getAchievementsClient(activity, getAccount()).load(true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                        @Override
                        public void onSuccess(AnnotatedData<AchievementBuffer> achievements) {

                            Iterator<Achievement> it = achievements.get().iterator();
                            Set<Integer> temAch = new HashSet<Integer>();
                            Set<Integer> hextemAch = new HashSet<Integer>();
                            FichaMapaManager fmanager = new FichaMapaManager(activity);
                            TemaDao tmanager = new TemaDao(activity, settings);
                            TopicDao tpmanager = new TopicDao(activity, settings);

                            // The answer map's level decides which store supplies completed ids.
                            // If no level matches, the set stays empty: no revealed achievement is
                            // unlocked and no local write happens below.
                            if (answerMap.isLevelOne()) {
                                hextemAch = fmanager.getCompletedIds();
                            } else if (answerMap.isLevelTwo()) {
                                hextemAch = tmanager.getCompletedIds();
                            } else if (answerMap.isLevelThree()) {
                                hextemAch = tpmanager.getCompletedTopicIds();
                            }

                            // Unlocked online but not locally: remember to mark locally.
                            // Completed locally but only revealed online: unlock online.
                            while (it.hasNext()) {
                                Achievement achievement = it.next();
                                // The position of the achievement id in answerMap is the local id
                                // compared against hextemAch.
                                int idx = answerMap.indexOfAchievement(achievement.getAchievementId());

                                if (achievement.getState() == Achievement.STATE_UNLOCKED)
                                {
                                    // The course achievement is handled apart from the others. It
                                    // marks the whole game completed through
                                    // unlockLocalAchievement instead of being added to temAch.
                                    if (achievement.getAchievementId().equals(answerMap.getCourseAchievementId())) {
                                        PlayGamesManager.this.unlockLocalAchievement();
                                    } else if (!hextemAch.contains(idx)) {
                                        temAch.add(idx);
                                    }
                                }
                                else if (achievement.getState() == Achievement.STATE_REVEALED)
                                {
                                    if (hextemAch.contains(idx)) {
                                        Games.getAchievementsClient(activity, getAccount()).unlock(achievement.getAchievementId());
                                    }
                                }
                            }
                            // The buffer is released only after the loop has finished reading
                            // every achievement from it.
                            achievements.get().release();
                            // hasCompletedGame is checked again here because the loop may have
                            // called unlockLocalAchievement.
                            if ((!app.hasCompletedGame()) && (temAch.size()>0)) {
                                if (answerMap.isLevelOne()) {
                                    DataSync.updateItemRecords(activity, fmanager.findByIds(temAch));
                                } else if (answerMap.isLevelTwo()) {
                                    // At level two, the matched temas get state 21. Then, if the
                                    // topic table exists, each topic's state is recomputed: 2 when
                                    // its tema is completed and 1 otherwise.
                                    tmanager.updateEstadoByIds(temAch, 21);
                                    if (tpmanager.hasTable()) {
                                        for (Question q: tpmanager.getAllTopics()) {
                                            tpmanager.setState(q, tmanager.isTemaCompleted(q) ? Integer.valueOf(2) : Integer.valueOf(1));
                                        }
                                    }
                                } else if (answerMap.isLevelThree()) {
                                    // At level three, the ids are used both as topic ids set to
                                    // state 2 and as tema ids whose tests each get state 21.
                                    tpmanager.setStateForIds(temAch, 2);
                                    for (int l: temAch) {
                                        for (Answer ans: tmanager.getTemaTestsByTemaId(l)) {
                                            tmanager.updateEstadoByTest(ans.getKey(), 21);
                                        }
                                    }
                                }
                            }

                            // Runs only after a successful load. launchSignIn starts nothing if an
                            // earlier call already set signInPending.
                            PlayGamesManager.this.launchSignIn();
                        }
                    });
        }
    }

    /**
     * Either sync, both, or neither may run. Each sync's success path calls launchSignIn, and the
     * pending flag keeps the second call from opening another sign-in screen.
     */
    public void syncProgress(){
        if (answerMap.hasAchievements()) {
            syncAchievements();
        }

        if  (!answerMap.getLeaderboardId().equals("")) {

            syncLeaderboardScore();

        }
    }

    /**
     * Keeps the higher of the local and online scores. For example, local 120 against online 90
     * submits 120, while local 80 against online 90, or an equal score, stores the online value
     * locally. Failures are ignored, so launchSignIn runs only on success.
     */
    public void syncLeaderboardScore(){
        // The same 2, 0 pair is passed when opening the leaderboard screen.
        Games.getLeaderboardsClient(activity, getAccount()).loadCurrentPlayerLeaderboardScore(answerMap.getLeaderboardId(), 2, 0)
                .addOnSuccessListener(activity, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null) {
                            if (leaderboardScoreAnnotatedData.get() != null) {
                                // The raw score is a long and is cast to int to compare it with
                                // the locally stored value.
                                int lastScore = (int) (leaderboardScoreAnnotatedData.get().getRawScore());
                                AppSettings app = new AppSettings(activity, settings);
                                int score = app.getLeaderboardScore();
                                if (score > lastScore) {
                                    submitScore(answerMap.getLeaderboardId(), score);
                                } else {
                                    app.setLeaderboardScore(lastScore);
                                }
                            }
                        }
                        launchSignIn();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                    }
                });
    }

    /**
     * Uses request code 102, while startSignInIntent uses 101, so the two sign-in launches can be
     * told apart in the results.
     */
    public void launchSignIn(){

        if (!signInPending){
            signInPending = true;
            Intent intent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();
            activity.startActivityForResult(intent, 102);
        }

    }

    public void signOut() {
        // The listener runs whether or not sign-out succeeded, so the panel always goes back to
        // the signed-out layout and the cached account is dropped.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Shows the login box while the name view stays hidden.
                PlayGamesManager.this.showSignInViews();
                ((LinearLayout) activity.findViewById(ActivityViewIds.leaderboardLayout)).setVisibility(View.GONE);
                ((LinearLayout) activity.findViewById(ActivityViewIds.achievementsLayout)).setVisibility(View.GONE);
                account = null;
            }
        });

    }

    /**
     * Sizes and shows the signed-in panel. It uses a unit of one fourteenth of the screen width.
     * For example, 1400 px gives a unit of 100, so the achievement and leaderboard rows are 100
     * high, the login views are 200 by 50, and the score row gets width 1400 / 4 - 6 = 344.
     */
    public void refreshLayout() {
        ((LinearLayout) activity.findViewById(ActivityViewIds.gamesPanel)).setVisibility(View.VISIBLE);
        LinearLayout achievement = (LinearLayout) activity.findViewById(ActivityViewIds.scoreLayout);
        LinearLayout titleLayout = (LinearLayout) activity.findViewById(ActivityViewIds.leaderboardLayout);
        LinearLayout achievementLayout = (LinearLayout) activity.findViewById(ActivityViewIds.achievementsLayout);
        LinearLayout loginBox = (LinearLayout) activity.findViewById(ActivityViewIds.loginBox);
        LinearLayout loginName = (LinearLayout) activity.findViewById(ActivityViewIds.loginName);
        int realWidth = ViewUtils.getDisplayMetrics(this.activity).widthPixels;
        int width = realWidth / 14;

        // The achievement row is resized and shown again, as sign-out hides it.
        if (answerMap.hasAchievements()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) achievementLayout.getLayoutParams();
            params.height = width;
            achievementLayout.setLayoutParams(params);
            achievementLayout.setVisibility(View.VISIBLE);
        }


        // Only a non-empty leaderboard id gets the title row and the locally stored score.
        if (!answerMap.getLeaderboardId().equals("")) {
            LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            lparams.height = width;
            titleLayout.setLayoutParams(lparams);
            titleLayout.setVisibility(View.VISIBLE);

            int score = new AppSettings(this.activity, settings).getLeaderboardScore();
            int newwidth = (realWidth / 4) - 6;
            // Old score rows are removed first, so repeated refreshes do not stack duplicate rows.
            achievement.removeAllViews();
            // bgpos 0 selects the default score background.
            showScore(achievement, realWidth, newwidth, score, 0);
            achievement.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginBox.getLayoutParams();
        params.width = width * 2;
        params.height = width / 2;
        loginBox.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) loginName.getLayoutParams();
        params2.width = width * 2;
        params2.height = width / 2;
        loginName.setLayoutParams(params2);

        // Runs last so the login views stay hidden even after the size changes above.
        hideSignInViews();

    }

    /**
     * Always opens the interactive sign-in screen, with request code 101, whatever the current
     * sign-in state.
     */
    public void startSignInIntent(){
        Intent intent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();
        activity.startActivityForResult(intent, 101);
    }


    /**
     * Any result other than SUCCESS counts as unavailable, including states where Play services
     * only needs an update.
     */
    public boolean isPlayServicesAvailable(){
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * Hides both login views. showSignInViews below also keeps loginName hidden.
     */
    public void hideSignInViews(){
        ((LinearLayout) activity.findViewById(ActivityViewIds.loginBox)).setVisibility(View.GONE);
        ((LinearLayout) activity.findViewById(ActivityViewIds.loginName)).setVisibility(View.GONE);
    }

    public void showSignInViews(){
        ((LinearLayout) activity.findViewById(ActivityViewIds.loginBox)).setVisibility(View.VISIBLE);
        ((LinearLayout) activity.findViewById(ActivityViewIds.loginName)).setVisibility(View.GONE);
    }

    public void showLeaderboards(){
        // Result code 9004 marks the leaderboard screen; the achievements screen uses 9003.
        Games.getLeaderboardsClient(activity, getAccount()).getLeaderboardIntent(answerMap.getLeaderboardId(), 2, 0).addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent,  9004);
                    }
                });
    }

    /**
     * Opens the Play Games achievements list once its intent is ready; nothing happens if the
     * intent cannot be fetched.
     */
    public void showAchievements(){
            Games.getAchievementsClient(activity, getAccount()).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, 9003);
                        }
                    });
    }

    public void unlockLocalAchievement(){
        AppSettings app = new AppSettings(activity, settings);
        // Marks completion locally before unlocking online, so unlockAchievement and
        // syncAchievements stop sending unlocks even if the online call fails.
        app.markGameCompleted();
        Games.getAchievementsClient(activity, getAccount()).unlock(answerMap.getCourseAchievementId());
    }

    /**
     * Every branch ends in startSignInIntent. With the games scopes already granted it opens
     * directly, and otherwise it opens after the silent attempt completes, whether that attempt
     * worked or not.
     */
    public void signIn() {
        if (GoogleSignIn.hasPermissions(getAccount(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray())) {
            statusLog += "- Ya iniciaste sesión." + "\n";
            startSignInIntent();
        } else {
            statusLog += "- No he iniciado sesión antes. Pruebe primero el inicio de sesión silencioso." + "\n";
            GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> prueba) {
                    if (prueba.isSuccessful()) {
                        // Continuar con el inicio de sesión correcto
                        statusLog += "- La cuenta registrada se almacena en el resultado de la tarea." + "\n";
                        // The account from a successful silent sign-in is kept only in this local
                        // variable; the account field is not changed.
                        GoogleSignInAccount signedInAccount = prueba.getResult();
                    } else {
                        statusLog += "- El jugador deberá iniciar sesión explícitamente mediante la interfaz de usuario." + "\n";
                    }
                    startSignInIntent();
                }
            });
        }


    }
}
