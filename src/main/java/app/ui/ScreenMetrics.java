/*
 * Exposes screen size in pixels and a setter for landscape state.
 */
package app.ui;

public interface ScreenMetrics 
{
    public int getScreenWidth();

    public int getScreenHeight();

    public void setLandscape(boolean _state);
}
