/*
 * Typed access to the app's stored settings, built on SettingsBase's key-value store. Each getter
 * reads one key with a default taken from a field or an argument, and writes that default back
 * when the key is missing; each setter writes a string form of its value. The setup methods fill
 * Android ListPreference and Preference widgets for language, pass percent, help and letter case,
 * and their change listeners save the choice under the same keys the getters read.
 * runPendingUpdates resets state across the quiz data stores and needs the QuizConfig profile set
 * first, through the two-argument constructor or setProfile.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.Html;

import app.StringIds;
import app.data.store.BibleChapterDbHelper;
import app.data.store.DictadoDbHelper;
import app.data.store.EjercicioDbHelper;
import app.data.store.EstadisticaManager;
import app.data.store.ExamStatsDao;
import app.data.store.ExamenRealManager;
import app.data.store.TemaStore;
import app.data.store.TestDbHelper;
import app.data.store.TestTable;
import app.data.store.TopicTable;
import app.keyboard.DialogUtils;
import app.keyboard.LocaleUtils;
import app.keyboard.QuizConfig;
import app.model.TextHint;

public class AppSettings extends SettingsBase
{

	/**
	 * Used for every string resource lookup and handed to each data store built in
	 * runPendingUpdates.
	 */
	private Context context;
	private int questionLimit = 50;
	private int questionsPerRound = 30;
	private String adBannerId = "";
	private String adInterstitialId = "";
	private String adRewardId = "";
	private int adType = 1;
	private int defaultMode = 1;
	/**
	 * Default for getLanguage, so until a language is saved it returns an empty string and
	 * findEntryLabel finds no matching label.
	 */
	private String language = "";
	/**
	 * Default wait that getFrameLoadWaitMillis passes to readInt; with no stored value the call
	 * returns 6000 and saves "6000".
	 */
	private int frameLoadWaitMillis = 6000;
	private int bonusPoints = 0;
	private int instructionViews = 0;
	private int cachedScore = 0;
	/**
	 * Passed to four stores in runPendingUpdates and to LocaleUtils.applyLocale in the language
	 * listener; setupPassPercentPreference and getPassPercent replace it with their argument.
	 */
	private QuizConfig profile;

	public AppSettings(Context context) {
		super(context);
		this.context = context;
	}

	public AppSettings(Context ctx, QuizConfig profile)
	{
		this(ctx);
		setProfile(profile);
	}

	/**
	 * Clears the stored progress first and only then shows the message dialog, so the reset has
	 * already happened whatever the user does with the dialog. pass is forwarded unchanged to
	 * DialogUtils.showMessageDialog, and the result is true in every case.
	 */
	public boolean showConfirmDialog(int pass)
	{
		runPendingUpdates();

		// The button handler only closes the dialog; no further action follows the click.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		};
		String title = context.getString(StringIds.helpTitle);
		String message = context.getString(StringIds.confirmMessage);
		DialogUtils.showMessageDialog(context, title, message, pass, listener);

		return true;
	}
    
    /**
     * A store is reset only when its table exists; those without one are left untouched.
     * The profile must be set first, because four of the stores receive it.
     */
    public void runPendingUpdates()
    {
        // Every store is built fresh on each call, so no store object is kept between calls.
        TopicTable topics =new TopicTable(context, profile);
        TestDbHelper tests =new TestDbHelper(context, profile);
        TestTable testTable =new TestTable(context);
        ExamenRealManager exams =new ExamenRealManager(context);
        EjercicioDbHelper exercises =new EjercicioDbHelper(context);
        DictadoDbHelper dictations =new DictadoDbHelper(context);
        BibleChapterDbHelper bibleExams =new BibleChapterDbHelper(context);
        EstadisticaManager statistics =new EstadisticaManager(context);
        TemaStore temas =new TemaStore(context, profile);
        ExamStatsDao examStats =new ExamStatsDao(context);

        if(topics.checkTableExists())
        {
            topics.resetStates();
        }

        if(tests.checkTableExists())
        {
            tests.resetEstados();
        }

        if(testTable.checkTableExists())
        {
            testTable.resetStates();
        }

        if(exams.hasTable())
        {
            exams.resetEstados();
        }

        if(exercises.checkTableExists())
        {
            exercises.resetEstados();
        }

        if(dictations.checkTableExists())
        {
            dictations.resetEstados();
        }

        if(bibleExams.checkTableExists())
        {
            bibleExams.resetEstados();
        }

        // The last three stores are emptied with clear or clearStats, while the stores above only
        // have their states reset.
        if(statistics.hasTable())
        {
            statistics.clear();
        }

        if(temas.hasTable())
        {
            temas.clear();
        }

        if(examStats.tableExists())
        {
            examStats.clearStats();
        }
    }
    
    public void setLanguage(String lang)
    {
        preferences.saveConfig("idioma", lang);
    }
    
    public void setAppLinksOnMain(boolean show)
    {
        // Stored as "1" or "0", the form that readFlag treats as true only for "1".
        String value = show ? "1" : "0";
        preferences.saveConfig("mostrar_AppEnlacesPantallaPrincipal", value);
    }
    
    public void setInstructionViews(int views)
    {
        // Stored as a decimal string, which getInstructionViews parses back with readInt.
        preferences.saveConfig("visualizacionesInstrucciones", "" + views);
    }
    
    public void setProfile(QuizConfig profile)
    {
        this.profile = profile;
    }
    
    /**
     * Reads the current state through isSoundEnabled, which may first insert "yes", then writes
     * the opposite. For example, a stored "yes" becomes "no" and false is returned. Any stored
     * value other than "yes" counts as off, so it becomes "yes".
     */
    public boolean toggleSound()
    {
        boolean sonidoActivado = isSoundEnabled();
        preferences.saveConfig("Configuracion_reproducirSonido", sonidoActivado ? "no" : "yes");
        return !sonidoActivado;
    }
    
    public void setupLanguagePreference(final Activity activity, final ListPreference pref)
    {
        final AppSettings settings =this;
        final ListPreference listPreference =pref;
        listPreference.setTitle(context.getString(StringIds.languageTitle));

        listPreference.setDialogTitle(context.getString(StringIds.languageDialogTitle));

        // Labels and codes are parallel arrays: the label at each index is shown for the code at
        // the same index, so both must keep the same order and length.
        final CharSequence[] languages_label_list =
        {
            context.getString(StringIds.languageEnglish),
            context.getString(StringIds.languageSpanish),
            context.getString(StringIds.languagePortuguese),
            context.getString(StringIds.languageGerman),
            context.getString(StringIds.languageIndonesian),
            context.getString(StringIds.languageItalian),
            context.getString(StringIds.languageRussian),
            context.getString(StringIds.languageTurkish)
        };

        final CharSequence[] languages_label_code =
                {"en","es","pt", "de", "id", "it", "ru", "tr"};
        
        listPreference.setEntries(languages_label_list);
        listPreference.setEntryValues(languages_label_code);

        // When the stored language is not one of the eight codes, no row is selected and the
        // summary shows an empty label.
        String current_language_value = getLanguage();
        CharSequence entry =findEntryLabel(languages_label_list, languages_label_code, current_language_value);

        for(int row=0; row<languages_label_code.length; row++)
        {
            if(languages_label_code[row].equals(current_language_value))
            {
                entry =languages_label_list[row];
            }
        }

        for(int row=0; row<languages_label_code.length; row++)
        {
            if(languages_label_code[row].equals(current_language_value+""))
            {
                listPreference.setValueIndex(row);
            }
        }

        listPreference.setSummary(context.getString(StringIds.languageDialogTitle)+" ("+context.getString(StringIds.currentLabel)+" "+entry+")");

        // On a change, the new code is saved, the locale is reapplied, this setup is rerun to
        // reload the labels for the new language, and the activity is restarted.
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // newValue is one of the language codes above, for example "de".
                    String newPercent = (String) newValue;
                    listPreference.setValue(newPercent);
                    CharSequence label = settings.findEntryLabel(languages_label_list, languages_label_code, newPercent);
                    String title = context.getString(StringIds.languageDialogTitle);
                    String level = context.getString(StringIds.currentLabel);
                    listPreference.setSummary(title + " (" + level + " " + label + ")");
                    setLanguage(newPercent);
                    LocaleUtils.applyLocale(activity, profile);
                    settings.setupLanguagePreference(activity, listPreference);

                    // Restart the activity so the new language takes effect
                    Class<? extends Activity> class1 = activity.getClass();
                    Intent intent = new Intent(activity, class1);
                    activity.finish();
                    activity.startActivity(intent);
                    return true;
                }
        });
    }
 
    /**
     * Title and summary both follow isUppercaseMode, which inserts "minusculas" when nothing is
     * stored, so a fresh install shows the lowercase texts.
     */
    public void updatePreferenceCase(Preference preference)
    {
        int idDescripcion;

        if( isUppercaseMode() )
        {
            preference.setTitle( context.getString(StringIds.uppercaseTitle ) );
            idDescripcion = StringIds.uppercaseSummary;
        }
        else
        { 
            preference.setTitle( context.getString(StringIds.lowercaseTitle ) );
            idDescripcion = StringIds.lowercaseSummary;
        }
        preference.setSummary(context.getString( idDescripcion ));
    }
    
    public void setupHelpPreference(final Preference preference)
    {
        preference.setTitle(context.getString(StringIds.helpTitle));
        preference.setSummary(context.getString(StringIds.helpSummary));
    } 
    
    /**
     * Sets the profile as a side effect, then offers three pass levels whose codes "60", "80" and
     * "90" are the values saved.
     */
    public void setupPassPercentPreference(final ListPreference pref, final QuizConfig profile)
    {
        setProfile(profile);
        final CharSequence title = context.getString(StringIds.passPercentTitle);
        final ListPreference listPreference =pref;
        listPreference.setTitle(title);
        final CharSequence[] percent_label_list = new CharSequence[3];
        percent_label_list[0] =context.getString(StringIds.passLevelLow)+"  (60 % "+context.getString(StringIds.percentSuffix)+")";
        percent_label_list[1] =context.getString(StringIds.passLevelMedium)+"  (80 % "+context.getString(StringIds.percentSuffix)+")";
        percent_label_list[2] =context.getString(StringIds.passLevelHigh)+"  (90 % "+context.getString(StringIds.percentSuffix)+")";
        final CharSequence[] percent_code_list = {"60", "80", "90"};
        
        listPreference.setDialogTitle( context.getString(StringIds.passPercentDialogTitle)+" :");
        listPreference.setEntries(percent_label_list);
        listPreference.setEntryValues(percent_code_list);
        // The stored percent is matched against the codes as text, so a stored 80 selects row 1;
        // any other number selects no row but still appears in the summary.
        int _percent = getPassPercent(profile);

        for(int row = 0; row< percent_code_list.length; row++)
        {
            CharSequence vsequence =""+_percent;
            if(percent_code_list[row].equals(vsequence))
			{
				listPreference.setValueIndex(row);
			}
        }

		CharSequence i = context.getString ( StringIds.passPercentDialogTitle );
		CharSequence a = context.getString ( StringIds.currentLabel );

        String summary = i+" ("+a+" "+_percent+")";
        // The initial summary goes through Html.fromHtml, while the listener below sets its
        // summary as plain text.
        listPreference.setSummary(Html.fromHtml(summary));
        
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // The value is a percent code such as "80".
                String newPercent = (String)newValue;
                listPreference.setValue(newPercent);
				String i = context.getString ( StringIds.passPercentDialogTitle );
				String a = context.getString ( StringIds.currentLabel );
				String newSummary = i+" ("+a+" "+newPercent+")";
				listPreference.setSummary(newSummary);
                // Written to the key that getPassPercent reads, so the next call returns this
                // value.
                preferences.saveConfig("tanto_por_ciento_de_preguntas_acertar_aprobar", newPercent);
                return true;
            }
        });
    }  
   
    public String getLanguage()
    {
        return readString(language, "idioma");
    }
       
    public int getFrameLoadWaitMillis()
    {
        return readInt(frameLoadWaitMillis, "milisegundos_espera_carga_frame");
    }
      
    public int getInstructionViews()
    {
        return readInt(instructionViews, "visualizacionesInstrucciones");
    }

    public String getAdBannerId()
    {
        return readString(adBannerId, "admob_banner");
    }
    
    public String getAdInterstitialId( final String Id)
    {
        return readString(adInterstitialId, "admob_inter");
    }
           
    public int getLeaderboardScore()
    {
        // Returns 0, and stores "0", when no score has been saved.
        return readInt(0, "miPuntuacionEnLeaderBoard");
    }
        
    /**
     * Values under this key are "yes" and "no", not the "1"/"0" that readFlag expects, so the key
     * is read directly. A missing row or null value inserts "yes" and counts as on; any value
     * other than "yes" counts as off.
     */
    public boolean isSoundEnabled()
    {
        boolean rst = true;
        TextHint sonido_activado = preferences.getConfig("Configuracion_reproducirSonido");
        
        if(sonido_activado==null||sonido_activado.getValue()==null)
        {
            preferences.insertConfig("Configuracion_reproducirSonido", "yes");
        }
        else
        {
            if(!sonido_activado.getValue().equals("yes"))
            {
                rst = false;
            }
        }
        
        return rst;
    }
      
    /**
     * Sets the profile as a side effect. When no percent is stored, the fallback is
     * profile.getTimeLimit(), which readInt also saves under the key.
     */
    public int getPassPercent(QuizConfig profile)
    {
        setProfile(profile);
        int defaultValue =profile.getTimeLimit();
        return readInt(defaultValue, "tanto_por_ciento_de_preguntas_acertar_aprobar");
    }
    
    /**
     * Scans the codes in order and returns the label at the matching index; the last match wins
     * and no match gives "". For example, "pt" matches index 2 and returns the Portuguese label.
     */
    public CharSequence findEntryLabel(final CharSequence[] langList, final CharSequence[] codeList, final CharSequence code) 
    {
        CharSequence label ="";
        
        for(int row=0; row<codeList.length; row++)
        {
            if(codeList[row].equals(code))
            {
                label = langList[row];
            }
        }
        
        return label;
    }
       
    public int getAdType()
    {
        return readInt(adType, "tipo_publicidad");
    }
    
    public void setLeaderboardScore(int score)
    {
        preferences.saveConfig("miPuntuacionEnLeaderBoard", ""+score);
    }
    
    public void markGameCompleted()
    {
        preferences.saveConfig("Configuracion_haCompletadoElJuego", "yes");
    }
    
    /**
     * A missing row or null value inserts "no" and returns false; only an exact "yes" returns
     * true.
     */
    public boolean hasCompletedGame()
    {
        TextHint config = preferences.getConfig("Configuracion_haCompletadoElJuego");
        boolean juego_completado = false;
        
        if(config==null||config.getValue()==null)
        { 
            this.preferences.insertConfig("Configuracion_haCompletadoElJuego", "no");
        }else
        {
            if(config.getValue().equals("yes"))
            {
                juego_completado = true;
            }
        }
        return juego_completado;
    }      

    /**
     * A missing row or null value inserts "minusculas"; only an exact "mayusculas" returns true.
     */
    public boolean isUppercaseMode()
    {
        boolean escribir_en_mayusculas = false;
        TextHint mayusculas_minusculas = preferences.getConfig("mayusculasMinusculas");
        if(mayusculas_minusculas==null || mayusculas_minusculas.getValue()==null)
        { 
            this.preferences.insertConfig("mayusculasMinusculas", "minusculas");
        }else
        {
            if(mayusculas_minusculas.getValue().equals("mayusculas"))
            {
                escribir_en_mayusculas = true;
            }
        }
        return escribir_en_mayusculas;
    }  
    
    public boolean isDesignedForFamilies()
    {
        // With default 0, a fresh read returns false and saves "0"; only a stored "1" makes it
        // true.
        int defaultValue= 0;
        return readFlag(defaultValue, "designed_for_families");
    }
    
    /**
     * Flips the stored mode, then refreshes the given preference's title and summary to match.
     */
    public void toggleCaseMode(Preference preference)
    {
        boolean estado_actual = isUppercaseMode();

        if(estado_actual)
        {
            preferences.saveConfig("mayusculasMinusculas", "minusculas");
        }else
        {
            preferences.saveConfig("mayusculasMinusculas", "mayusculas");
        }

        updatePreferenceCase(preference);
    }
    
}
