/*
 * Shows other apps grouped into numbered categories. initScreen sets up the window, the layout,
 * the back button size, the AppDao and the loading dialog. onStart loads the apps, builds the
 * header and one button per IdLabel from OtherAppsButtons, then lists the current group through
 * showCategory. showCategory replaces the list adapter and hides the dialog. Tapping a category
 * button lists that category's group, and a configuration change rebuilds everything for the own
 * app's group.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.data.store.AppDao;
import app.keyboard.ButtonSizer;
import app.keyboard.CharacterKeyboard;
import app.keyboard.OtherAppsButtons;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.model.AppIcon;
import app.model.IdLabel;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Actividad para mostrar otras aplicaciones por categorías
 * <p>
 * El formato de la actividad será lista con encabezado
 */
@SuppressLint("DefaultLocale") public class MarketListActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {

	private LinearLayout headerLayout;
	private List<AppIcon> apps;
	private AppAdapter adaptador = null;
	private DisplayMetrics metrics;
	/**
	 * The entry whose store link matches this package; its group picks the category shown on start
	 * and after rotation. It is null until populateCategories runs.
	 */
	private AppIcon currentCategory;
	private AppDao appRepository;
	private LinearLayout buttonContainer;
	/**
	 * itemWidth and itemHeight are written by createAdapter and read when AppAdapter is built.
	 */
	private int itemWidth;
	private int itemHeight;

	@Override
	public void initScreen(Bundle savedInstanceState, QuizConfig appInfo) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.initScreen(savedInstanceState, appInfo);
		
		setContentView(LayoutIds.marketList);
		// Reads screenWidth and landscape, which super.initScreen filled through
		// readScreenMetrics, so this call has to come after it.
		ButtonSizer.resize((LinearLayout)findViewById(ViewIds.backButton),
				screenWidth, !landscape);
		// The dialog stays up until showCategory calls hideProgress at the end of onStart.
		showProgress();
		appRepository = new AppDao(this);

		screenWidth = this.getScreenWidth();
		headerLayout = (LinearLayout) findViewById(ViewIds.headerLayout);

		// Empties the header; populateCategories fills it again later.
		setupBackButton();
	}

	public void populateCategories() {
		View.OnClickListener listener;

		listener = null;
		// The header card is as wide as the screen and has a single title label.
		CharacterKeyboard cardBuilder = new CharacterKeyboard(this, screenWidth,
				Arrays.asList(getString(StringIds.otherAppsTitle)), screenWidth);

		headerLayout.removeAllViews();
		// A null listener leaves the header title without a click action.
		cardBuilder.buildLayout(headerLayout, getString(StringIds.otherAppsTitle), listener);
		buttonContainer = (LinearLayout)findViewById(ViewIds.buttonContainer);
		buttonContainer.removeAllViews();

		// Looks up this app's own entry by its store link. A group of 0 is bumped to 1 so a
		// numbered category gets selected.
		currentCategory = appRepository.getAppByRuta("market://details?id=" + getPackageName());
		if (currentCategory.getGroup() == 0) {
			currentCategory.setGroup(1);
		}
		List<IdLabel> categories = OtherAppsButtons.buildOtherAppsList(currentCategory);
		for (IdLabel category : categories) {
			addCategoryButton(category);
		}
	}

	/**
	 * Only clears the header, so populateCategories has to run after it to refill the header.
	 */
	public void setupBackButton() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};

		headerLayout.removeAllViews();
	}

	/**
	 * Keeps only the entries whose group equals nivel exactly; a level with no match yields an
	 * empty list. apps must be loaded first, which onStart does.
	 */
	public void showCategory(int nivel) {
		List<AppIcon> categoryApps = new ArrayList<AppIcon>();
		for(AppIcon itemApp:apps) {
			if (itemApp.getGroup() == nivel) {
				categoryApps.add(itemApp);
			}
		}
		try {
			// Java evaluates arguments left to right, so createAdapter updates itemWidth and
			// itemHeight before those two fields are read later in this argument list.
			adaptador = new AppAdapter(this,
			android.R.layout.simple_list_item_1, categoryApps,
			createAdapter(categoryApps), itemWidth, itemHeight);

			adaptador.notifyDataSetChanged();

			setListAdapter(adaptador);
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		getListView().setOnItemClickListener(this);
		hideProgress();

	}

	

	/**
	 * Example with screenWidth 1080: itemWidth is 594, and itemHeight is 594/7 = 84 in portrait or
	 * 594/6 = 99 in landscape. The builder gets 594 - 84 = 510 as its width in portrait.
	 */
	public CharacterKeyboard createAdapter(List<AppIcon> categoryApps) {
		itemWidth = (int) (screenWidth * 0.55f);
		if (landscape) {
			itemHeight = itemWidth / 6;
		} else {
			itemHeight = itemWidth / 7;
		}

		// The labels use the same format that AppAdapter.bindItem passes to buildLayout for each
		// row.
		List<String> etiquetas = new ArrayList<String>();
		for (AppIcon item : categoryApps) {
			etiquetas
					.add(item.getName() + "<br>("+getString(StringIds.freeLabel)+")");
		}

		CharacterKeyboard cardBuilder = new CharacterKeyboard(this,
				screenWidth, etiquetas, itemWidth - itemHeight);   
		return cardBuilder;
	}

	public void addCategoryButton(final IdLabel category) {
		// Example with screenWidth 1080: each button is 378 px wide and 378/4 = 94 px high.
		double doubletamAd = 0.35 * screenWidth;
		int tamAdCat = (int)doubletamAd;
		int tamFuente = tamAdCat/4;
		LinearLayout iconContainer = new LinearLayout(this);
		iconContainer.setOrientation(LinearLayout.HORIZONTAL);
		iconContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		iconContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		// The background drawable is chosen from the category's text.
		iconContainer.setBackgroundResource(ViewUtils.getDrawableId(
				this, category.getText()));
		
		LinearLayout.LayoutParams masterParams;
		masterParams = new LinearLayout.LayoutParams(tamAdCat,tamFuente);
		masterParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Portrait uses 5 px side and 10 px vertical margins; landscape uses 2 and 15.
		int marginMaster = 5;
		int marginSuperior = 10;
		if (isLandscape()){
			marginMaster = 2;
			marginSuperior = 15;
		}
		masterParams.setMargins(marginMaster, marginSuperior, marginMaster, marginSuperior);
		
	     iconContainer.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  // The category id is matched against app groups in showCategory. currentCategory
	        	  // is not changed by this tap.
	        	  showCategory(category.getId());
	          }
	     });    
		 buttonContainer.addView(iconContainer, masterParams);
	}

	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    	// super refreshes the metrics and locale first, so the rebuild below uses the new width
    	// and orientation.
    	super.onConfigurationChanged(newConfig);
    	screenWidth = this.getScreenWidth();
    	setupBackButton();
    	populateCategories();
    	// populateCategories fetches currentCategory again, so after rotation the own app's group
    	// is shown, not the last category tapped.
    	showCategory(currentCategory.getGroup());
		ButtonSizer.resize((LinearLayout)findViewById(ViewIds.backButton),
				screenWidth, !landscape);
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every start, using the configured app name, before the buttons and list are
		// built.
		apps = appRepository
				.getOtherApps(appInfo.getAppName());
		populateCategories();
		showCategory(currentCategory.getGroup());
	}

}
