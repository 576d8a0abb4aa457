/*
 * Holds a Context passed at construction and declares no other members.
 */
package app.ui;

import android.content.Context;

public class ResourceLoader {
	private Context context;
	public ResourceLoader(Context context) {
		this.context = context;
	}
}
