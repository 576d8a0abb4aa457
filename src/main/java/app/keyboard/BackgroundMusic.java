package app.keyboard;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Looping background music played with a MediaPlayer.
 */
public class BackgroundMusic {

	final int maxStreams = 100;
	protected Activity activity;
	protected QuizConfig config;
	public MediaPlayer player;

	public BackgroundMusic(Activity activity, final QuizConfig config, SoundManager manager) {
		this.activity = activity;
		this.config = config;

		if (config.getMusicId() != -1) {
			// Reaches this point only when a player id has been set, and the other methods check
			// the same condition before using the player.
			player = MediaPlayer.create(activity, config.getMusicId());
			// Volume is volume / 500, so the default of 40 gives 0.08. A volume of 500 or more
			// gives full volume.
			setVolume(config.getVolume());
			player.setLooping(true); // Set looping
			if (manager.isSoundEnabled()) {
				// create() returns a prepared player, so the music starts at once
				player.start();
			}
		}
	}

	
	public void pause() {
		if (config.getMusicId() != -1) { 
			if (player.isPlaying()) player.pause(); // Pause player
		}
	}


	public void setVolume(int speed) {
		if (config.getMusicId() != -1) {
			float volume = (float) speed / 500.f;
			player.setVolume(volume, volume);
		}
	}


	public void play() {
		if (config.getMusicId() != -1) { 
			if (!player.isPlaying()) player.start(); // Start player
		}
	}


	public void stop() {
		if (config.getMusicId() != -1) { 
			// Paused and rewound rather than stopped, since a stopped player can't start again
			if (player.isPlaying()) { player.pause(); player.seekTo(0); }
		}
	}

}
