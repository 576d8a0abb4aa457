/*
 * Declares a paired load and unload operation for implementers, with no behavior here.
 */
package app.ui;

public interface TopicRepository {
	public void load();
	public void unload();
}
