/*
 * Pairs a LinearLayout, fixed at construction, with an expanded flag that starts false and changes
 * only through setExpanded.
 */
package app.model;

import android.widget.LinearLayout;

import java.io.Serializable;

public class ExpandableRow implements Serializable {
	private LinearLayout container;
	private boolean expanded;
	
	public ExpandableRow(LinearLayout container) {
		this.container = container;
		expanded = false;
	}
	
	public LinearLayout getContainer() {
		return container;
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
