package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import app.RawIds;
import app.model.Card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles fetching and playing sounds.
 */
public class SoundManager {

	protected int lastStreamId , currentStreamId=-1;
	protected Activity activity;
	protected SoundPool soundPool;
	protected Map<String, Integer> soundIds;
	protected int correctId,incorrectId, fanfareId, fanfareTwoId, extraId;

	protected boolean soundEnabled, answersSame;
	protected String  wrongSoundName,correctName,incorrectName, fanfareName, fanfareTwoName;

	public SoundManager(Activity activity) {
		this.activity = activity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lollipop and later use the SoundPool builder; older versions fall back to the
			// deprecated constructor with the music stream.
			soundPool = new SoundPool.Builder().setMaxStreams(100).build();
		}
		else {
			soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
		}
		
		// Loading is asynchronous, so these ids may not play until loading has finished.
		fanfareId = soundPool.load(activity, RawIds.fanfare, 0); 
		fanfareTwoId = soundPool.load(activity, RawIds.fanfareTwo, 0); 
		correctId = soundPool.load(activity, RawIds.correct, 0); 
		extraId = soundPool.load(activity, RawIds.extra, 0); 
		incorrectId = soundPool.load(activity, RawIds.incorrect, 0);

		soundIds = new HashMap<String, Integer>();
		currentStreamId = lastStreamId= -1;
		
		correctName = "respuesta_correcta01"; 		incorrectName = "respuesta_incorrecta01";
		fanfareName = "fanfarrias01";
		fanfareTwoName = "fanfarrias02";
		wrongSoundName  = "sonido_juego_incorrecto";
	}


	// Loads a sound from the raw folder.
	public int loadSound(String id) {
		//load sounds by name provided not by id  
		
		int sound = -1;
		// Looks the raw resource up by name; 0 means it is missing. Only sounds that loaded are
		// stored, so playNamed does nothing for the others.
		int realId  = activity.getResources().getIdentifier(id, "raw", activity.getPackageName());
		if(realId>0) {
			sound = soundPool.load(activity, realId, 1);
			if(sound>0) {
				this.soundIds.put(id, sound);
			}
			else{
				System.out.println("El archivo mp3 est\u00e1 corrupto: "+id);
			}
		}
		else{
			System.out.println("Falta el archivo mp3 de: "+id);
		}

		return sound;
	}

    public int loadSoundWithListener(String id, SoundPool.OnLoadCompleteListener listener) {
		// Replaces any listener set before, because a SoundPool holds just one listener. It is set
		// before the load, so a load that completes at once still reaches it.
		soundPool.setOnLoadCompleteListener(listener);
		return loadSound(id);
	}

	public int getLastStreamId() { return lastStreamId; }
	
	/**
	 * Calculates the current loudness of audio output as a number between 0.0
	 * and 1.0. This value can be used to set the volume of audio output.
	 * 
	 * @return a float value, between 0.0 and 1.0, representing the current loudness
	 */
	public float getVolumeLevel() {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Volume is the music stream's current level over its maximum, for example 7/15 = 0.47.
		float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return volume;
	}

	
	public boolean isSoundEnabled() { 	return soundEnabled; 	}
	

	public boolean checkAnswersSame(ArrayList<Card> answers) {
		
		String expectedAnswer = "";
		answersSame = true;
		for (int i = 0; i < answers.size(); i++) {
			// Empty answers are skipped; the first non-empty answer is the one the others must equal.
			if (answers.get(i).getAnswer().equals("")) continue;
			if (expectedAnswer.equals("")) {
				expectedAnswer = answers.get(i).getAnswer();
			}
			if (!expectedAnswer.equals(answers.get(i).getAnswer())) {
				answersSame = false;
			}
		}	
		return answersSame;
	}


	/**
	 * Release the SoundPool object.
	 */
	public void release() {
		soundPool.release();
	}

	// METODO: Reproduce el sonido según el nombre con el que se cargó en loadSound.
	public void playNamed(String name) {
		// Stopping the current stream first means only one sound plays at a time. Stopping an id
		// of -1 does nothing.
		soundPool.stop(currentStreamId);
		Integer i = soundIds.get(name);
		if (i != null) {
			float volumeLevel = getVolumeLevel();
			this.currentStreamId  = soundPool.play(i, volumeLevel, volumeLevel, 1, 0, 1f );
		}
	}

	public void playCorrect() {
		soundPool.stop(currentStreamId);
		// soundEnabled starts false, so nothing plays until setSoundEnabled(true) is called.
		// playNamed does not check this flag.
		if (soundEnabled) {
			float volumeLevel = getVolumeLevel();
			currentStreamId  = soundPool.play(correctId, volumeLevel, volumeLevel, 1, 0, 1f );
		}
	}


	public void playIncorrect() {
		soundPool.stop(currentStreamId);
		if (soundEnabled) {
			float volumeLevel = getVolumeLevel();
			currentStreamId  = soundPool.play(incorrectId, volumeLevel, volumeLevel, 1, 0, 1f );
		}
	}

	
	public void playFanfare() {
		soundPool.stop(currentStreamId);
		if (soundEnabled) {
			float volumeLevel = getVolumeLevel();

			currentStreamId = soundPool.play(fanfareId, volumeLevel, volumeLevel, 1, 0, 1f );
		}
	}

    public void playFanfareTwo() {
		soundPool.stop(currentStreamId);
        if (soundEnabled) {
            float volumeLevel = getVolumeLevel();

            currentStreamId = soundPool.play(fanfareTwoId, volumeLevel, volumeLevel, 1, 0, 1f );
        }
    }

	public void setLastStreamId(int streamId) {
		this.lastStreamId = streamId;
	}

	public void setSoundEnabled(boolean b) {
		this.soundEnabled = b;
	}

}
