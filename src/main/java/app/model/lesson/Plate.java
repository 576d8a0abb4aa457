/*
 * Describes a plate image as a Region with a plate title, image size and the objects placed on it.
 * The constructor sets the inherited name to an empty string, the object list to an empty list and
 * the size to zero, so an unfilled plate still has usable values.
 */
package app.model.lesson;

import app.model.Region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Plate extends Region implements Serializable {

	private String plateName = "";
	private List<PlateObject> plateObjects;
	private int imageWidth;
	private int imageHeight;
	
	public Plate() {
		this.name = "";
		this.plateObjects = new ArrayList<>();
		this.imageWidth = 0;
		this.imageHeight = 0;
	}

	public String getPlateName() {
		return plateName;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}
	public void setPlateObjects(List<PlateObject> plateObjects) {
		this.plateObjects = plateObjects;
	}

}
