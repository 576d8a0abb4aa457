/*
 * Pairs a view with a label and a changeable description, plus a selected flag that starts false,
 * is set by select and is cleared by deselect.
 */
package app.model;

import android.annotation.SuppressLint;
import android.view.View;

import java.io.Serializable;

@SuppressLint("DefaultLocale")
public class SelectableView implements Serializable {
	private String label;
	private String description;
	private View view;
	private boolean selected = false;
	
	public SelectableView(View view, String label, String description) {
		this.view = view;
		this.label = label;
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public View getView() {
		return view;
	}
	
	public String getLabel() {
		return label;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void select() {
		selected = true;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void deselect() {
		selected = false;
	}
}
