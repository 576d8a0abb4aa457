package app.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ColorIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.ui.ScreenMetrics;

import java.util.Arrays;
import java.util.List;

public @SuppressLint("DefaultLocale") 
class FeedbackDialog {
	
	/**
	 * Picks the title by level, so levels 11 to 13 get the primary feedback title and every other
	 * level the default one.
	 */
	public static void showFeedback(final Activity activity, final QuizConfig current,	
									final ScreenMetrics screenMetrics, String message, final View.OnClickListener listener)  {
		
		int titleId = current.isPrimaryLevel() ? StringIds.feedbackTitlePrimary : StringIds.feedbackTitleDefault;
		String title = activity.getString(titleId);			
		
		showFeedbackWithTitle(activity, current, screenMetrics, title, message, listener);
	}
	
	public static void showFeedbackWithTitle(final Activity activity, final QuizConfig current,	
												final ScreenMetrics screenMetrics,	String title,
												final String message, final View.OnClickListener listener)  {
				
		// The icon is looked up from the config's sound name; an unmatched name is expected to
		// give 0 or less, which hides the icon.
		int messageIcon = ViewUtils.getDrawableId(activity, current.getMessageIcon());
		int orientation = activity.getResources().getConfiguration().orientation;
		boolean isPortrait = ((orientation == Configuration.ORIENTATION_PORTRAIT));

		int contrastColor = activity.getResources().getColorStateList(ColorIds.contrast).getDefaultColor();
		int backgroundColor = activity.getResources().getColorStateList(ColorIds.background).getDefaultColor();		
		
		String buttonLabel = activity.getString(StringIds.feedbackOk);
		// Passed straight to setGravity on the message text, where 1 is the Gravity
		// horizontal-centre flag.
		int buttonAlignment = 1;
		// Uses the default locale for upper-casing, which the DefaultLocale suppression on the
		// class allows.
		title = title.toUpperCase();

		buildFeedbackView(activity, screenMetrics, title, message, buttonAlignment, buttonLabel, isPortrait, messageIcon,
							listener, contrastColor, backgroundColor);
	}

/**
         * Muestra un mensaje emergente sobre la actividad, con cabecera, icono opcional, texto y botón.
         * En vertical el mensaje ocupa casi todo el ancho de la pantalla; en horizontal es una ventana
         * más estrecha y centrada. Cualquier pulsación sobre el mensaje lo oculta y lanza el listener.
         * 
         * @param screenMetrics medidas de la pantalla
		 * @param dialogTitle cabecera del mensaje
         * @param text texto del mensaje
		 * @param labelAlignment alineación del texto del mensaje
         * @param buttonText nombre que llevará el botón
         * @param isPortrait {true} para pantalla vertical, {false} para pantalla horizontal 
         * @param buttonImage recurso de la imagen del icono; 0 o menos para no mostrarlo
	     * @param buttonListener listener que se lanza al cerrar el mensaje
         * @param textColor color de fondo de la cabecera
         * @param backgroundColor color de fondo de las barras laterales
         */
        public static void buildFeedbackView(final Activity activity, final ScreenMetrics screenMetrics, 
        			String dialogTitle, String text, int labelAlignment, String buttonText, boolean isPortrait,
        			int buttonImage,	final View.OnClickListener buttonListener,	final int textColor,	final int backgroundColor) {

                	// Portrait example with a 1080 x 1920 screen: margin 1080/70 = 15, top 1920/6
                	// = 320, width 1080 - 30 = 1050.
                	int screenWidth = screenMetrics.getScreenWidth();
                	int screenHeight = screenMetrics.getScreenHeight();
					int dialogLeftMargin, dialogTopMargin, dialogWidth;
					if (isPortrait) {
						dialogLeftMargin = screenWidth /70;
						dialogTopMargin = screenHeight / 6;
						dialogWidth = screenWidth - dialogLeftMargin *2;
					} else {
						// Landscape example with a 1920 x 1080 screen: basic 384, width 384 * 3.5
						// = 1344, left margin (1920 - 1344) / 2 = 288, top 1080/15 = 72.
						int basicWidth = screenWidth / 5;
						dialogWidth = (int) (basicWidth* 3.5f);
						dialogLeftMargin = (screenWidth - dialogWidth) / 2;
						dialogTopMargin = screenHeight / 15;
					}
					
					// Cleared while the dialog is showing and set back to true by the close
					// handler, so the flag reads false for as long as the message is open.
					screenMetrics.setLandscape(false);
				
	                LayoutInflater inflater = LayoutInflater.from(activity);
	                final LinearLayout root = (LinearLayout) inflater.inflate(LayoutIds.feedbackDialog, null);
	                final LinearLayout headerLayout = (LinearLayout) root.findViewById(ViewIds.headerLayout);	               
	                 // The header is cleared before the title is rebuilt, so only the new title is
	                 // shown.
	                 headerLayout.removeAllViews();
	                LinearLayout iconLayout = (LinearLayout) root.findViewById(ViewIds.iconLayout);

					int iconWidth;
					int iconHeight;
					List<String> presumeList;
					CharacterKeyboard dialogKeyboard;
	                // A resource id of 0 or less means there is no icon; iconWidth then stays 0 so
	                // the message text gets the full dialog width.
	                if (buttonImage > 0) {
	                    if (isPortrait){
		                		iconWidth = dialogWidth / 4;
		                		iconHeight = dialogWidth / 3;
	                        	} 
	                    else {
		                		iconWidth = dialogWidth / 5;
		                		iconHeight = (int) (iconWidth * 1.5f);
	                    		}

	                    iconLayout.setBackgroundResource(buttonImage);
	                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
	                    iconLayout.setLayoutParams(imageParams);
	                    iconLayout.setVisibility(View.VISIBLE);
	                } else {
	                    iconWidth = 0;
	                    iconLayout.setVisibility(View.GONE);
	                }
	                
					// Dialog title layout, a little narrower than the dialog so the title text fits
					presumeList = Arrays.asList(dialogTitle);
					// The title area is 10 pixels narrower than the dialog so the title fits
					// inside it.
					dialogKeyboard = new CharacterKeyboard(activity, screenWidth, presumeList, dialogWidth - 10);
					dialogKeyboard.buildLayout(headerLayout, dialogTitle, null);
					
					// Inner content layout, beside the icon
					LinearLayout messageLayout = (LinearLayout) root.findViewById(ViewIds.messageLayout);
					presumeList = Arrays.asList(text);
					// The message text is given the space left beside the icon, less 2 pixels.
					dialogKeyboard = new CharacterKeyboard(activity, screenWidth, presumeList, dialogWidth - iconWidth - 2);
					dialogKeyboard.setGravity(labelAlignment);
					dialogKeyboard.buildLayout(messageLayout, text, null);
										
					headerLayout.setBackgroundColor(textColor);				
					((LinearLayout) root.findViewById(ViewIds.leftBar)).setBackgroundColor(backgroundColor);
					((LinearLayout) root.findViewById(ViewIds.rightBar)).setBackgroundColor(backgroundColor);
					((LinearLayout) root.findViewById(ViewIds.headerBar)).setBackgroundColor(textColor);		

					View.OnClickListener dialogClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closing the dialog undoes the setLandscape(false) made when it
							// opened.
							if (screenMetrics != null) screenMetrics.setLandscape(true);
							root.setVisibility(View.GONE);
							if (buttonListener != null) {
								// The caller's listener is run through a click on the now hidden
								// root, so it gets root as its View and runs only after the dialog
								// is gone.
								root.setOnClickListener(buttonListener);
								root.performClick(); // Simula un click
							}
						}
					};
					
					// Cualquier pulsación sobre el mensaje lo cierra.
					LinearLayout buttonLayout = (LinearLayout) root.findViewById(ViewIds.buttonLayout);
               	    // Every part of the dialog shares the same close handler, so a tap anywhere on
               	    // it closes the message.
               	    headerLayout.setOnClickListener(dialogClickListener);
               		iconLayout.setOnClickListener(dialogClickListener);
               		buttonLayout.setOnClickListener(dialogClickListener);
					((LinearLayout) root.findViewById(ViewIds.rightBar)).setOnClickListener(dialogClickListener);
					((LinearLayout) root.findViewById(ViewIds.leftBar)).setOnClickListener(dialogClickListener);
					LinearLayout footerButton = (LinearLayout) root.findViewById(ViewIds.footerButton);
					footerButton.setOnClickListener(dialogClickListener);
               		messageLayout.setOnClickListener(dialogClickListener);
               		
					int keyCount;
					// The button gets the full dialog width in portrait and half of it in
					// landscape, and only a quarter for labels of 8 characters or fewer in
					// landscape, so a short label does not stretch across the dialog.
					if (isPortrait) keyCount = dialogWidth; 
					else keyCount = dialogWidth / 2;
					if ((buttonText.length() <= 8) && !isPortrait) keyCount = keyCount / 2;

					presumeList = Arrays.asList(buttonText);
					dialogKeyboard = new CharacterKeyboard(activity, screenWidth, presumeList, keyCount);
					dialogKeyboard.buildLayout(buttonLayout, buttonText, dialogClickListener);
					
					
					int rootWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
					root.setVisibility(View.VISIBLE);
					// addContentView places the view in a FrameLayout, so the params it gets back
					// are FrameLayout params; margins and gravity can only be set after this call.
					activity.addContentView(root, new LinearLayout.LayoutParams(rootWidth, rootWidth));
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
					params.leftMargin = dialogLeftMargin;
					params.topMargin = dialogTopMargin;
					params.width = dialogWidth;
					// Top-left gravity makes the two margins work as absolute offsets from the
					// screen edge.
					params.gravity = Gravity.TOP | Gravity.LEFT;
					
					root.setLayoutParams(params);
					root.requestLayout();
        }

}
