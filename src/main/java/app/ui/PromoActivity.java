/*
 * Shows a clickable banner for the app's own entry from AppDao, tinted with its button color, with
 * contents built by CharacterKeyboard. Tapping the banner opens a URL taken from profile. The
 * layout is set up in initialize and rebuilt from scratch on every configuration change. When the
 * own entry has no id, the banner is hidden.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.data.store.AppDao;
import app.keyboard.CharacterKeyboard;
import app.keyboard.QuizConfig;
import app.model.AppIcon;

import app.LayoutIds;
import app.ViewIds;

import java.util.Arrays;

/**
 * Actividad que muestra el banner de la aplicación propia
 */
public class PromoActivity extends ProgressActivity {
	private LinearLayout bannerLayout;
	@Override
	public void initialize(Bundle savedInstanceState, QuizConfig appInfo) {
		super.initialize(savedInstanceState, appInfo);
		
        setContentView(LayoutIds.promo);
		bannerLayout = (LinearLayout)findViewById(ViewIds.bannerLayout);
		screenWidth = getScreenWidth();
		screenHeight = this.getScreenHeight();
		
		loadBanner();
	}
	
	public void onClickGoMicrosoftApp(View view){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(profile.getMicrosoftAppUrl()));
		startActivity(intent);
	}
	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// The content view is set again so the layout for the new configuration is inflated.
    	// bannerLayout is then looked up again because the old reference belongs to the replaced
    	// view tree.
    	setContentView(LayoutIds.promo);
		bannerLayout = (LinearLayout)findViewById(ViewIds.bannerLayout);
    	screenWidth = getScreenWidth();
    	screenHeight = this.getScreenHeight();
    	loadBanner();
    }
	
	public void loadBanner() {
		boolean landscape = isLandscape();
        AppDao appDao = new AppDao(this);
        final AppIcon ownApp = appDao.getOwnApp();
        // A null id means no own entry exists, and GONE makes the banner take no space.
        if (ownApp.getId() != null) {
            bannerLayout.removeAllViews();

            View.OnClickListener listener;
			listener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {					
					onClickGoMicrosoftApp(v);
				}};
			GradientDrawable gd = new GradientDrawable();

			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setCornerRadius(20);
			gd.setStroke(2, 0xFF000000);
			// Same color rule as the app rows: six hex digits plus an opaque alpha byte.
			int argb = Integer
					.parseInt(ownApp.getButtonColor().replace("#", ""), 16);
			argb = -16777216 + argb;
			gd.setColor(argb);
			bannerLayout.setBackgroundDrawable(gd);
			LinearLayout iconLayout = new LinearLayout(this);
			iconLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Example: a 1080 px portrait width gives a 540 px card and 540/7 = 77 px icons. A
			// 1920 px landscape width gives 1280 and 1280/5 = 256.
			int tamIcono = screenWidth / 2;
			if (landscape) {
				tamIcono = screenWidth * 2 / 3;
			}
			String iconName = ownApp.getResourceName().replace(".png", "");
			int altura = tamIcono / 7; 
			if (landscape) {
				altura = tamIcono / 5;
			}
			CharacterKeyboard cardBuilder = new CharacterKeyboard(this, screenWidth,
					Arrays.asList(ownApp.getName()), tamIcono);
			cardBuilder.setIconSize(altura); 
			cardBuilder.setThemeIconName(iconName);
			cardBuilder.buildLayout(iconLayout, ownApp.getName(), listener);
			
            bannerLayout.addView(iconLayout);
			bannerLayout.setPadding(10, 10, 10, 10);
            bannerLayout.setVisibility(View.VISIBLE);
            // The listener goes on both the inner card and the whole banner, so any tap opens the
            // URL.
            bannerLayout.setOnClickListener(listener);
        } else {
    		bannerLayout.setVisibility(View.GONE);
    	}
	}

}
