/*
 * Holds the settings of one quiz as a Serializable bean: the constructor gives every field a
 * default, setters overwrite fields one by one, and getters let other classes read them.
 * BackgroundMusic reads the music id and volume from it, and FeedbackDialog reads the level and
 * message icon. Some getters derive a value from several fields rather than returning one, and
 * some setters write a field whose name differs from the setter's, so each getter and setter pair
 * is worth tracing before a change.
 */
package app.keyboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizConfig implements Serializable {

	/**
	 * Answer strings in the order addAnswer received them; duplicates are kept.
	 */
	private List<String> answers;
	private int musicId, volume, speed;
	private int frameStyle;
	private ToggleOptions flags;
	private boolean showSound, showCounter, showProgress, showPictureFlag; 
	private String defaultImagePrefix, pcVersion, subtitleExtra;
	private boolean pictureFlag, showCountdown, showExplanation;
	private boolean autoPlay, hasMedia, hasSound, soundOn, locked;
	private boolean extra, sawIntro, ready,active, hasExtra, showBanner,timerEnabled;
	private boolean showHeader, showIcons, showTitle, showRow, showOptions, showHints;
	private int totalScore, maxHints, columns, maxAnswers, timeLimit, minScore, speedLetter;
	private int level, databaseVersion, rows, maxQuestions;
	private float scale, threshold;
	private String messageIcon, title, appName, hint, notes, description;
	private double ratioLow, ratioHigh;
	private boolean debug, randomOrder;
	private String name;
	private String microsoftAppUrl = "";
	private int selectedOption;
	private boolean showWarnings = true;
	private boolean enabledOption = true;
    /**
     * Starts at -1 and changes only through setContentMode.
     */
    private int contentMode = -1;
    public boolean enabled = true;

    /**
     * Defaults: level 1 makes isPrimaryLevel false, musicId -1 means BackgroundMusic creates no
     * player, and volume 40 gives that player a volume of 40 / 500 = 0.08. ratioHigh is two thirds
     * and threshold 0.6.
     */
    public QuizConfig() {
		rows = 15; level= 1;   
		description="";
		randomOrder = false;
		speedLetter = 0;
		maxQuestions = 25;
		timeLimit = 80;
		extra = false;
		autoPlay = showHeader = showIcons = true;
		minScore = 0; ratioLow=0.5; ratioHigh=0.6666666666666666;
		showSound= true;
		showProgress = false;
		showPictureFlag = false;
		notes="";
		hasMedia = hasExtra = false;
		active = true;
		showOptions = showRow = true;
		locked = false;
		showBanner = true;
		maxHints=5;
		scale =0;
		showTitle = false;
		showHints = true;
		selectedOption = -1;
		hint= "";
		defaultImagePrefix ="imagen_"; pcVersion="";
		pictureFlag = false;
		debug = true; 
		showExplanation = false; 
		threshold = (float) 0.6; 
		columns = 3;  
		messageIcon="";
		maxAnswers = 2;
		timerEnabled = false;
		hasSound = false;
		showExplanation = false;
		showCountdown = false;
		soundOn = false;
		showCounter = false;
		ready = true;
		sawIntro = false;
		// pcVersion is set to "" a second time here, just as showExplanation is set to false
		// twice above.
		frameStyle =  0; subtitleExtra =""; pcVersion=""; totalScore = 6;
		// Each config gets its own ToggleOptions; getQuestionFlags returns this same object rather
		// than a copy.
		flags = new ToggleOptions(); 
		musicId = -1; 
		volume = 40;  speed = 10;
		
		answers = new ArrayList<String>();
	}
	  
	// QuizConfig Setters
     public void setShowSound(boolean showMensaje) {   this.showSound = showMensaje;        }
	public void setShowTitle(boolean showTitle) {	this.showTitle = showTitle;	}
	public void setShowCounter(boolean showCounter){this.showCounter = showCounter; }
	public void setShowProgress(boolean showProgress){this.showProgress = showProgress;  }
	public void setMusicId(int musicId) {this.musicId = musicId;}
	public void setName(String name) {this.name = name;}
	public void setMessageIcon(String messageIcon) {this.messageIcon = messageIcon;}
	public void setMinScore(int minScore) {this.minScore = minScore;}
	public void setMaxQuestions(int maxQuestions) {this.maxQuestions = maxQuestions;}
	public void setColumns(int columns) { this.columns = columns;}
	public void setRows(int rows) {	this.rows = rows;}
	public void setTitle(String title) { this.title = title;}
	public void setRatioHigh(double ratioHigh) { this.ratioHigh = ratioHigh; 	}
	public void setRatioLow(double ratioLow) { this.ratioLow = ratioLow; 	}
	public void setPcVersion(String pcVersion){this.pcVersion = pcVersion;}
	public void setAppName(String appName) { this.appName = appName;  }
	public void setTimeLimit(int timeLimit) { this.timeLimit = timeLimit; }
	public void setRandomized(boolean random) {	this.randomOrder = random; }
	/**
	 * Appends to the same list that getAnswers returns, so a caller already holding that list sees
	 * the new answer.
	 */
	public void addAnswer(String answer) { 	answers.add(answer); 	}
	public void setLevel(int level) { this.level = level; }	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this config.
	 */
	public List<String> getAnswers() {return answers;}

    public void setContentMode(int contentMode) {
        this.contentMode = contentMode;
    }

    /**
     * The default of -1 means no music: BackgroundMusic then creates no player, and its pause,
     * play, stop and setVolume calls do nothing.
     */
    public int getMusicId() {return musicId;}
	public void setFrameStyle(int frameStyle) { this.frameStyle= frameStyle; }
	public String getName() {return  name;		}
	/**
	 * Writes showCountdown, which isShowAnswerFlag returns and hasMedia reads.
	 */
	public void setShowAnswerFlag(boolean flag){showCountdown = flag;};
    /**
     * Resource name that FeedbackDialog turns into a drawable id for its icon; it starts empty.
     */
    public String getMessageIcon() {return messageIcon;}
	/**
	 * Stores into showExplanation and showPictureFlag, read by isShowExplanation and
	 * isShowPictureFlag.
	 */
	public void setShowPictureFlag(boolean flag){showExplanation = flag; showPictureFlag = flag;};
	public int getMaxQuestions() {return maxQuestions;}
	public void setDatabaseVersion(int databaseVersion) { this.databaseVersion = databaseVersion; }
	public int getColumns() {	return columns;		}
	public void setEnabled(boolean b) { this.enabledOption = b; }
	// QuizConfig Getters
	public ToggleOptions getQuestionFlags(){return flags;};
	public void setVolume(int volume){this.volume = volume;};
	/**
	 * Only levels 11, 12 and 13 count, and FeedbackDialog uses the result to pick its title.
	 * Example: the default level 1 gives false.
	 */
	public boolean isPrimaryLevel(){
		return level == 11 || level == 12 || level == 13;
		}
	public boolean isNotPrimaryLevel(){return !isPrimaryLevel();};
	/**
	 * Prefix of the answer images, "imagen_" by default.
	 */
	public String getImagePrefix(){return defaultImagePrefix;};
	public int getTotalScore(){return totalScore; };
	public String getPcVersion(){return pcVersion;};
	public boolean isRandomOrder() { return randomOrder;    }
	public boolean isShowAnswerFlag(){return showCountdown;};
    /**
     * Reads showCounter, which setShowCounter writes and which starts false.
     */
    public boolean isShowAnswerCount(){return showCounter;};
    public boolean hasSound(){return hasSound;};
	public boolean isShowExplanation(){return showExplanation;};
	/**
	 * Returns selectedOption, which stays -1.
	 */
	public int getSelectedIndex(){return selectedOption;};
	public String getAppName() {return appName;	}
	public int getTimeLimit() {	return timeLimit;   }
	public int getLevel() {return level;	}
	public int getContentMode() {return contentMode;	}
	public int getFrameStyle() { return frameStyle; }
	public int getDatabaseVersion() { return databaseVersion; }
	public int getVolume() { return volume; }
	public boolean isSoundOn() { return soundOn; }
 	public boolean isShowTimer() { return timerEnabled; }
	public boolean isShowHints() {return showHints;}
	public boolean isRandomized() { return showSound; }
	public boolean isShowPictureFlag() { return showPictureFlag; }
	public boolean isAutoPlay() { return autoPlay; }
	/**
	 * Image answers are framed as WordMatchActivity frames its panels: frame style 0 is black and
	 * 2 the option background; the style is the value set by setFrameStyle.
	 */
	public boolean hasBlackFrame() { return frameStyle == 0; }
	public boolean hasOptionFrame() { return frameStyle == 2; }
	public String getMicrosoftAppUrl() { return microsoftAppUrl; }
	public void setMicrosoftAppUrl(String url) { this.microsoftAppUrl = url; }
	public boolean isShowProgressFlag() {	return showProgress;	}
	/**
	 * True if any of hasSound, showExplanation or showCountdown is set. Example: the defaults
	 * leave all three false, so the result is false, while setShowPictureFlag(true) sets
	 * showExplanation and makes it true.
	 */
	public boolean hasMedia() {
		return hasSound || showExplanation || showCountdown;
	}

	public boolean isEnabled() { return active;}
}
