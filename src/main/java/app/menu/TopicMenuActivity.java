/*
 * Screen listing map packages, one TopicAdapter row each, with a drop-down menu to jump to a
 * package, a home button and sometimes a restart button. initialize must run before onStart,
 * because onStart and the list use the layout, settings, callbacks and sizes it stores. onStart
 * reloads the packages from the repositories, picks the first unfinished one and rebuilds the
 * list. onResume checks whether every topic is done and, if so, celebrates and offers a restart.
 * Opening a topic or the exam packs the chosen objects into extras and hands them to
 * launchActivityWithExtras. Restarting resets the stored states and relaunches this activity with
 * its own intent.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import app.res.ActivityLayoutIds;
import app.res.ActivityStringIds;
import app.res.ActivityViewIds;
import app.res.ResDrawable;
import app.store.lesson.ExplanationRepository;
import app.store.lesson.MapPackageRepository;
import app.store.lesson.SectionSheetRepository;
import app.ui.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class TopicMenuActivity extends ProgressListActivity implements TopicListCallbacks {

	// acceso a los datos de la aplicacion
	private QuizConfig settings;
	
	// accceso al controlador del mapa
	private PlayGamesManager mapController;
	
	// map de activities por codigo
	private Map<Integer, Class> activityMap;
	private Class<?> defaultActivity;

	// lista principal
	private TopicAdapter adapter = null;
	private List<MapPackage> topics;
	/**
	 * Index of the package the list scrolls to. It stays -1 when every package is complete.
	 */
	private int selectedIndex;
	
	// acceso a las metricas del dispositivo
	private DisplayMetrics metrics;
	
	// anchuras y altos de pantalla
	private int rowHeight;
	private int horizontalMargin;
	private int contentWidth;
	private int cellWidth;
	private int cellSpacing;
	
	// callbacks del map package
	private TopicItem callbacks;
	
	/**
	 * Builds a collapsible menu in which a header row toggles a vertical list with one row per
	 * package. Choosing a row hides the list and scrolls to that package. Width uses integer
	 * steps: 1080/10*6 = 648. Row height is the space under the header divided by the package
	 * count plus one, capped at rowHeight. For example, height 1920, rowHeight 72 and 5 packages
	 * give 1848/6 = 308, which is capped to 72.
	 */
	private void buildTopicMenu(){
		
		// anchura
		int sectionWidth = screenWidth/10*6; 
				
		// altura
		int sectionMenuHeight = (screenHeight-rowHeight)/(topics.size()+1);
		if(sectionMenuHeight > rowHeight){
			sectionMenuHeight = rowHeight;
		}
		
		// extrae la zona donde añadir el menu de temas
		LinearLayout container = (LinearLayout) findViewById(ActivityViewIds.topicMenuContainer);
		// Clearing first stops a later onStart from stacking a second copy of the menu.
		container.removeAllViews();
		
		// crea el container de la lista de temas
		final LinearLayout sections = new LinearLayout(this);
		sections.setOrientation(LinearLayout.VERTICAL);
		// The list starts collapsed, matching the down-arrow header image.
		sections.setVisibility(View.GONE);
		
		// crea la cabecera del menu de seleccion
		LinearLayout.LayoutParams paramsHeader = new LinearLayout.LayoutParams(sectionWidth, rowHeight);
		final LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setBackgroundResource(ViewUtils.getDrawableId(this, "imagen_menu_elige_un_tema_titulo_flecha_abajo"));
		
		// la cabecera tiene el evento de abrir/cerrar el menu
		View.OnClickListener onD = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(sections.getVisibility() == View.GONE){
					sections.setVisibility(View.VISIBLE);
					header.setBackgroundResource(ViewUtils.getDrawableId(TopicMenuActivity.this,
							"imagen_menu_elige_un_tema_titulo_flecha_arriba"));
				}else{
					sections.setVisibility(View.GONE);
					header.setBackgroundResource(ViewUtils.getDrawableId(TopicMenuActivity.this,
							"imagen_menu_elige_un_tema_titulo_flecha_abajo"));
				}
			}
		};

		header.setOnClickListener(onD);
		((LinearLayout)findViewById(ActivityViewIds.topicMenuToggle)).setOnClickListener(onD);
		
		// The header text is laid out at two thirds of the menu width, e.g. 648/1.5 = 432.
		CharacterKeyboard kb =new CharacterKeyboard(this,screenWidth,Arrays.asList("Accede a la unidad:"),(int)(sectionWidth/1.5f),false);
		kb.buildLayout(header, "Accede a la unidad:", onD);
		container.addView(header,paramsHeader);

		// crea un container para cada seccion
		List<String> texts = new ArrayList<String>();
		for(int tx=0;tx<topics.size();tx+=1){
			texts.add("- "+topics.get(tx).getName()+".<br>");
		}
		// A single CharacterKeyboard is built over every row text, then buildLayout is called with
		// each row's own text.
		CharacterKeyboard keyboard =new CharacterKeyboard(this,screenWidth,texts,sectionWidth,false);
		
		for(int k=0;k<topics.size();k+=1){
			
			final int index = k;
			
			// cabecera
			LinearLayout section = new LinearLayout(this);
			section.setOrientation(LinearLayout.HORIZONTAL);
			// The last row takes the footer image and the others take the body image, each in a
			// completed variant when its package is complete.
			section.setBackgroundResource(ViewUtils.getDrawableId(this,(k+1)==topics.size()?
				(topics.get(k).isComplete()?"imagen_menu_elige_un_tema_pie_completado":"imagen_menu_elige_un_tema_pie"):
					(topics.get(k).isComplete()?"imagen_menu_elige_un_tema_cuerpo_completado":"imagen_menu_elige_un_tema_cuerpo")));
			
			View.OnClickListener onListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sections.setVisibility(View.GONE);
					// refreshList rebuilds the adapter and scrolls to this index.
					selectedIndex = index;
					refreshList();
				}
			};
			
			section.setOnClickListener(onListener);
			keyboard.buildLayout(section, "- "+topics.get(k).getName()+".<br>", onListener);
			
			// contenido
			sections.addView(section,new LinearLayout.LayoutParams(sectionWidth,sectionMenuHeight));
		}
		
		// añade la lista al layout
		container.addView(sections,new LinearLayout.LayoutParams(sectionWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void showRestartButton(){
		
		LinearLayout reStart = (LinearLayout) findViewById(ActivityViewIds.restartContainer);
		reStart.removeAllViews();
		LinearLayout sectionIcon = new LinearLayout(this);
		sectionIcon.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams restartParams = new LinearLayout.LayoutParams(rowHeight*3, rowHeight);
		// Puts the button, three row heights wide, two row heights short of the right edge. For
		// example, 1080 - 72*5 = 720, so it spans 720 to 936.
		restartParams.leftMargin = screenWidth - rowHeight*5;
		restartParams.topMargin = 5;
		sectionIcon.setBackgroundResource(ViewUtils.getDrawableId(this, "icono_volver_a_empezar"));
		sectionIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmRestart();
			}
		});
		
		reStart.addView(sectionIcon, restartParams);
		reStart.setVisibility(View.VISIBLE);
	}
	
	private void showHomeButton(){
		
		LinearLayout mainLayout = (LinearLayout) findViewById(ActivityViewIds.homeContainer);
		mainLayout.removeAllViews();
		LinearLayout sectionIcon = new LinearLayout(this);
		sectionIcon.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams restartParams = new LinearLayout.LayoutParams(rowHeight, rowHeight);
		restartParams.leftMargin = 5;
		restartParams.topMargin = 5;
		sectionIcon.setBackgroundResource(ResDrawable.homeIcon);
		sectionIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mainLayout.addView(sectionIcon, restartParams);
	}

	@Override
	public void highlightTopic(MapPackage topic) {
	}
	
	@Override
	public void openTheme(Question action) {
		// The next screen reads these extras by key, so the key strings must stay as they are.
		Map<String, Serializable> widgets = new HashMap<String, Serializable>();
		CaptionedRegion captionedPart = new CaptionedRegion();
		captionedPart.setSpecial(true);
		captionedPart.setCaption(getString(ActivityStringIds.examCaption));
		widgets.put("fichaMapaSeleccionado", captionedPart);
		widgets.put("temaSeleccionado", action);
		// The exam screen is always the one mapped to code 11.
		launchActivityWithExtras(this, activityMap.get(11), widgets,getString(ActivityStringIds.loading));
	}
	
	@Override
	public void openTest(Evaluation part,Question action,Answer test) {
		Map<String, Serializable> widgets = new HashMap<String, Serializable>();
		TopicDao topicData = new TopicDao(this,settings);
		// The topic extra is the copy fetched again by identifier, not the passed action.
		Question mTheme = topicData.getById(action.getIdentifier());
		widgets.put("temaSeleccionado",mTheme);
		widgets.put("testSeleccionado",test);
		widgets.put("seccionSeleccionada",part);
		widgets.put("fichaMapaSeleccionado", TopicViews.buildTopicInfo(this, part, mTheme,test));
		Class<?> activity = defaultActivity;
		ExplanationRepository parser = new ExplanationRepository(this);
		// The screen mapped by the topic's game type is used only when hints are off and, if
		// explanations exist, the one for this score has empty text; otherwise defaultActivity.
		if((parser.hasExplanations() ? (parser.getExplanation(part.getId())).getText().equals("") 
				&& !settings.isShowHints() : !settings.isShowHints())){
			activity = activityMap.get(mTheme.getGameType());
		}
		launchActivityWithExtras(this, activity, widgets,getString(ActivityStringIds.loading));
	}
	
	@Override
	public void showInfo(){
		// A null listener still closes the dialog when Ok is pressed.
		showMessageDialog(getString(ActivityStringIds.lockedTitle), getString(ActivityStringIds.lockedMessage), -1, "Ok", null);
	}
	
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// recupera la lista de temas
		MapPackageRepository sectionParser = new MapPackageRepository(this);
		// Reloaded on every start, so progress made in an opened test shows when the user comes
		// back.
		topics = sectionParser.getMapPackages();
		topics = (new SectionSheetRepository(this)).fillPackages(topics);
		
		// comienza en el primer tema no completado
		selectedIndex = -1;
		// The selectedIndex == -1 guard keeps the first incomplete package even when later ones
		// are incomplete too.
		for(int c=0;c<topics.size();c+=1){
			if(!topics.get(c).isComplete() && selectedIndex == -1){
				selectedIndex = c;
			}
		}
		
		// crea el menu si hay mas de dos temas
		if(topics.size()>2){
			buildTopicMenu();
		}
		
		// actualiza la lista de temas
		refreshList();
		
		int courses = (new TemaDao(this,settings)).countByEstado(21);
		ReviewPrompter.requestReview(this, courses);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// comprueba si ha completado todos los temas
		TopicDao topicData = new TopicDao(this,settings);
		boolean finished = topicData.isAllCompleted();
		
		// When all topics are done, the whole-game achievement is unlocked, the celebration is
		// shown and a dialog offers to restart.
		if(finished){

			// desbloquea el logro del juego completo
			if(mapController.getAnswerMap() != null && !mapController.getAnswerMap().getCourseAchievementId().equals("") && mapController.isSignedIn()){
				mapController.unlockLocalAchievement();
			}

			// muestra la animacion de celebracion
			RelativeLayout view = (RelativeLayout) findViewById(ViewIds.celebrationLayout);
			Animations.startBackgroundAnimations(this, view, screenWidth, screenHeight);
		
			// felicitacion
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					restartActivity();
				}
			};
			// onResume runs on every return, so while all topics are done this dialog appears
			// again each time. Ok resets and relaunches, and cancel only closes.
			showChoiceDialog(getString(ActivityStringIds.congratsTitle),getString(ActivityStringIds.congratsMessage), -1, okListener);
		}
	}
	
	/**
	 * Creates a new adapter on each call instead of updating the old one, so every row is rebuilt
	 * from topics, with the column count fixed at 3. Exceptions are printed and not rethrown, so
	 * hideProgress still runs.
	 */
	public void refreshList() {
		try {
			
			adapter = new TopicAdapter(this, settings, screenWidth, android.R.layout.simple_list_item_1,
					topics, callbacks, cellWidth, cellSpacing, contentWidth, 3);
			
			adapter.notifyDataSetChanged();
			setListAdapter(adapter);
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Scrolls the list so the selected package is at the top.
			getListView().setSelection(selectedIndex);

		} catch (Exception e) {
			System.out.println(e.toString());
		}

		hideProgress();
	}
	
	public void restartActivity() {
		resetAndRestart();
	}
	
	public void confirmRestart(){
		// evento de confirmacion
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				resetAndRestart();
			}
		};
		
		showChoiceDialog(getString(ActivityStringIds.restartTitle), getString(ActivityStringIds.restartMessage), -1, okListener);
	}
	
	/**
	 * Meant to run before onStart. setupScreen must come before setContentView because it requests
	 * a window feature, and it sets the fullscreen flag again.
	 */
	public void initialize(Bundle savedInstanceState,QuizConfig settings,TopicItem topicCallbacks,
			AnswerMap actionsKeyboards,Map<Integer, Class> comunities,Class<?> defaultActivity){

		// pone en pantalla completa
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setupScreen(savedInstanceState, settings);
		setContentView(ActivityLayoutIds.topicMenu);
		
		this.settings = settings;
		this.callbacks = topicCallbacks;
		
		this.mapController = new PlayGamesManager(this,settings, actionsKeyboards);

		// relacion codigo - activity
		activityMap = comunities;
		this.defaultActivity = defaultActivity;
		
		// altura de fila segun el ancho de pantalla
		this.rowHeight = (int)(getScreenWidth()/15f);
		
		this.cellWidth = (int)(screenWidth/4f);
		this.cellSpacing = cellWidth/(ThemeTileStyler.columnCount+2);
		this.horizontalMargin = screenWidth/50;
		this.contentWidth = screenWidth-(2*horizontalMargin);
		
		// muestra el fondo del contenedor
		LinearLayout mapActionsCont = (LinearLayout) findViewById(ActivityViewIds.mapBackground);
		mapActionsCont.setBackgroundResource(ViewUtils.getDrawableId(this, "fondo_mapa_fichas_flotantes"));

		// muestra el boton de finalizar el cuestionario
		showHomeButton();

		// boton de reinicio si no hay servicios de juego o el juego esta completado
		if(!mapController.isPlayServicesAvailable() || (new AppSettings(this,settings)).hasCompletedGame()){
			showRestartButton();
		}
		
	}
	
	/**
	 * Resets topic states, and TemaDao states only when its table exists. Then the activity
	 * finishes and starts its own intent, so onStart reloads everything from the reset data.
	 */
	public void resetAndRestart() {
		TopicDao themeDao = new TopicDao(this,settings);
		themeDao.resetStates();
		TemaDao topicData = new TemaDao(this,settings);
		if(topicData.tableExists()){
			topicData.resetEstados();
		}
		finish();
		startActivity(getIntent());
	}
	
}
