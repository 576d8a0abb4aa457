/*
 * Builds the main menu screen. initialize sets the layout, starts the ad SDK and banner, stores
 * the destination activity classes and creates the game-services session; it must run before
 * onStart and onResume, which read the player, session and buttonLayout fields it sets. onStart
 * applies the player's locale and loads each button background by drawable name. onResume sizes
 * the buttons from the screen width, shows or hides the optional ones and animates them in; unless
 * the install-date check says to wait, it also fills the numbered buttonOtraApp slots with store
 * links to related apps. The click handlers either call the session for sign-in, leaderboards and
 * achievements, open another activity through startActivityWithClassProgress with a progress
 * message, or send share and rating intents.
 */
package app.menu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.data.store.AppDao;
import app.gameservices.PlayGamesManager;
import app.keyboard.AdBanner;
import app.keyboard.Animations;
import app.keyboard.AnswerMap;
import app.keyboard.LocaleUtils;
import app.keyboard.QuizConfig;
import app.keyboard.UrlOpener;
import app.keyboard.ViewUtils;
import app.model.AppIcon;
import app.res.ActivityLayoutIds;
import app.res.ActivityStringIds;
import app.res.ActivityViewIds;
import app.res.ResDrawable;
import app.ui.ProgressActivity;
import app.ui.ProgressScreen;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends ProgressActivity implements ProgressScreen {

    /**
     * Created in initialize; it handles sign-in, sign-out, leaderboards and achievements, and when
     * signed in it refreshes the layout on each resume.
     */
    private PlayGamesManager session;
    /**
     * Player and quiz settings passed to initialize. They supply the share subject, the locale,
     * the flags that show the settings and PC-version buttons, and the app name and answers used
     * to pick related apps.
     */
    private QuizConfig player;
    /**
     * Activity classes opened by the play, settings, other-apps and PC-version buttons; set once
     * in initialize and passed to startActivityWithClassProgress.
     */
    private Class<?> playClass;
    private Class<?> configClass;
    private Class<?> otherAppsClass;
    private Class<?> versionClass;
    /**
     * Opens the store page of a related app. It is created in initialize and replaced on each
     * resume that fills the related-app buttons; the click listeners read this field when clicked,
     * so they use the latest instance.
     */
    private UrlOpener launcher;

    /**
     * Banner created and refreshed once in initialize, with this activity passed as both
     * constructor arguments.
     */
    private AdBanner loader;

    private ScrollView scrollView;
    /**
     * Holds the view with id ActivityViewIds.buttonPlay. onResume casts its layout params to
     * LinearLayout.LayoutParams, so its parent must be a LinearLayout or the cast throws.
     */
    private LinearLayout buttonLayout;

    /**
     * Resolves an id by a name built as prefix plus index in this package, e.g. ("buttonOtraApp",
     * "id", 2) looks up buttonOtraApp2; getIdentifier returns 0 when no such resource exists.
     */
    private int getResourceId(String prefix, String type, int index) {
        return getResources().getIdentifier(prefix + index, type, getPackageName());
    }

    /**
     * The Play Store link uses the market scheme, which needs a store app to handle it; if none is
     * installed nothing opens.
     */
    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(ActivityStringIds.rateDialogTitle))
                .setMessage(getResources().getString(ActivityStringIds.rateDialogMessage))
                .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
                .setPositiveButton(getResources().getString(ActivityStringIds.rateDialogAccept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                })
                .setNegativeButton(getResources().getString(ActivityStringIds.rateDialogCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    /**
     * The click methods below take the clicked view only to match the layout's onClick signature,
     * and none of them reads it.
     */
    public void onClickCerrarSesion(View button) {
        session.signOut();
    }

    public void onClickClasificacion(View button) {
        session.showLeaderboards();
    }

    public void onClickConfiguracion(View button) {
        startActivityWithClassProgress(this, configClass, getString(ActivityStringIds.progressMessage));
    }

    public void onClickIniciarSesion(View button) {
        session.signIn();
    }

    public void onClickJugar(View button) {
        startActivityWithClassProgress(this, playClass, getString(ActivityStringIds.progressMessage));
    }

    public void onClickLogros(View button) {
        session.showAchievements();
    }

    public void onClickOtrasApps(View button) {
        startActivityWithClassProgress(this, otherAppsClass, getString(ActivityStringIds.progressMessage));
    }

    public void onClickPlayStore(View button) {
        showRateDialog();
    }

    /**
     * Sends the store URL built from the package name as plain text, with the player name as
     * subject, through a chooser titled from resources, so the user picks the target app each
     * time.
     */
    public void onClickShare(View button) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, player.getName());
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, getString(ActivityStringIds.shareChooserTitle)));
    }

    public void onClickVersionPC(View button) {
        startActivityWithClassProgress(this, versionClass, getString(ActivityStringIds.progressMessage));
    }

    /**
     * Runs on every return to the menu, so each size, visibility and animation below is recomputed
     * and replayed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (session.isSignedIn())
            session.refreshLayout();

        // Sizes come from the screen width by integer division: for 1080 px, buttonSize =
        // (1080-78)/13 = 77, rankWidth = 154 and rankHeight = 51.
        final int screenWidth = getScreenWidth();
        final int buttonSize = (screenWidth-78)/13;
        final int rankWidth = buttonSize*2;
        final int rankHeight = rankWidth/3;

        // When true, the settings, other-apps and PC-version buttons get the wider 3*buttonSize by
        // buttonSize shape and the related-app buttons are not filled; otherwise they use the
        // rankWidth by rankHeight shape.
        boolean waitToInstallOtherApp = ViewUtils.checkInstallDate(MenuActivity.this);

        final LinearLayout buttonPanelLayout = (LinearLayout) findViewById(ActivityViewIds.buttonPanel);
        // The panel spans the full screen width and is 12 px taller than one button.
        LinearLayout.LayoutParams buttonPanelLayoutParams = new LinearLayout.LayoutParams(screenWidth, buttonSize+12);
        buttonPanelLayout.setLayoutParams(buttonPanelLayoutParams);
        buttonPanelLayout.requestLayout();

        // One params object is shared by the play button, the ranking button and each shown
        // related-app button, so all get the same square size and 3 px margins.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        buttonLayoutParams.setMargins(3,3,3,3);

        LinearLayout.LayoutParams wordLayoutParams = null;
        if (waitToInstallOtherApp)
            wordLayoutParams = new LinearLayout.LayoutParams(3 * buttonSize, buttonSize);
        else
            wordLayoutParams = new LinearLayout.LayoutParams(rankWidth, rankHeight);

        wordLayoutParams.setMargins(3,3,3,3);

        final LinearLayout buttonPlay = (LinearLayout) findViewById(ActivityViewIds.pulsingIcon);
        final LinearLayout buttonRanking = (LinearLayout) findViewById(ActivityViewIds.squareIcon);
        final LinearLayout buttonSettings = (LinearLayout) findViewById(ActivityViewIds.buttonSettings);
        final LinearLayout buttonOtherApps = (LinearLayout) findViewById(ActivityViewIds.buttonOtherApps);
        final LinearLayout buttonVersionPC = (LinearLayout) findViewById(ActivityViewIds.buttonVersionPC);

        buttonPlay.setLayoutParams(buttonLayoutParams);
        buttonPlay.requestLayout();
        buttonPlay.setBackgroundResource(ResDrawable.iconBackground);

        buttonRanking.setLayoutParams(buttonLayoutParams);
        buttonRanking.requestLayout();

        buttonSettings.setLayoutParams(wordLayoutParams);
        buttonSettings.requestLayout();

        buttonOtherApps.setLayoutParams(wordLayoutParams);
        buttonOtherApps.requestLayout();

        buttonVersionPC.setLayoutParams(wordLayoutParams);
        buttonVersionPC.requestLayout();

        // The existing params are edited in place rather than replaced, which keeps the other
        // attributes from the layout; the row becomes two buttons tall and right-aligned.
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams)buttonLayout.getLayoutParams();
        bottomLayoutParams.height = buttonSize*2;
        bottomLayoutParams.gravity = Gravity.RIGHT;
        buttonLayout.setLayoutParams(bottomLayoutParams);

        Animations.slideIn(buttonLayout, screenWidth);

        buttonPlay.setVisibility(View.VISIBLE);

        // Settings are offered only when the player has media; otherwise GONE removes the button
        // from the layout instead of just hiding it.
        if (player.hasMedia()) {
            buttonSettings.setVisibility(View.VISIBLE);
            Animations.slideInWithOffset(buttonSettings, screenWidth);
        }
        else
            buttonSettings.setVisibility(View.GONE);

        buttonRanking.setVisibility(View.VISIBLE);
        buttonOtherApps.setVisibility(View.VISIBLE);
        // The PC-version button appears only when the PC version string is not empty.
        if (!player.getPcVersion().equals(""))
            buttonVersionPC.setVisibility(View.VISIBLE);
        else
            buttonVersionPC.setVisibility(View.GONE);

        Animations.slideInWithOffset(buttonRanking, screenWidth);

        Animations.slideInWithOffset(buttonOtherApps, screenWidth);
        Animations.slideInWithOffset(buttonVersionPC, screenWidth);

        // The play button pulses: it shrinks from 110% to 100% about its centre over 1500 ms and
        // restarts forever.
        ScaleAnimation scaleIn = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setDuration(1500);
        scaleIn.setRepeatMode(Animation.RESTART);
        scaleIn.setRepeatCount(Animation.INFINITE);

        // AnimationSet(false) lets the slide-in and the pulse keep their own interpolators. Both
        // go in one set because startAnimation replaces any running animation, so starting the
        // pulse alone would cancel the slide-in.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(Animations.createSlideIn(screenWidth));
        animSet.addAnimation(scaleIn);
        buttonPlay.startAnimation(animSet);

        if (!waitToInstallOtherApp) {

            AppDao appDao = new AppDao(this);
            AppIcon currentApp = appDao.getAppByName(player.getAppName());
            // Without a match for the app name the group defaults to 1, and the loop below then
            // skips no app.
            int level = (currentApp!=null)?currentApp.getGroup():1;

            // Named answers take priority: when the player has any, exactly those apps are
            // fetched; otherwise every app in the current app's group is fetched.
            List<AppIcon> ads = new ArrayList<AppIcon>();
            if (player.getAnswers().size()>0)
                ads = appDao.getAppsByNames(player.getAnswers());
            else
                ads = appDao.getAppsByGrupo(level);

            launcher = new UrlOpener(this);

            // The buttons are looked up by id name: buttonOtraApp1, buttonOtraApp2, ...
            int i = 0; String resourceName;
            // Each pass first hides slot i+1, then shows it unless the app's title equals the
            // current app's title; a shown slot gets the app icon, the shared square size, a
            // store-opening click and a slide-in. E.g. with three apps where the second is the
            // current one, slots 1 and 3 show and slot 2 stays hidden.
            while (i < ads.size()) {

                resourceName = "buttonOtraApp";

                LinearLayout otraApp = (LinearLayout) findViewById(getResourceId(resourceName, "id", ++i));
                otraApp.setVisibility(View.GONE);

                if (ads.size()>i-1) {

                    // Declared final so the click listener can capture the app for this slot.
                    final AppIcon app = ads.get(i-1);

                    if ((currentApp==null) || (!app.getTitle().equals(currentApp.getTitle()))) {
                        otraApp.setBackgroundResource(ViewUtils.getDrawableId(this, app.getResourceName()));
                        otraApp.setLayoutParams(buttonLayoutParams);
                        otraApp.setVisibility(View.VISIBLE);
                        otraApp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View button) {
                                launcher.openStore(app);
                            }
                        });
                        Animations.slideInWithOffset(otraApp, screenWidth);
                    }
                }
            }
        }
    }

    /**
     * Runs each time the activity becomes visible: the locale is applied first, then every button
     * background is loaded by drawable name through ViewUtils.
     */
    @Override
    protected void onStart() {
        super.onStart();

        LocaleUtils.applyLocale(this, player);

        RelativeLayout background = (RelativeLayout) findViewById(ActivityViewIds.background);
        background.setBackground(ViewUtils.loadDrawable(this, "background"));

        LinearLayout buttonRanking = (LinearLayout) findViewById(ActivityViewIds.buttonRanking);
        buttonRanking.setBackground(ViewUtils.loadDrawable(this, "boton_clasificacion"));

        LinearLayout buttonRewards = (LinearLayout) findViewById(ActivityViewIds.buttonRewards);
        buttonRewards.setBackground(ViewUtils.loadDrawable(this, "boton_logros"));

        LinearLayout buttonSignIn = (LinearLayout) findViewById(ActivityViewIds.buttonSignIn);
        buttonSignIn.setBackground(ViewUtils.loadDrawable(this, "icono_iniciar_sesion"));

        LinearLayout buttonSignOut = (LinearLayout) findViewById(ActivityViewIds.buttonSignOut);
        buttonSignOut.setBackground(ViewUtils.loadDrawable(this, "icono_cerrar_sesion"));

        LinearLayout buttonPlay = (LinearLayout) findViewById(ActivityViewIds.buttonPlay);
        buttonPlay.setBackground(ViewUtils.loadDrawable(this, "boton_jugar"));

        LinearLayout buttonSettings = (LinearLayout) findViewById(ActivityViewIds.buttonSettings);
        buttonSettings.setBackground(ViewUtils.loadDrawable(this, "icono_configuracion"));

        LinearLayout buttonOtherApps = (LinearLayout) findViewById(ActivityViewIds.buttonOtherApps);
        buttonOtherApps.setBackground(ViewUtils.loadDrawable(this, "icono_otras_apps_ext"));

        LinearLayout buttonVersionPC = (LinearLayout) findViewById(ActivityViewIds.buttonVersionPC);
        buttonVersionPC.setBackground(ViewUtils.loadDrawable(this, "icono_version_pc"));

    }

    /**
     * Must run before onStart, because onStart and onResume dereference the fields set here;
     * setContentView has to come before the findViewById calls.
     */
    public void initialize(Bundle savedInstanceState, QuizConfig playerData, AnswerMap palabras,
                           Class<?> juegoClass, Class<?> configuracionClass, Class<?> otrasAppsClass,
                           Class<?> versionClass) {

        super.initialize(savedInstanceState,playerData);

        setContentView(ActivityLayoutIds.menu);

        // Starts the mobile ads SDK with a listener that ignores the result, and the banner is
        // requested right after without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {}
        });

        player = playerData;

        loader = new AdBanner(this, this);
        loader.refreshAd();

        playClass = juegoClass;
        configClass = configuracionClass;
        otherAppsClass = otrasAppsClass;
        this.versionClass = versionClass;
        // palabras goes only to the session.
        session = new PlayGamesManager(this, playerData, palabras);

        buttonLayout = (LinearLayout) findViewById(ActivityViewIds.buttonPlay);

        launcher = new UrlOpener(this);

        scrollView = (ScrollView) findViewById(ActivityViewIds.scrollView);
        // Posting delays the scroll until the view has been laid out, so fullScroll moves to the
        // top of the measured content.
        scrollView.post(new Runnable() {
            public void run() {
                if (scrollView!=null)
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

    }

}
