package app.model;

import java.io.Serializable;

/**
 * Grid cell position, span and text. Level and tag keep their defaults because nothing sets them.
 */
public class Cell implements Serializable {
	
	private int column;
	
	private String label;
	
	private String description;
	
	private int row;
	
	private int span;
	
	private int level = 0;
	
	private String tag = "";
	
	public int getColumn() {
		return column;
	}
	
	public int getSpan() {
		return span;
	}
	
	public String getLabel() {
		return label;
	}
	
	public int getRow() {
		return row;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setColumn(int column) {
		this.column = column;
	}
	
	public void setSpan(int span) {
		this.span = span;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setRow(int row) {
		this.row = row;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
}
