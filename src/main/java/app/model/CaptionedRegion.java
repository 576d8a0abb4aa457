package app.model;

/**
 * Map tile region with its caption, game and state. It is not declared Serializable itself but inherits that from
 * Region. Special starts false and the adjacent tiles start empty.
 */
public class CaptionedRegion extends Region {
	private int gameId;
	private int gameType;
	private String caption;
	private int state;
	private boolean special = false;
	private String adjacentTiles = "";

	public int getState() {
		return state;
	}
	
	public String getAdjacentTiles() {
		return adjacentTiles;
	}
	
	public int getGameId() {
		return gameId;
	}
	
	public int getGameType() {
		return gameType;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public boolean isSpecial() {
		return special;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setSpecial(boolean flag) {
		special = flag;
	}
	
	public void setAdjacentTiles(String adjacentTiles) {
		this.adjacentTiles = adjacentTiles;
	}
	
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	
	public void setGameType(int gameType) {
		this.gameType = gameType;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
}
