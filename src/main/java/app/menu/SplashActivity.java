package app.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.auth.api.Auth;

import app.data.store.ConfigDao;
import app.gameservices.PlayGamesManager;
import app.gameservices.TopicDatabaseHelper;
import app.keyboard.AnswerMap;
import app.keyboard.CharacterKeyboard;
import app.keyboard.LocaleUtils;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.res.ActivityLayoutIds;
import app.res.ActivityStringIds;
import app.res.ActivityViewIds;
import app.res.ResDrawable;
import app.ui.TopicRepository;

import java.util.Arrays;
import java.util.List;

/*
 * Actividad que ante todo:
 * 1. Puebla la base de datos
 * 2. Inicializa los Games Services (Inicia un login y maneja la ventana de login)
 * Muestra una imagen dependiendo del progreso conseguido
 */
public class SplashActivity extends Activity {

	/**
	 * Progress percentages; showStep only recognises these exact values.
	 */
	public static int STEP_INITIAL = 0;
	public static int STEP_MIDDLE = 33;
	public static int STEP_LATE = 66;
	public static int STEP_FINAL = 100;

	private Class<?> nextActivity;
	private String versionDate;
	private QuizConfig settings;
	private TopicRepository repository;
	private PlayGamesManager themeManager;
	private ConfigDao storage;

	private DisplayMetrics metrics;
	private int screenWidth;

	/*
	 * Inicializa acciones en la carga inicial
	 */
	public void initialize() {
		// Recopila fecha para la gestion de version de la base de datos
		versionDate = ViewUtils.todayDate();
		// Puebla la base de datos
		TopicDatabaseHelper connector = new TopicDatabaseHelper(this, repository, settings);
		// The install and update dates are stored only when the database was copied in this run.
		connector.open2();
		if (connector.isDatabaseCopied()) {
			// Marca la fecha actual y esta actualizado
			storage = new ConfigDao(this);
			storage.saveConfig("ultimaFechactualizada", versionDate);
			storage.saveConfig("fechaInstalacionAplicacion", versionDate);
		}
		// Comprueba la versi√≥n de prueba de comprar la app
		ViewUtils.checkTrial(this, settings);
		// Inicializa los servicios de juegos
		// Si no esta disponible los Games Services
		if (!themeManager.isPlayServicesAvailable()) {
			// no los necesitamos
			this.openNextScreen();
		} else {
			// Si no
			// Inicia log in de los servicios (si es necesario)
			themeManager.signIn();
		}
	}

	/*
	 * Se lanza despues de interactuar con la ventana de Login
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is the sign-in result; progress is synced only when the result reports
		// a connection.
		if (requestCode == 101) {
			showStep(STEP_LATE);
			// Si esta conectado, sincroniza el progreso
			if (Auth.GoogleSignInApi.getSignInResultFromIntent(data).isSuccess()) {
				themeManager.syncProgress();
			}
		}
		// Inicia la siguiente actividad en el caso de producirse error(cancelar login)
		// o una vez sincronizado el progreso
		this.openNextScreen();
	}

	/*
	 * Muestra el progreso de la carga
	 */
	public void showStep(int percent) {
		LinearLayout progress = (LinearLayout) findViewById(ActivityViewIds.splashRepetitionProgress);
		if (percent == STEP_INITIAL) {
			progress.setBackgroundResource(ResDrawable.progressStart);
		} else if (percent == STEP_MIDDLE) {
			progress.setBackgroundResource(ResDrawable.progressMiddle);
		} else if (percent == STEP_LATE) {
			progress.setBackgroundResource(ResDrawable.progressLate);
		} else if (percent == STEP_FINAL) {
			progress.setBackgroundResource(ResDrawable.progressFinal);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress.getLayoutParams();
		// The indicator is half the screen wide and its height is half that width, e.g. 1080 gives
		// 540 by 270.
		params.width = screenWidth / 2;
		params.height = params.width / 2;
		progress.setLayoutParams(params);
		progress.requestLayout();
		// Child views are cleared first so repeated calls do not stack labels.
		progress.removeAllViews();
		CharacterKeyboard adapter = new CharacterKeyboard(this, screenWidth, Arrays.asList(getString(ActivityStringIds.theme)), params.width);
		adapter.buildLayout(progress, getString(ActivityStringIds.theme), null);
	}

	/*
	 * Lanza la siguiente actividad de la aplicaci√≥n
	 */
	public void openNextScreen() {
		showStep(STEP_FINAL);
		Intent intent = new Intent(this, nextActivity);
		startActivity(intent);
		finish();
	}

	/*
	 * Mide el ancho de la pantalla
	 */
	public void measureScreen() {
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}

	/*
	 * Estabiliza la pantalla y lanza el proceso de inicializaci√≥n
	 */
	public void setupActivity(Bundle savedInstanceState, TopicRepository repository, QuizConfig settings,
			AnswerMap preferences, Class<?> nextActivity) {
		// Fuerza la carga de AsyncTask en el hilo principal
		try {
			// Loads AsyncTask on the main thread first; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable t) {
		}

		// Called in place of onCreate, so the super call must come before setContentView.
		super.onCreate(savedInstanceState);
		setContentView(ActivityLayoutIds.splash);
		this.settings = settings;
		this.repository = repository;
		this.nextActivity = nextActivity;
		// Screen width must be measured before showStep, which uses it.
		measureScreen();
		showStep(STEP_MIDDLE);
		themeManager = new PlayGamesManager(this, settings, preferences);
		// Inicia el proceso de inicializaciÛn
		initialize();
		LocaleUtils.applyLocale(this, settings);
	}
}
