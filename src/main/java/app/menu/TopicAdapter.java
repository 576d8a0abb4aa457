package app.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import app.data.store.SectionDao;
import app.data.store.TopicDao;
import app.gameservices.TopicItem;
import app.gameservices.TopicViews;
import app.keyboard.Animations;
import app.keyboard.CharacterKeyboard;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.model.Evaluation;
import app.model.Question;
import app.model.lesson.MapPackage;
import app.res.ActivityLayoutIds;
import app.res.ActivityViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one list row per package: header, title picture, body with tiles in rows, and footer,
 * with completed variants of each image.
 */
public class TopicAdapter extends ArrayAdapter<MapPackage> {
	
	private TopicListCallbacks activity = null;
	private List<MapPackage> items = null;
	private int itemWidth;
	private int unit;
	
	// acceso a los datos de aplicacion
	private QuizConfig settings;
	
	// callbacks de los temas
	private TopicItem callbacks;
	private int columnCount;
	
	// ancho de pantalla
	private int screenWidth;
	
	// altos de cabecera, titulo y pie de cada paquete
	private int headerHeight;
	private int titleHeight;
	private int footerHeight;
	
	public TopicAdapter(TopicListCallbacks pActivity, QuizConfig settings,int screenWidth,int resourceId,List<MapPackage> mSections,
			TopicItem callbacks,int itemWidth, int unit, int screenHeight,int columnCount) {
		super(pActivity.getContext(), resourceId, mSections);
		this.activity = pActivity;
		this.settings = settings;
		this.screenWidth = screenWidth;
		this.items = mSections;
		this.callbacks = callbacks;
		this.itemWidth = itemWidth;
		this.unit = unit;
		this.columnCount = columnCount;
		// Heights are fractions of the value passed as screenHeight, e.g. 1920 gives 83, 160 and
		// 106.
		this.headerHeight = (int)(screenHeight/23f);
		this.titleHeight = (int)(screenHeight/12f);
		this.footerHeight = (int)(screenHeight/18f);
	}
	
	/**
	 * The first row's header image has no completed variant; the suffix is added only to the
	 * ordinary header name.
	 */
	private void applyHeaderBackground (LinearLayout container,boolean first,boolean completed){

		String keyword = completed?"_completado":"";
		
		// tamaño del layout de cabecera
		LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		container.setLayoutParams(paramsLayout);
		
		// asigna el fondo adecuado a la cabecera
		container.setBackgroundResource(ViewUtils.getDrawableId(activity.getContext(),
				first?"imagen_fondo_paquete_primer_encabezado":"imagen_fondo_paquete_encabezado"+keyword));
	}
	
	private void applyFooterBackground(LinearLayout container,boolean completed) {

		String keyword = completed?"_completado":"";

		// tamaño del layout
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footerHeight);
		container.setLayoutParams(footerParams);
		
		// asigna el fondo
		container.setBackgroundResource(ViewUtils.getDrawableId(activity.getContext(), "imagen_fondo_paquete_pie"+keyword));
	}
	
	private void addTopicBody(LinearLayout container,MapPackage mSection){

		String keyword = mSection.isComplete()?"_completado":"";

		// asigna el fondo
		container.setBackgroundResource(ViewUtils.getDrawableId(activity.getContext(), "imagen_fondo_paquete_cuerpo"+keyword));

		// crea los mTests
		List<ThemeTileStyler> mTests = new ArrayList<ThemeTileStyler>();
		
		// A package with no groups shows the simulated exam card instead of section tiles.
		if(mSection.getGroups().size() == 0){
			
			// añade un mSection cerrado y simula examen
			addSimulateCard(container);
			
		}else{
			
			// contenedor vertical
			LinearLayout themeContainer = new LinearLayout(activity.getContext());
			themeContainer.setOrientation(LinearLayout.VERTICAL);
			
			// contenedor de temas horizontal
			LinearLayout card = new LinearLayout(activity.getContext());
			card.setOrientation(LinearLayout.HORIZONTAL);
			card.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			
			// anade un boton de tema o completa un contenedor
			List<Evaluation> sections = mSection.getGroups();
			for(int z = 0; z< sections.size(); z+=1){
		
				final Evaluation mSec = sections.get(z);
				ThemeTileStyler mTest = new ThemeTileStyler(activity.getContext(), callbacks, itemWidth, unit);
				mTest.setCurrentIndex(mSection.getId());
				// muestra la seccion
				CharacterKeyboard keyboard = null;
				// A section keyboard, built from the titles of all sections in the package, is
				// used only when callbacks report completion.
				if(callbacks.isCompleted()){
					
					// construye el teclado de seccion
					List<String> keys = new ArrayList<String>();
					for(int k=0;k<sections.size();k+=1){
						keys.add(sections.get(k).getTitle());
					}
					keyboard = new CharacterKeyboard(activity.getContext(), screenWidth, keys, itemWidth);
				}
				LinearLayout empty = TopicViews.buildSectionView(activity, callbacks, mTest, mSec, keyboard,
						itemWidth, unit,ThemeTileStyler.columnCount);				
				card.addView(empty);
				// A new row starts after every columnCount tiles, e.g. 7 sections in 3 columns
				// give rows of 3, 3 and 1.
				if((z+1)%columnCount==0){
					
					// añade la tarjeta de temas
					themeContainer.addView(card);
					
					// otra fila de seccion de tests
					card = new LinearLayout(activity.getContext());
					card.setOrientation(LinearLayout.HORIZONTAL);
					card.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
				}
				mTests.add(mTest);
			}

			// The last row is added even when it is empty, which happens when the count divides
			// evenly.
			themeContainer.addView(card);
			container.addView(themeContainer);
		}
	}

    private void applyTitleBackground(LinearLayout container,int index,String caption, boolean completed){

    	String keyword = completed?"_completado":"";
    	
 		// tamaño del layout
		LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
		container.setLayoutParams(paramsLayout);
		
        // carga la imagen del fondo del titulo
        container.setBackgroundResource(ViewUtils.getDrawableId(activity.getContext(),
        		index==0?"imagen_fondo_paquete_titulo_base_personaje_izquierda"+keyword:
            	"imagen_fondo_paquete_titulo_base_personaje_derecha"+keyword));
        
        // crea el contenedor de la imagen del paquete
        LinearLayout.LayoutParams mPCparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
        LinearLayout mPC = new LinearLayout(activity.getContext());
        mPC.setLayoutParams(mPCparams);
        mPC.setOrientation(LinearLayout.HORIZONTAL);
        mPC.setHorizontalGravity(Gravity.LEFT);
        mPC.setVerticalGravity(Gravity.TOP);
        
        // carga la imagen
        String keyId = ViewUtils.titleImageName(caption);
        int bgId = ViewUtils.getDrawableId(activity.getContext(), keyId);
        // A drawable id of 0 means no image exists for this caption; the name is only printed.
        if(bgId>0){
        	mPC.setBackgroundResource(bgId);
        }else{
        	System.out.println("Falta el paquete "+keyId);
        }
        container.addView(mPC);
    }
    
    /**
     * Builds the simulated exam card from the special topic, with its section looked up by the
     * topic's section id.
     */
    public void addSimulateCard(LinearLayout container) {

    	ThemeTileStyler mTest = new ThemeTileStyler(activity.getContext(), callbacks, itemWidth, unit);
		TopicDao topicData = new TopicDao(activity.getContext(), settings);
		final Question action = topicData.getSpecialTopic();
		Evaluation mSection = (new SectionDao(activity.getContext())).getById(action.getSectionId());
		mSection.addItem(action);

		// infla la ficha de tema
		LayoutInflater inflater = (LayoutInflater) activity.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listElement = inflater.inflate(ActivityLayoutIds.topicCard, null);
		mTest.applySmallStyle(mSection,(LinearLayout) listElement.findViewById(ActivityViewIds.topicSmallLayout), true);

		// cabecera de la ficha
		LinearLayout topicHeader = (LinearLayout) listElement.findViewById(ActivityViewIds.topicHeader);
		
		// muestra la cabecera
		CharacterKeyboard keyboard = null;
		if(callbacks.isCompleted()){
			// aplica el estilo de texto a la cabecera
			keyboard = new CharacterKeyboard(activity.getContext(), screenWidth, Arrays.asList(mSection.getTitle()), itemWidth);
			mTest.applyTextStyle(topicHeader, keyboard, mSection, mSection.getTitle(), true);
			
		}else{
			// aplica el estilo de imagen a la cabecera
			mTest.applyIconStyle(topicHeader, mSection, mSection.getTitle(), true);
		}
		
		LinearLayout contentLayout = (LinearLayout) listElement.findViewById(ActivityViewIds.topicMiddle);
		contentLayout.setBackgroundResource(ViewUtils.getDrawableId(activity.getContext(),
				"iconos_elige_tema_medio_bloqueado"));
		// cuerpo de la ficha
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// extrae el boton del tema
		LinearLayout topicBody = (LinearLayout) listElement.findViewById(ActivityViewIds.simulateButton);

		String imageName;
		// The button is active, wobbles and opens the exam only when every non-special topic is
		// complete; otherwise tapping shows the locked message.
		if(topicData.isAllCompletedExcludingSpecial()){
			Animations.wobble(topicBody, 5);
			// aplica el evento de abrir tema
			topicBody.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.openTheme(action);
				}
			});
			imageName = "boton_simular_examen_activo";
		}else{
			// aplica el evento de informacion
			topicBody.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showInfo();
				}
			});
			imageName = "boton_simular_examen_inactivo";
		}
		topicBody.setBackgroundResource(ViewUtils.getDrawableId(activity.getContext(),imageName));
		// The button is a square of two spacing units.
		topicBody.setLayoutParams(new LinearLayout.LayoutParams(unit*2, unit*2));

		// icono de bloqueo del tema
		LinearLayout testLocker = (LinearLayout) listElement.findViewById(ActivityViewIds.topicLocker);
		mTest.applyLockedStyle(mSection, testLocker, true);
		
	    // aplica el estilo del medio
        LinearLayout topicContent = (LinearLayout) listElement.findViewById(ActivityViewIds.topicMedium);
		mTest.applyMediumStyle(mSection, topicContent);

		// añade la ficha
		container.addView(listElement);
    }
	
	/**
	 * Each call inflates a new row; convertView is never reused.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// crea la vista de cada elemento
		LayoutInflater inflater = (LayoutInflater) activity.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listElement = inflater.inflate(ActivityLayoutIds.packageItem, null);

		final MapPackage mSection = items.get(position);

		// cabecera
        LinearLayout headLayout = (LinearLayout) listElement.findViewById(ActivityViewIds.packageHeader);
        
		// cabecera del titulo
		LinearLayout titleLayout = (LinearLayout) listElement.findViewById(ActivityViewIds.packageTitle);
		
		// cuerpo del paquete
		LinearLayout bodyLayout = (LinearLayout) listElement.findViewById(ActivityViewIds.packageBody);

		// pie 
		LinearLayout footLayout = (LinearLayout) listElement.findViewById(ActivityViewIds.packageFooter);

		// aplica la textura de la cabecera
		applyHeaderBackground(headLayout, position==0, mSection.isComplete());

		// aplica la textura del titulo
		applyTitleBackground(titleLayout, position, mSection.getName(), mSection.isComplete());
        
        // añade el cuerpo del tema
		addTopicBody(bodyLayout,mSection);
		
		// aplica la textura del pie
		applyFooterBackground(footLayout, mSection.isComplete());
		
		// resalta el tema
		activity.highlightTopic(mSection);
		
		return listElement;
	}

}
