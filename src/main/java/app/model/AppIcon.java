/*
 * Holds one app icon entry and derives its drawable name. getResourceName builds on getFileName,
 * which uses the explicit file name when one is set and otherwise derives one from name; the other
 * fields are stored and returned as given.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

@SuppressLint("DefaultLocale")
public class AppIcon implements Serializable {
	private Integer id;
	private String title = "";
	private String buttonColor;
	private String name;
	private String caption = "";
	private String fileName = "";
	private int group;
	private int order;
	private String storeLink;
	
	public String getTitle() {
		return title;
	}
	
	public String getButtonColor() {
		return buttonColor;
	}
	
	public Integer getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getFileName() {
		// With no file name set, name must be non-null: spaces and slashes become underscores,
		// accented vowels and ñ fold to plain letters, and the result is lowercased, so "Mi
		// App/Uno" gives "mi_app_uno". An explicit file name is not lowercased.
		String f = (fileName.equals("")) ? name.replace(" ", "_").replace("Ã¡", "a").replace("Ã©", "e").replace("Ã\u00ad", "i").replace("Ã³", "o").replace("Ãº", "u").replace("/", "_").replace("Ã±", "n").replace(" ", "_").replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace("/", "_").replace("ñ", "n").toLowerCase() : fileName;
		// Extensions are removed wherever they occur, so "logo.png" gives "logo".
		f = f.replace(".gif", "").replace(".png", "");
		return f;
	}
	
	public int getGroup() {
		return group;  
	}
	
	public String getResourceName() {
		String name = getFileName();
		// The prefix test looks anywhere in the name, so a name that already holds it is not
		// prefixed twice, while "logo" gives "icono_app_logo".
		if (! name.contains("icono_app_")) {
			name = "icono_app_" + name;
		}
		return name;
	}
	
	public String getStoreLink() {
		return storeLink;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setButtonColor(String buttonColor) {
		this.buttonColor = buttonColor;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setFileName(String fileName) {
		// Null is ignored, so fileName stays non-null for the equals check in getFileName.
		if (fileName != null) {
			this.fileName = fileName;
		}
	}
	
	public void setGroup(int group) {
		this.group = group;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	public void setStoreLink(String storeLink) {
		this.storeLink = storeLink;
	}
}
