package app.keyboard;

import app.model.CaptionedRegion;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AnswerMap implements Serializable {
	
	private String leaderboardId;
	private int rightAnswerPoints, mistakePoints, passPoints;
	private float scale;
	private int level;

	
	private HashMap<Integer, String> achievements;
	private String courseAchievementId;
	
	
	public AnswerMap() {
		leaderboardId = "";
		achievements = new HashMap<Integer, String>();
		scale = 0;
		level = 1;
		courseAchievementId = "";
		rightAnswerPoints = mistakePoints = passPoints = 0;
		}
	
	
	public void putAchievement(int key, String achievementId) { achievements.put(key, achievementId); };
	
	public void setCourseAchievementId(String courseAchievementId) {
		this.courseAchievementId = courseAchievementId;
	}
	

	// METODO: Devuelve la key de ese logro.
	public int indexOfAchievement(String achievementId) {
		
		for (Map.Entry<Integer, String> entry : achievements.entrySet()) {
		    // Returns the first key found whose value equals the achievement id, or -1 if there is
		    // none. With more than one match, the key returned depends on HashMap order. A null stored
		    // value would throw here.
		    if (entry.getValue().equals(achievementId)) {
		        return entry.getKey();
		    }
		}
		return -1;
	}
	
	public String getLeaderboardId() {
		return leaderboardId;
	}

	public String getAchievement(int i) {
		return achievements.get(i);
	}

	public String getCourseAchievementId() {
		return courseAchievementId;
	}

	public float getScale() {
		return scale;
	}
	
	/**
	 * Points only count for tiles in state 0; other tiles get 0.
	 */
	public int getRightAnswerPoints(CaptionedRegion image) {
		return (image.getState() == 0) ? rightAnswerPoints : 0;
	}

	public int getPassPoints(CaptionedRegion image) {
		// Example: passPoints 10, game id 40 and scale 0.5 give 10 + 20 = 30. With the default
		// scale of 0, only passPoints is left.
		return (image.getState() == 0) ? passPoints + (int)(image.getGameId() * getScale()) : 0;
	}

	public int getMistakePoints(CaptionedRegion image) {
		return (image.getState() == 0) ? mistakePoints : 0;
	}
	
	public boolean isLevelOne() {
		return (level == 1);
	}

	public boolean isLevelTwo() {
		return (level == 2);
	}
	
	public boolean isLevelThree() {
		return (level == 3);
	}

	public boolean hasAchievement(int i) {
		return achievements.containsKey(i);
	}

	public boolean hasAchievements() {
		return !achievements.isEmpty();
	}
	
	// SETTERS
	public void setLeaderboardId(String leaderboardId) {
		this.leaderboardId = leaderboardId;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setRightAnswerPoints(int rightAnswerPoints) {
		this.rightAnswerPoints = rightAnswerPoints;
	}

	public void setPassPoints(int passPoints) {
		this.passPoints = passPoints;
	}

	public void setMistakePoints(int mistakePoints) {
		this.mistakePoints = mistakePoints;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	
}
