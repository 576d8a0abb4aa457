/*
 * A Region placed on a plate, tagged with the id of its plate, which stays 0 until set.
 */
package app.model.lesson;

import app.model.Region;

import java.io.Serializable;

/**
 *	Represents a plate object
 */
public class PlateObject extends Region implements Serializable {

	private int plateId = 0;

	public void setPlateId(int plateId) {
		this.plateId = plateId;
	}
}
