/*
 * Collects evaluation groups under a numbered, named map package and works out whether the package
 * is complete. Groups are attached with addGroup while section rows are read. isComplete computes
 * the state through updateState on its first call and then keeps it, so groups added after that
 * call do not change the answer until updateState runs again.
 */
package app.model.lesson;

import app.model.Evaluation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entity representing a map package of sections
 */
public class MapPackage {
	
	private int id;
	private String name;
	private String sectionIds;
	public static int STATE_INCOMPLETE = 1;
	public static int STATE_COMPLETE = 2;
	/**
	 * 0 means not yet computed; updateState only ever sets STATE_COMPLETE or STATE_INCOMPLETE.
	 */
	private int state = 0;
	// list of evaluation groups
	private List<Evaluation> groups = new ArrayList<>();
	
	public void addGroup( Evaluation group) {
		this.groups.add(group);
	}
	
	public void updateState() {
		this.state = STATE_COMPLETE;
		
		// A package with no groups counts as incomplete, not vacuously complete.
		if ( this.groups.size() == 0 ) {
			this.state = STATE_INCOMPLETE;
		} else {
			for ( Evaluation group : this.groups ) {
				if ( !group.isComplete() ) {
					this.state = STATE_INCOMPLETE;
				}
			}
		}
	}
	
	public boolean containsSection( int idSeccion ) {
		// sectionIds is a comma-separated list compared as exact strings, so "3,12" matches 12 but
		// not 1 or 2, and "3, 12" does not match 12.
		if ( Arrays.asList( this.sectionIds.split(",") ).contains( "" + idSeccion ) ) {
			return true;
		}
		return false;
	}
	
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return id + ". " + name;
	}

	public List<Evaluation> getGroups() {
		return groups;
	}

	public boolean isComplete() {
		if ( this.state == 0 ) {
			this.updateState();
		}
		return (this.state == STATE_COMPLETE);
	};
	
	
	public void setId(int id) {
		this.id = id;
	}

	public void setSectionIds(String sectionIds) {
		this.sectionIds = sectionIds;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
