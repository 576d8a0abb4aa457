package app.model.lesson;

import app.model.Region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Plate extends Region implements Serializable {

	private String plateName = "";
	private List<PlateObject> plateObjects;
	private int width2;
	private int height2;
	
	/**
	 * Name, objects and sizes start empty or zero so a plate with no matching row is still usable.
	 */
	public Plate() {
		this.name = "";
		this.plateObjects = new ArrayList<>();
		this.width2 = 0;
		this.height2 = 0;
	}

	public String getPlateName() {
		return plateName;
	}

	public void setHeight2(int height2) {
		this.height2 = height2;
	}
	public void setWidth2(int width2) {
		this.width2 = width2;
	}
	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}
	public void setPlateObjects(List<PlateObject> plateObjects) {
		this.plateObjects = plateObjects;
	}

}
