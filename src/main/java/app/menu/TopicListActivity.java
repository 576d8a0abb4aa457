/*
 * Shows the topic-choice screen: a left column of topic buttons built with CharacterKeyboard, a
 * list filled by TopicAdapter, and a top bar with back and restart buttons. initializeScreen sets
 * up the window, stores the QuizConfig, activity map and PlayGamesManager, measures sizes and lays
 * out the bar. onStart then reloads topics from the repositories, rebuilds the buttons and list,
 * and selects the first incomplete topic. Clicking a button selects its topic, while adapter
 * callbacks through TopicListCallbacks open a theme or test screen with extras. When every topic
 * is complete, onResume offers a restart that resets stored states and relaunches the activity
 * with its own intent.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.core.ColorIds;
import app.core.DrawableIds;
import app.core.LayoutIds;
import app.core.ViewIds;
import app.data.store.TemaDao;
import app.data.store.TopicDao;
import app.gameservices.PlayGamesManager;
import app.gameservices.TopicItem;
import app.gameservices.TopicViews;
import app.keyboard.Animations;
import app.keyboard.AnswerMap;
import app.keyboard.CharacterKeyboard;
import app.keyboard.QuizConfig;
import app.keyboard.ReviewPrompter;
import app.keyboard.ViewUtils;
import app.model.Answer;
import app.model.CaptionedRegion;
import app.model.Evaluation;
import app.model.Question;
import app.model.lesson.MapPackage;
import app.res.ActivityStringIds;
import app.store.lesson.ExplanationRepository;
import app.store.lesson.MapPackageRepository;
import app.store.lesson.SectionSheetRepository;
import app.ui.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Pantalla que muestra una lista con temas a elegir
 */
@SuppressLint("DefaultLocale")
public class TopicListActivity extends ProgressListActivity implements TopicListCallbacks {

  /**
   * Button-column sizes in pixels, all derived from the screen width in computeLayoutSizes.
   */
  private int itemWidth;
  private int itemHeight;
  private int itemSpacing;
  private int itemPadding;
  private int iconSize;
  private int maxLabelWidth;
  private QuizConfig settings;
  private DisplayMetrics metrics;
  private LinearLayout headerLayout;
  private PlayGamesManager dataSource;
  private LinearLayout itemsLayout;
  private CharacterKeyboard adapter;
  private List<MapPackage> topics;
  private TopicItem themeConfig;
  private TopicAdapter listAdapter = null;
  /**
   * Maps an integer key to the screen to launch: openTheme uses key 11 and openTest uses a topic's
   * game type.
   */
  private Map<Integer, Class> activityMap;
  private Class<?> defaultActivity;
  private int	columnWidth,textWidth,gridWidth;
  
  
  /*
   * Crea el boton para reiniciar el progreso
   */
  private void setupRestartButton() {
    LinearLayout restartButton = (LinearLayout) findViewById(ViewIds.restartButton);
    // Three icons wide and one icon tall.
    restartButton.setLayoutParams(new LinearLayout.LayoutParams(iconSize * 3, iconSize));
    restartButton.requestLayout();
    restartButton.setBackgroundResource(ViewUtils.getDrawableId(this, "icono_volver_a_empezar"));
    restartButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View arg0) {
            confirmRestart();
          }
        });
    // Starts hidden; setupLayout decides whether to show it.
    restartButton.setVisibility(View.INVISIBLE);
  }

  /*
   * Crea el boton para volver atras en el men√∫
   */
  private void setupBackButton() {
    LinearLayout backButton = (LinearLayout) findViewById(ViewIds.backButton);
    backButton.setBackgroundResource(DrawableIds.backIcon);
    backButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View arg0) {
            finish();
          }
        });
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params2.width = iconSize;
    params2.height = iconSize;
    params2.leftMargin = 2;
    backButton.setLayoutParams(params2);
    backButton.requestLayout();
  }

  /*
   * Crea la disposicion de la pantalla principal
   */
  private void setupLayout() {
    setupBackButton();
    // Ajustes para la barra superior (titulo y botones)
    int titleSize = screenWidth - iconSize * 5;
    LinearLayout titleLayout = (LinearLayout) findViewById(ViewIds.titleBar);
    // The title takes what is left after five icon widths: on a 1000-pixel screen with 55-pixel
    // icons it is 725 pixels wide.
    titleLayout.setLayoutParams(new LinearLayout.LayoutParams(titleSize, iconSize));
    // Ajustes para el espacio superior (barra)
    LinearLayout topLayout = (LinearLayout) findViewById(ViewIds.topBar);
    // Six pixels taller than the icons.
    topLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (iconSize + 6)));
    topLayout.setBackgroundResource(ViewUtils.getDrawableId(this, "frame_superior_lista_de_paquetes_horizontal"));
    // Must run before the check below, since it hides the button that the check may show again.
    setupRestartButton();
    LinearLayout resetButton = (LinearLayout) findViewById(ViewIds.restartButton);
    // Muestra el boton si no hay servicios de juegos o si se ha acabado el juego
    if (!dataSource.isPlayServicesAvailable() || (new AppSettings(this, settings)).hasCompletedGame()) {
      resetButton.setVisibility(View.VISIBLE);
    }
  }

  /*
   * Resalta en la lista de navegacion izquierda el tema seleccionado
   */
  public void highlightTopic(MapPackage themeRef) {
    // Relies on itemsLayout holding one child per topic in the same order, as renderTopicButtons
    // builds it.
    for (int i = 0; i < topics.size(); i++) {
      LinearLayout layout = (LinearLayout) itemsLayout.getChildAt(i);
      LinearLayout.LayoutParams lpForLeft = (LinearLayout.LayoutParams) layout.getLayoutParams();
      // Width is reset to itemWidth on each pass, so a previously selected button shrinks back.
      int dim = itemWidth;
      if (themeRef != null) {
        // A completed topic keeps the completed colour even when it is the selected one; only an
        // incomplete selected topic gets the selected colour and 5 extra pixels of width. A null
        // reference paints every row in the default colour.
        if (topics.get(i).isComplete()) {
          layout.setBackgroundColor(getResources().getColorStateList(ColorIds.completedColor).getDefaultColor());
        } else if (themeRef.getId() == topics.get(i).getId()) {
          layout.setBackgroundColor(getResources().getColorStateList(ColorIds.selectedColor).getDefaultColor());
          dim += 5;
        } else {
          layout.setBackgroundColor(getResources().getColorStateList(ColorIds.defaultColor).getDefaultColor());
        }
      } else {
        layout.setBackgroundColor(getResources().getColorStateList(ColorIds.defaultColor).getDefaultColor());
      }
      lpForLeft.width = dim;
      layout.setLayoutParams(lpForLeft);
    }
  }

  /*
   * Abre la pantalla para el tema elegido
   */
  public void openTheme(Question subject) {
    CaptionedRegion themeSheetRef = new CaptionedRegion();
    // The map sheet passed along is a new special CaptionedRegion that carries only a caption.
    themeSheetRef.setSpecial(true);
    themeSheetRef.setCaption(getString(ActivityStringIds.captionMap105));
    Map<String, Serializable> args = new HashMap<String, Serializable>();
    args.put("fichaMapaSeleccionado", themeSheetRef);
    args.put("temaSeleccionado", subject);
    launchActivityWithExtras(this, activityMap.get(11), args, getString(ActivityStringIds.theme));
  }

  public void openTest(Evaluation section, Question theme, Answer sheet) {
    Map<String, Serializable> args = new HashMap<String, Serializable>();
    // The topic is re-read by identifier, so the launched screen receives the stored copy rather
    // than the one passed in.
    Question dbTheme = new TopicDao(this, settings).getById(theme.getIdentifier());
    args.put("temaSeleccionado", dbTheme);
    args.put("testSeleccionado", sheet);
    args.put("seccionSeleccionada", section);
    args.put("fichaMapaSeleccionado", TopicViews.buildTopicInfo(this, section, dbTheme, sheet));
    ExplanationRepository explanations = new ExplanationRepository(this);
    // If explanations exist, a non-empty text for this section forces the default screen and an
    // empty one falls back to isShowHints(). Without explanations, the setting alone decides; when
    // true, defaultActivity is launched.
    boolean showExplanation = false;
    if (explanations.hasExplanations()) {
      showExplanation = !explanations.getExplanation(section.getId()).getText().equals("") ? true : settings.isShowHints();
    } else {
      showExplanation = settings.isShowHints();
    }
    // Otherwise the target activity is looked up in the map by the topic's game type.
    Class<?> targetClass = showExplanation ? defaultActivity : activityMap.get(dbTheme.getGameType());
    launchActivityWithExtras(this, targetClass, args, getString(ActivityStringIds.theme));
  }

  /*
   * Muestra un mensaje informativo
   */
  public void showInfo() {
    showMessageDialog(getString(ActivityStringIds.labelAchievementsTitle), getString(ActivityStringIds.labelAchievements), -1, "Ok", null);
  }

  public Context getContext() {
    return this;
  }

  /*
   * Se ejecuta al volver a la actividad
   */
  protected void onResume() {
    super.onResume();
    // Checked on every resume, so once all topics are complete the congratulation dialog reappears
    // each time the screen returns.
    if (new TopicDao(this, settings).isAllCompleted()) {
      // The achievement is unlocked only with an answer map, a non-empty course achievement id and
      // a signed-in player.
      if (dataSource.getAnswerMap() != null && !dataSource.getAnswerMap().getCourseAchievementId().equals("")) {
        if (dataSource.isSignedIn()) {
          dataSource.unlockLocalAchievement();
        }
      }
      // The animation container may be absent from the layout; without it the animations are
      // skipped.
      RelativeLayout containerLayout = (RelativeLayout) findViewById(ViewIds.animationLayout);
      if (containerLayout != null) {
        Animations.startBackgroundAnimations(this, containerLayout, screenWidth, screenHeight);
      }
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          restartActivity();
        }
      };
      // Accepting leads to restartActivity, which resets progress and relaunches the screen.
      showChoiceDialog(getString(ActivityStringIds.labelCongratulations), getString(ActivityStringIds.labelOfferAgain), -1, listener);
    }
  }

  /*
   * Actualiza la lista con la informacion de las instancias
   */
  protected void onStart() {
    super.onStart();
    // Desplaza la lista al principio
    final ScrollView sv = (ScrollView) findViewById(ViewIds.topicScroll);
    // Posted to run later on the UI thread, after the current layout work, so the scroll to the
    // top takes effect.
    sv.post(new Runnable() {
          public void run() {
            sv.fullScroll(View.FOCUS_UP);
          }
        });
    // Temas
    MapPackageRepository packageRepo = new MapPackageRepository(this);
    // Topics are reloaded on each start, so completion recorded elsewhere shows on return. The
    // list then passes through SectionSheetRepository.fillPackages, whose result replaces it.
    topics = packageRepo.getMapPackages();
    SectionSheetRepository packageSectionRepo = new SectionSheetRepository(this);
    topics = packageSectionRepo.fillPackages(topics);
    List<String> topicLabels = new ArrayList<String>();
    for (MapPackage t : topics) {
      topicLabels.add(t.getDisplayName());
    }
    int buttonStyle = CharacterKeyboard.SIZE_MEDIUM;
    // The adapter gets every label at once, with maxLabelWidth as its limit, and is reused for
    // each button below.
    adapter = new CharacterKeyboard(this, screenWidth, topicLabels, maxLabelWidth, false);
    // Marca el primer tema sin completar
    renderTopicButtons(findFirstUnlocked());
    // Must follow renderTopicButtons, because its selection step highlights the buttons by index.
    populateList();
    // Solicita si es apropiado valorar la App
    ReviewPrompter.requestReview(this, new TemaDao(this, settings).countByEstado(21));
  }

  /*
   * Calcula las dimenciones de los elementos de la pantalla en funcion del tama√±o de la misma.
   */
  public void computeLayoutSizes() {
    screenWidth = getScreenWidth();
    // screenWidth / 10 is integer division before widening: 1000 gives 100.0, so itemWidth is 350,
    // maxLabelWidth 315, itemHeight 43 and iconSize 55.
    double proportion = (screenWidth / 10);
    itemWidth = (int) (proportion * 3.5d);
    maxLabelWidth = itemWidth - (itemWidth / 10);
    itemHeight = itemWidth / 8;
    itemSpacing = 2;
    itemPadding = 6;
    iconSize = screenWidth / 18;
    gridWidth=(screenWidth-itemWidth);
    // The grid takes the rest of the width: 1000 minus 350 is 650, and 650 / 2.3 truncates to a
    // columnWidth of 282. textWidth is then 282 / (3 + 2) = 56.
    proportion=(gridWidth/2.3f);
    columnWidth=(int) proportion;
    textWidth=columnWidth/(ThemeTileStyler.columnCount+2);
  }

  /*
   * Puebla la lista con el texto adecuado dependiendo del entorno
   */
  public void populateList() {
    try {
      // Any exception while building the adapter or selecting a topic is printed and swallowed, so
      // hideProgress runs either way.
      listAdapter = new TopicAdapter(this, settings, screenWidth,   android.R.layout.simple_list_item_1,
    		  topics, themeConfig, columnWidth, textWidth, gridWidth, 2);
      listAdapter.notifyDataSetChanged();
      setListAdapter(listAdapter);
      metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // With every topic complete this receives null; the exception selectTopic then throws ends
      // in the catch below.
      selectTopic(findFirstUnlocked());
    } catch (Exception e) {
      System.out.println(e.toString());
    }
    hideProgress();
  }

  /*
   * Dibuja la lista de temas a la izquierda de la pantalla.
   */
  public void renderTopicButtons(final MapPackage cursor) {
    itemsLayout = (LinearLayout) findViewById(ViewIds.topicButtons);
    itemsLayout.removeAllViews();
    itemsLayout.setBackgroundColor(Color.BLACK);
    for (int i = 0; i < topics.size(); i++) {
      final MapPackage pack = topics.get(i);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
      buttonParams.gravity = Gravity.TOP | Gravity.LEFT;
      int spacing = itemSpacing;
      // The first button has no top margin and the rest get spacing above and below, so neighbours
      // sit 4 pixels apart.
      if (i == 0) {
        buttonParams.setMargins(0, 0, 0, spacing);
      } else {
        buttonParams.setMargins(0, spacing, 0, spacing);
      }
      View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
          selectTopic(pack);
        }
      };
      LinearLayout themeCircle = new LinearLayout(this);
      themeCircle.setOrientation(LinearLayout.HORIZONTAL);
      themeCircle.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
      themeCircle.setGravity(Gravity.CENTER_HORIZONTAL);
      themeCircle.setOnClickListener(listener);
      themeCircle.setPadding(0, itemPadding, 0, itemPadding);
      adapter.buildLayout(themeCircle, pack.getDisplayName(), listener);
      // The row grows to fit its label, at text height plus four paddings: a 30-pixel text gives
      // 30 + 24 = 54, which replaces a 43-pixel itemHeight.
      int labelHeight = adapter.measureTextHeight(pack.getDisplayName()) + (itemPadding * 4);
      if (labelHeight > buttonParams.height) {
        buttonParams.height = labelHeight;
      }
      itemsLayout.addView(themeCircle, buttonParams);
    }
  }

  /*
   * Marca en la lista el tema seleccionado y lo muestra en el dibujo
   */
  public void selectTopic(MapPackage theme) {
    // List position is id minus one, so a topic with id 3 selects row 2.
    getListView().setSelection(theme.getId() - 1);
    highlightTopic(theme);
  }

  /*
   * Reinicia el progreso y la actividad
   */
  public void restartActivity() {
    // Resetea el progreso y reinicia la actividad
    resetProgress();
  }

  /*
   * Devuelve el primer tema sin completar
   */
  public MapPackage findFirstUnlocked() {
    MapPackage result = null;
    // Scans the whole list but keeps only the first incomplete topic. An empty or fully complete
    // list gives null.
    for (int i = 0; i < topics.size(); i++) {
      if (result == null) {
        MapPackage theme = topics.get(i);
        if (!theme.isComplete()) {
          result = theme;
        }
      }
    }
    return result;
  }

  /*
   * Reinicia el progreso despues de preguntar por ello
   */
  public void confirmRestart() {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface d, int which) {
        resetProgress();
      }
    };
    showChoiceDialog(getString(ActivityStringIds.restartTitle), getString(ActivityStringIds.restartDescription), -1, listener);
  }

  /*
   * Inicializa la pantalla
   */
  @SuppressWarnings("rawtypes")
  public void initializeScreen(Bundle savedInstanceState, QuizConfig preferences, TopicItem themeConfig,
      AnswerMap preferencesMap, Map<Integer, Class> activitiesMap, Class<?> defaultActivity) {
    // Window features are requested before setContentView, as the platform requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    this.settings = preferences;
    this.activityMap = activitiesMap;
    this.themeConfig = themeConfig;
    this.defaultActivity = defaultActivity;
    // Created before setupLayout, which asks it whether game services are available.
    dataSource = new PlayGamesManager(this, preferences, preferencesMap);
    super.setupScreen(savedInstanceState, preferences);
    setContentView(LayoutIds.topicListLayout);
    headerLayout = (LinearLayout) findViewById(ViewIds.header);
    headerLayout.setBackgroundColor(Color.BLACK);
    // Sizes must exist before setupLayout reads iconSize and screenWidth.
    computeLayoutSizes();
    setupLayout();
  }

  /*
   * Reinicia el progreso y la actividad
   */
  public void resetProgress() {
    // Restaura los temas
    new TopicDao(this, settings).resetStates();
    // Restauramos los mapas si existen
    TemaDao mapDao = new TemaDao(this, settings);
    // The second table is reset only if it exists.
    if (mapDao.tableExists()) {
      mapDao.resetEstados();
    }
    // Finishing and starting the same intent rebuilds the screen, so onStart reloads the reset
    // topics.
    finish();
    startActivity(getIntent());
  }

}
